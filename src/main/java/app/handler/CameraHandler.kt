/*
 * Shows the camera dialog for one or more media slots and records in a shared flag whether a
 * dialog opened here is still showing. Both openCamera overloads end in the list version. That
 * version sets isCameraOpened before showing the dialog, then clears it in the dismiss callback
 * before handing the media on. getCameraMedia turns a report's items into the dialog's media list.
 */
package app.handler

import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import app.R

import com.sysarel.businesscomponents.camera.CameraDialog
import com.sysarel.businesscomponents.camera.CameraMedia
import com.sysarel.businesscomponents.exception.PermissionException
import com.sysarel.businesscomponents.vehiclestatusreport.SummaryInfo
import com.sysarel.businesscomponents.vehiclestatusreport.toCameraMedia

object CameraHandler {

    /**
     * Only this object writes the flag: it is true from openCamera until the dialog's dismiss
     * callback runs.
     */
    var isCameraOpened = false
        private set

    fun openCamera(
        activity: AppCompatActivity,
        cameraMedia: CameraMedia,
        onDismiss: (List<CameraMedia>) -> Unit = {}
    ) {
        openCamera(activity, listOf(cameraMedia), onDismiss)
    }

    fun openCamera(
        activity: AppCompatActivity,
        cameraMediaList: List<CameraMedia>,
        onDismiss: (List<CameraMedia>) -> Unit = {}
    ) {
        isCameraOpened = true
        CameraDialog(
            cameraMediaList = cameraMediaList,
            onDismiss = { mediaList ->
                isCameraOpened = false
                onDismiss(mediaList)
            },
            onError = { throwable ->
                var errorMessage =
                    activity.getString(R.string.camera_take_picture_permissions_not_granted)
                if (throwable is PermissionException && !throwable.message.isNullOrEmpty()) {
                    // A PermissionException with a non-empty message replaces the default text.
                    // Any other error, or an empty message, shows the permission-not-granted
                    // string.
                    errorMessage = throwable.message ?: ""
                }
                Toast.makeText(activity, errorMessage, Toast.LENGTH_LONG).show()
            }
        ).show(activity.supportFragmentManager, null)
    }

    /**
     * Produces one CameraMedia per report item, in the same order.
     */
    fun getCameraMedia(summaryInfo: SummaryInfo): List<CameraMedia> {
        return summaryInfo.imageItemList.map { toCameraMedia(it) }
    }
}

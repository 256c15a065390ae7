/*
 * Wraps a PermissionManager bound to one FragmentActivity so callers can request runtime
 * permissions and receive either callbacks or a default denial alert. initPermissionManager must
 * run first, because both lateinit fields are read by every request and by the start-up check.
 * Detailed requests return a map of results per permission, while requestPermission returns a
 * single boolean. When no denial callback is supplied, the handler shows an alert on the
 * activity's content view with a message picked for the denied permission.
 */
package app.handler

import android.content.pm.PackageManager
import android.os.Build
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import app.R
import app.permissions.Permission
import app.permissions.PermissionManager
import com.sysarel.customcomponents.extension.showAlert

object PermissionHandler {

    /**
     * Assigned together with activity in initPermissionManager; any call made earlier fails with
     * an uninitialized property error.
     */
    private lateinit var permissionManager: PermissionManager
    private lateinit var activity: FragmentActivity

    fun initPermissionManager(activity: FragmentActivity) {
        permissionManager = PermissionManager.from(activity)
        this.activity = activity
    }

    fun requestMultipleDetailedPermissions(
        permissions: List<Permission>,
        permissionCallback: (permissionsMap: Map<Permission, Boolean>) -> Unit
    ) {
        // The caller gets the raw map, with no default dialog for denied entries.
        permissionManager.request(*permissions.toTypedArray())
            .checkDetailedPermission { permissionsGranted -> permissionCallback(permissionsGranted) }
    }

    @JvmOverloads
    fun requestDetailedPermissions(
        permission: Permission,
        permissionGrantedCallback: () -> Unit,
        permissionDeniedCallback: (() -> Unit)? = null
    ) {
        permissionManager.request(permission)
            .checkDetailedPermission { permissionsGranted ->
                if (permissionsGranted.isEmpty() || permissionsGranted.values.all { permissionIsGranted -> permissionIsGranted }) {
                    permissionGrantedCallback.invoke()
                } else if (permissionDeniedCallback != null) {
                    permissionDeniedCallback.invoke()
                } else {
                    // The branch is only reached when the map is non-empty and holds at least one
                    // false value, so a denied key is found and the first one picks the message.
                    val deniedPermission = permissionsGranted.entries.firstOrNull { !it.value }?.key
                    deniedPermission?.let {
                        showPermissionDeniedDialog(
                            activity.findViewById<View?>(android.R.id.content),
                            getErrorMessage(deniedPermission)
                        )
                    }
                }
            }
    }

    @JvmOverloads
    fun requestPermission(
        permission: Permission,
        permissionGrantedCallback: () -> Unit,
        permissionDeniedCallback: (() -> Unit)? = null
    ) {
        permissionManager.request(permission).checkPermission { permissionIsGranted ->
            if (permissionIsGranted) {
                permissionGrantedCallback.invoke()
            } else if (permissionDeniedCallback != null) {
                permissionDeniedCallback.invoke()
            } else {
                showPermissionDeniedDialog(
                    activity.findViewById<View?>(android.R.id.content),
                    getErrorMessage(permission)
                )
            }
        }
    }

    fun getRequiredPermissionOnStart(): List<Permission> {
        // On API 33 and above the notification permission is checked as well; for example, on API
        // 34 with location already granted this returns only Notifications.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            listOf(Permission.Notifications, Permission.Location)
        } else {
            listOf(Permission.Location)
        }.filterNot { permission -> permission.isGranted() }
    }

    /**
     * A Permission can cover several platform permission strings and counts as granted only if
     * every one of them is granted.
     */
    private fun Permission.isGranted(): Boolean =
        permissions.all { permissionValue ->
            ContextCompat.checkSelfPermission(activity, permissionValue) ==
                    PackageManager.PERMISSION_GRANTED
        }

    private fun showPermissionDeniedDialog(view: View?, message: String) {
        // Nothing is shown if the activity has no content view; the alert's single button has an
        // empty action.
        view?.let {
            it.showAlert(
                title = view.context.resources.getString(R.string.permission_denied_title),
                message = message,
                positiveButton = view.context.resources.getString(R.string.permission_positive_button_title) to {}
            )
        }
    }

    /**
     * Both storage variants share one message, and any permission without its own case, such as
     * Notifications, falls back to the default error message.
     */
    private fun getErrorMessage(permission: Permission) = when(permission){
        is Permission.Camera -> activity.resources.getString(R.string.permission_camera_not_granted)
        is Permission.Storage -> activity.resources.getString(R.string.permission_storage_not_granted)
        is Permission.Storage13 -> activity.resources.getString(R.string.permission_storage_not_granted)
        is Permission.Audio -> activity.resources.getString(R.string.permission_microphone_not_granted)
        is Permission.Location -> activity.resources.getString(R.string.permission_location_not_granted)
        else -> {activity.resources.getString(R.string.default_error_message)}
    }
}

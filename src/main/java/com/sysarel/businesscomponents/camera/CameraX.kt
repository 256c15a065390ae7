package com.sysarel.businesscomponents.camera

import android.content.Context
import android.widget.Toast
import androidx.camera.view.PreviewView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import com.sysarel.businesscomponents.R
import java.io.File
import app.util.camera.CameraX as AppCamera

/**
 * The back camera shown in [previewView] while [lifecycleOwner] (its fragment) lives, taking still pictures into
 * files of the app's cache through the app's camera ([app.util.camera.CameraX]: CameraX's own
 * controller on a phone, its stand-in where there is no camera). A camera that cannot be opened is
 * reported to [onError].
 */
class CameraX(
    lifecycleOwner: LifecycleOwner,
    private val context: Context,
    previewView: PreviewView,
    private val onError: (Throwable) -> Unit
) {
    private val camera: AppCamera? = try {
        // The owner must be a Fragment. Any other owner throws here and is reported to onError
        // like a camera failure, leaving camera null.
        AppCamera((lifecycleOwner as Fragment).requireActivity(), previewView, AppCamera.UseCase.TAKE_IMAGE)
    } catch (e: Exception) {
        onError(e)
        null
    }
    private var pictureBeingTaken = false

    init {
        // The camera is released with its owner; camera is null when it could not be opened.
        lifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) camera?.release()
        })
    }

    /** True from a [takePicture] until its picture is saved or has failed. */
    fun isPictureBeingTaken(): Boolean = pictureBeingTaken

    /**
     * Takes a picture into a new JPEG file; [onSuccess] gets the file, [onFailure] the error.
     */
    fun takePicture(onSuccess: (File) -> Unit, onFailure: (Throwable) -> Unit) {
        // With no camera, nothing is taken and neither callback runs.
        val camera = camera ?: return
        pictureBeingTaken = true
        // The time in the name keeps pictures apart. The file passed on is this name inside the
        // cache directory.
        val name = "$FILE_PREFIX${System.currentTimeMillis()}.jpg"
        camera.takeImage(name).subscribe({
            // The flag is cleared before the callback, so a callback may start the next picture.
            pictureBeingTaken = false
            onSuccess(File(context.cacheDir, name))
        }, {
            pictureBeingTaken = false
            onFailure(it)
        })
    }

    private companion object {
        const val FILE_PREFIX = "camera_media_"
    }
}

/**
 * A picture taken in the dialog becomes the media of its current step.
 */
internal fun takePictureSuccessCallback(dialog: CameraDialog): (File) -> Unit = { file ->
    ViewModelProvider(dialog)[CameraViewModel::class.java].addMedia(file)
}

/**
 * A picture that failed is only told to the user; the step stays, so it can be taken again.
 */
internal fun takePictureErrorCallback(dialog: CameraDialog): (Throwable) -> Unit = {
    dialog.context?.let { context ->
        Toast.makeText(context, R.string.camera_take_picture_failed, Toast.LENGTH_SHORT).show()
    }
}

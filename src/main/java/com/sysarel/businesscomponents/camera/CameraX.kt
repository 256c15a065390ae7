package com.sysarel.businesscomponents.camera

import android.content.Context
import android.widget.Toast
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.view.CameraController
import androidx.camera.view.LifecycleCameraController
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import com.sysarel.businesscomponents.R
import java.io.File

/**
 * The back camera shown in [previewView] while [lifecycleOwner] is started, taking still pictures
 * into files of the app's cache. A camera that cannot be opened is reported to [onError].
 */
class CameraX(
    lifecycleOwner: LifecycleOwner,
    private val context: Context,
    previewView: PreviewView,
    private val onError: (Throwable) -> Unit
) {
    private val controller = LifecycleCameraController(context)
    private var pictureBeingTaken = false

    init {
        controller.setEnabledUseCases(CameraController.IMAGE_CAPTURE)
        previewView.controller = controller
        try {
            controller.bindToLifecycle(lifecycleOwner)
            controller.initializationFuture.addListener({
                try {
                    controller.initializationFuture.get()
                } catch (e: Exception) {
                    onError(e.cause ?: e)
                }
            }, ContextCompat.getMainExecutor(context))
        } catch (e: Exception) {
            onError(e)
        }
    }

    /** True from a [takePicture] until its picture is saved or has failed. */
    fun isPictureBeingTaken(): Boolean = pictureBeingTaken

    /**
     * Takes a picture into a new JPEG file; [onSuccess] gets the file, [onFailure] the error.
     */
    fun takePicture(onSuccess: (File) -> Unit, onFailure: (Throwable) -> Unit) {
        pictureBeingTaken = true
        val file = File(context.cacheDir, "$FILE_PREFIX${System.currentTimeMillis()}.jpg")
        controller.takePicture(
            ImageCapture.OutputFileOptions.Builder(file).build(),
            ContextCompat.getMainExecutor(context),
            object : ImageCapture.OnImageSavedCallback {
                override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
                    pictureBeingTaken = false
                    onSuccess(file)
                }

                override fun onError(exception: ImageCaptureException) {
                    pictureBeingTaken = false
                    onFailure(exception)
                }
            }
        )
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

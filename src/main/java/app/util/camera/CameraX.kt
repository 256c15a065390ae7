package app.util.camera

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProxy
import androidx.camera.video.FileOutputOptions
import androidx.camera.video.Recording
import androidx.camera.video.VideoRecordEvent
import androidx.camera.view.CameraController
import androidx.camera.view.LifecycleCameraController
import androidx.camera.view.PreviewView
import androidx.camera.view.video.AudioConfig
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import app.injection.ApplicationModule
import com.google.zxing.BinaryBitmap
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.ReaderException
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.sysarel.lib_logger.WunderLogger
import io.reactivex.Single
import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import javax.inject.Inject

/**
 * The app's camera on a [PreviewView], bound to the activity's lifecycle, for one [UseCase]:
 * reading QR codes ([setOnBarcode]), taking a picture ([takeImage]) or recording a video
 * ([startVideo] / [stopVideo]).
 */
class CameraX @JvmOverloads constructor(
    private val activity: FragmentActivity,
    private val previewView: PreviewView,
    private val useCase: UseCase,
    lensFacing: Int = CameraSelector.LENS_FACING_BACK
) {

    enum class UseCase { SCAN, TAKE_IMAGE, TAKE_VIDEO }

    @Inject
    lateinit var log: WunderLogger

    private val controller = LifecycleCameraController(activity)
    private val analysisExecutor: ExecutorService = Executors.newSingleThreadExecutor()
    private val mainExecutor = ContextCompat.getMainExecutor(activity)
    private var onBarcode: ((String) -> Unit)? = null
    private var recording: Recording? = null

    /**
     * The last code read, so one code held in front of the camera is reported once.
     */
    private var lastBarcode: String? = null

    init {
        ApplicationModule.getAggregatorEntryPoint().inject(this)
        controller.cameraSelector = CameraSelector.Builder().requireLensFacing(lensFacing).build()
        controller.setEnabledUseCases(
            when (useCase) {
                UseCase.SCAN -> CameraController.IMAGE_ANALYSIS
                UseCase.TAKE_IMAGE -> CameraController.IMAGE_CAPTURE
                UseCase.TAKE_VIDEO -> CameraController.VIDEO_CAPTURE
            }
        )
        if (useCase == UseCase.SCAN) {
            controller.imageAnalysisBackpressureStrategy = ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST
            controller.setImageAnalysisAnalyzer(analysisExecutor) { image -> analyze(image) }
        }
        controller.bindToLifecycle(activity)
        previewView.controller = controller
    }

    // === SCAN ===================================================================================

    /**
     * Called on the main thread with the text of each new QR code seen.
     */
    fun setOnBarcode(callback: (String) -> Unit) {
        onBarcode = callback
    }

    private fun analyze(image: ImageProxy) {
        try {
            val text = decodeQrCode(image) ?: return
            if (text == lastBarcode) return
            lastBarcode = text
            mainExecutor.execute { onBarcode?.invoke(text) }
        } finally {
            image.close()
        }
    }

    /**
     * Reads a QR code from the luminance (Y) plane of a camera frame; null when there is none.
     */
    private fun decodeQrCode(image: ImageProxy): String? {
        val plane = image.planes.firstOrNull() ?: return null
        val width = image.width
        val height = image.height
        val buffer = plane.buffer
        val rowStride = plane.rowStride
        val data = ByteArray(width * height)
        for (row in 0 until height) {
            buffer.position(row * rowStride)
            buffer.get(data, row * width, minOf(width, buffer.remaining()))
        }
        return decodeQrCode(data, width, height)
    }

    // === PICTURE ================================================================================

    /**
     * Takes a picture into the cache folder under fileName and emits its bytes.
     */
    fun takeImage(fileName: String): Single<ByteArray> = Single.create { emitter ->
        val file = File(activity.cacheDir, fileName)
        controller.takePicture(
            ImageCapture.OutputFileOptions.Builder(file).build(),
            mainExecutor,
            object : ImageCapture.OnImageSavedCallback {
                override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
                    if (!emitter.isDisposed) emitter.onSuccess(file.readBytes())
                }

                override fun onError(exception: ImageCaptureException) {
                    log.error(exception)
                    if (!emitter.isDisposed) emitter.onError(exception)
                }
            }
        )
    }

    // === VIDEO ==================================================================================

    /**
     * Records a video into the cache folder under fileName (with sound when the app may use the
     * microphone); emits the file once [stopVideo] ended the recording.
     */
    @SuppressLint("MissingPermission")
    fun startVideo(fileName: String): Single<File> = Single.create { emitter ->
        val file = File(activity.cacheDir, fileName)
        val audioAllowed = ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) ==
                PackageManager.PERMISSION_GRANTED
        recording?.stop()
        recording = controller.startRecording(
            FileOutputOptions.Builder(file).build(),
            if (audioAllowed) AudioConfig.create(true) else AudioConfig.AUDIO_DISABLED,
            mainExecutor
        ) { event ->
            if (event is VideoRecordEvent.Finalize) {
                recording = null
                if (emitter.isDisposed) return@startRecording
                if (event.hasError()) {
                    emitter.onError(IllegalStateException("Video recording failed (${event.error})", event.cause))
                } else {
                    emitter.onSuccess(file)
                }
            }
        }
    }

    fun stopVideo() {
        recording?.stop()
        recording = null
    }

    // === TORCH ==================================================================================

    fun setTorchEnabled(enabled: Boolean) {
        controller.enableTorch(enabled)
    }

    /**
     * Stops the camera and its analysis thread.
     */
    fun release() {
        stopVideo()
        controller.clearImageAnalysisAnalyzer()
        controller.unbind()
        analysisExecutor.shutdown()
    }

    companion object {
        /**
         * Reads a QR code from a grey (luminance) image, one byte per pixel; null when there is
         * none.
         */
        @JvmStatic
        fun decodeQrCode(luminance: ByteArray, width: Int, height: Int): String? {
            val source = PlanarYUVLuminanceSource(luminance, width, height, 0, 0, width, height, false)
            return try {
                QRCodeReader().decode(BinaryBitmap(HybridBinarizer(source))).text
            } catch (e: ReaderException) {
                null
            }
        }
    }
}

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
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import javax.inject.Inject

/**
 * The app's camera on a [PreviewView], bound to the activity's lifecycle, for one [UseCase]:
 * reading QR codes ([setOnBarcode]), taking a picture ([takeImage]) or recording a video
 * ([startVideo] / [stopVideo]). The camera device's part is a [Device]: CameraX's own controller on
 * a phone; a run where there is no camera (Robolectric) sets [device] to a stand-in.
 */
class CameraX @JvmOverloads constructor(
    private val activity: FragmentActivity,
    private val previewView: PreviewView,
    private val useCase: UseCase,
    lensFacing: Int = CameraSelector.LENS_FACING_BACK
) {

    enum class UseCase { SCAN, TAKE_IMAGE, TAKE_VIDEO }

    /**
     * The camera device: shows its picture in the preview, hands frames to the analyzer (SCAN),
     * writes pictures and recordings into files and calls back on the main thread.
     */
    interface Device {
        fun open(
            activity: FragmentActivity,
            previewView: PreviewView,
            useCase: UseCase,
            lensFacing: Int,
            analyzer: ((ImageProxy) -> Unit)?,
            analysisExecutor: ExecutorService
        )

        /** Writes a picture into file; onSaved gets the error when it failed. */
        fun takePicture(file: File, onSaved: (Exception?) -> Unit)

        /** Records into file until [stopRecording]; onFinalized gets the error when it failed. */
        fun startRecording(file: File, audio: Boolean, onFinalized: (Exception?) -> Unit)

        fun stopRecording()

        fun enableTorch(enabled: Boolean)

        fun close()
    }

    @Inject
    lateinit var log: WunderLogger

    /**
     * The factory is read once per instance, so a new value for device only affects CameraX
     * objects built after it is set.
     */
    private val camera = device()
    /**
     * One thread runs every analyze call, so lastBarcode is only touched from that thread. It is
     * shut down in release.
     */
    private val analysisExecutor: ExecutorService = Executors.newSingleThreadExecutor()
    private val mainExecutor = ContextCompat.getMainExecutor(activity)
    private var onBarcode: ((String) -> Unit)? = null

    /**
     * The last code read, so one code held in front of the camera is reported once.
     */
    private var lastBarcode: String? = null

    init {
        ApplicationModule.getAggregatorEntryPoint().inject(this)
        // The analyzer is passed only for SCAN; with the other use cases analyze never runs.
        camera.open(activity, previewView, useCase, lensFacing, if (useCase == UseCase.SCAN) ::analyze else null, analysisExecutor)
    }

    // === SCAN ===================================================================================

    /**
     * Called on the main thread with the text of each new QR code seen.
     */
    fun setOnBarcode(callback: (String) -> Unit) {
        onBarcode = callback
    }

    /**
     * Runs on the analysis thread. The frame is closed on every path, including no code and a
     * repeated code, because CameraX delivers no further frames until the current one is closed.
     */
    private fun analyze(image: ImageProxy) {
        try {
            val text = decodeQrCode(image) ?: return
            // Only the code just before counts: A, A, B, A reports A, B, A. Frames without a code
            // leave lastBarcode as it is, so taking the same code away and back reports nothing
            // new.
            if (text == lastBarcode) return
            lastBarcode = text
            // onBarcode is read when the task runs on the main thread, so a callback set in the
            // meantime gets the text.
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
        // Copied row by row because a row in the buffer can be longer than the width. With width
        // 640 and rowStride 704, row 2 starts at byte 1408 in the buffer and at 1280 in data.
        val data = ByteArray(width * height)
        for (row in 0 until height) {
            buffer.position(row * rowStride)
            // The last row of the buffer may end right after its pixels, so at most the remaining
            // bytes are read. Any part of data left unfilled stays zero.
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
        // The callback comes on the main thread. A failure is logged even when nobody listens any
        // more.
        camera.takePicture(file) { error ->
            if (error != null) log.error(error)
            // After disposal nothing is emitted, but the file has still been written.
            if (emitter.isDisposed) return@takePicture
            // Reads the whole picture into memory on the main thread.
            if (error != null) emitter.onError(error) else emitter.onSuccess(file.readBytes())
        }
    }

    // === VIDEO ==================================================================================

    /**
     * Records a video into the cache folder under fileName (with sound when the app may use the
     * microphone); emits the file once [stopVideo] ended the recording.
     */
    fun startVideo(fileName: String): Single<File> = Single.create { emitter ->
        val file = File(activity.cacheDir, fileName)
        // Checked at each start. Without the permission the video is recorded silently rather than
        // failing.
        val audioAllowed = ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) ==
                PackageManager.PERMISSION_GRANTED
        // The Single ends only when the recording is finalized, after stopVideo or a failure, not
        // when recording starts.
        camera.startRecording(file, audioAllowed) { error ->
            if (emitter.isDisposed) return@startRecording
            if (error != null) emitter.onError(error) else emitter.onSuccess(file)
        }
    }

    fun stopVideo() {
        camera.stopRecording()
    }

    // === TORCH ==================================================================================

    fun setTorchEnabled(enabled: Boolean) {
        camera.enableTorch(enabled)
    }

    /**
     * Stops the camera and its analysis thread.
     */
    fun release() {
        // The camera is closed first. shutdown still lets an analyze call that is already running
        // finish.
        camera.close()
        analysisExecutor.shutdown()
    }

    /** The phone's camera through CameraX's controller. */
    private class ControllerDevice : Device {
        private lateinit var controller: LifecycleCameraController
        private lateinit var mainExecutor: Executor
        private var recording: Recording? = null

        override fun open(
            activity: FragmentActivity,
            previewView: PreviewView,
            useCase: UseCase,
            lensFacing: Int,
            analyzer: ((ImageProxy) -> Unit)?,
            analysisExecutor: ExecutorService
        ) {
            controller = LifecycleCameraController(activity)
            mainExecutor = ContextCompat.getMainExecutor(activity)
            controller.cameraSelector = CameraSelector.Builder().requireLensFacing(lensFacing).build()
            controller.setEnabledUseCases(
                when (useCase) {
                    UseCase.SCAN -> CameraController.IMAGE_ANALYSIS
                    UseCase.TAKE_IMAGE -> CameraController.IMAGE_CAPTURE
                    UseCase.TAKE_VIDEO -> CameraController.VIDEO_CAPTURE
                }
            )
            if (analyzer != null) {
                // Frames arriving while analyze is busy are dropped, so slow decoding never builds
                // a backlog.
                controller.imageAnalysisBackpressureStrategy = ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST
                controller.setImageAnalysisAnalyzer(analysisExecutor) { image -> analyzer(image) }
            }
            // The camera then starts and stops with the activity's lifecycle.
            controller.bindToLifecycle(activity)
            previewView.controller = controller
        }

        override fun takePicture(file: File, onSaved: (Exception?) -> Unit) {
            controller.takePicture(
                ImageCapture.OutputFileOptions.Builder(file).build(),
                mainExecutor,
                object : ImageCapture.OnImageSavedCallback {
                    override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) = onSaved(null)

                    override fun onError(exception: ImageCaptureException) = onSaved(exception)
                }
            )
        }

        @SuppressLint("MissingPermission")
        override fun startRecording(file: File, audio: Boolean, onFinalized: (Exception?) -> Unit) {
            // Only one recording runs at a time; starting a new one stops the previous one.
            recording?.stop()
            // Declared before the call so the listener can tell whether it belongs to the current
            // recording.
            var started: Recording? = null
            started = controller.startRecording(
                FileOutputOptions.Builder(file).build(),
                if (audio) AudioConfig.create(true) else AudioConfig.AUDIO_DISABLED,
                mainExecutor
            ) { event ->
                if (event is VideoRecordEvent.Finalize) {
                    // A Finalize from an older recording must not clear the newer one.
                    if (recording === started) recording = null
                    onFinalized(
                        if (event.hasError()) IllegalStateException("Video recording failed (${event.error})", event.cause) else null
                    )
                }
            }
            recording = started
        }

        /**
         * stop leads to a Finalize event, which is what calls onFinalized.
         */
        override fun stopRecording() {
            recording?.stop()
            recording = null
        }

        override fun enableTorch(enabled: Boolean) {
            controller.enableTorch(enabled)
        }

        override fun close() {
            // A running recording is stopped before unbinding, so its file is finalized.
            stopRecording()
            controller.clearImageAnalysisAnalyzer()
            controller.unbind()
        }
    }

    /**
     * Replace device before constructing a CameraX. Instances that already exist keep their
     * Device.
     */
    companion object {
        /** Makes the camera device's part of each new CameraX. */
        @JvmStatic
        var device: () -> Device = { ControllerDevice() }

        /**
         * Reads a QR code from a grey (luminance) image, one byte per pixel; null when there is
         * none.
         */
        @JvmStatic
        fun decodeQrCode(luminance: ByteArray, width: Int, height: Int): String? {
            // Uses the whole frame without cropping or mirroring.
            val source = PlanarYUVLuminanceSource(luminance, width, height, 0, 0, width, height, false)
            return try {
                QRCodeReader().decode(BinaryBitmap(HybridBinarizer(source))).text
            } catch (e: ReaderException) {
                null
            }
        }
    }
}

/*
 * Stand-in for the camera device behind app.util.camera.CameraX. Robolectric has no camera, so
 * CameraX's controller opens none; this plain stand-in lets the app's camera screens run. Its
 * preview is a plain dark picture, a picture is a small JPEG of one colour, and a recording is a
 * short file (an MP4 "ftyp" header and one "mdat" block per tenth of a second recorded) that is
 * finished when the recording stops. While a QR analyzer is open and its preview shows, the camera
 * hands it a frame (the luminance plane) of the picture held up to it ([inView]) five times a
 * second. A run without a camera sets it with `CameraX.device = { StandInCamera() }` before a
 * camera screen opens.
 */
package standin.camera

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.graphics.Rect
import android.media.Image
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import androidx.camera.core.ImageInfo
import androidx.camera.core.ImageProxy
import androidx.camera.core.ImmutableImageInfo
import androidx.camera.core.impl.TagBundle
import androidx.camera.view.PreviewView
import androidx.fragment.app.FragmentActivity
import app.util.camera.CameraX
import java.io.DataOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.nio.ByteBuffer
import java.util.concurrent.ExecutorService

class StandInCamera : CameraX.Device {

    private val main = Handler(Looper.getMainLooper())
    private var recording: Recording? = null
    private var closed = false

    private class Recording(val file: File, val started: Long, val onFinalized: (Exception?) -> Unit)

    override fun open(
        activity: FragmentActivity,
        previewView: PreviewView,
        useCase: CameraX.UseCase,
        lensFacing: Int,
        analyzer: ((ImageProxy) -> Unit)?,
        analysisExecutor: ExecutorService
    ) {
        previewView.setBackgroundColor(Color.rgb(0x37, 0x47, 0x4F))
        if (analyzer != null) main.post(object : Runnable {
            override fun run() {
                if (closed || activity.isDestroyed) return
                val picture = inView
                if (picture != null && previewView.isShown) {
                    val frame = Frame(picture)
                    analysisExecutor.execute { analyzer(frame) }
                }
                main.postDelayed(this, FRAME_INTERVAL_MILLIS)
            }
        })
    }

    override fun takePicture(file: File, onSaved: (Exception?) -> Unit) {
        val error = try {
            val picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(0x37, 0x47, 0x4F)) }
            FileOutputStream(file).use { picture.compress(Bitmap.CompressFormat.JPEG, 80, it) }
            null
        } catch (e: IOException) {
            e
        }
        main.post { onSaved(error) }
    }

    override fun startRecording(file: File, audio: Boolean, onFinalized: (Exception?) -> Unit) {
        stopRecording()
        recording = Recording(file, SystemClock.uptimeMillis(), onFinalized)
    }

    override fun stopRecording() {
        val done = recording ?: return
        recording = null
        val tenths = ((SystemClock.uptimeMillis() - done.started) / 100).coerceAtLeast(1)
        val error = try {
            DataOutputStream(FileOutputStream(done.file)).use { out ->
                out.writeInt(16)
                out.writeBytes("ftypisom")
                out.writeInt(0)
                for (i in 0 until tenths) {
                    out.writeInt(8 + FRAME_BYTES)
                    out.writeBytes("mdat")
                    out.write(ByteArray(FRAME_BYTES) { (i + it).toByte() })
                }
            }
            null
        } catch (e: IOException) {
            e
        }
        main.post { done.onFinalized(error) }
    }

    /**
     * The torch is never touched here, while CameraX's enableTorch switches the real camera's
     * torch on or off.
     */
    override fun enableTorch(enabled: Boolean) {}

    override fun close() {
        closed = true
        stopRecording()
    }

    /** A camera frame of the picture: its luminance (Y) plane, one byte a pixel. */
    private class Frame(picture: Bitmap) : ImageProxy {
        private val width = picture.width
        private val height = picture.height
        private var cropRect = Rect(0, 0, width, height)
        private val plane = object : ImageProxy.PlaneProxy {
            private val buffer = ByteBuffer.wrap(ByteArray(width * height) { i ->
                val pixel = picture.getPixel(i % width, i / width)
                ((Color.red(pixel) * 299 + Color.green(pixel) * 587 + Color.blue(pixel) * 114) / 1000).toByte()
            })

            override fun getRowStride() = width
            override fun getPixelStride() = 1
            override fun getBuffer(): ByteBuffer = buffer
        }
        private val info = ImmutableImageInfo.create(TagBundle.emptyBundle(), SystemClock.elapsedRealtimeNanos(), 0, Matrix(), 0)

        /**
         * Closing does nothing, and frames keep coming on the timer whether or not the last one
         * was closed.
         */
        override fun close() {}
        override fun getCropRect() = cropRect
        override fun setCropRect(rect: Rect?) {
            cropRect = rect ?: Rect(0, 0, width, height)
        }
        override fun getFormat() = ImageFormat.YUV_420_888
        override fun getWidth() = width
        override fun getHeight() = height
        /**
         * Only the Y plane is given, while a YUV_420_888 frame from CameraX has three (Y, U, V),
         * so reading planes[1] or planes[2] throws here.
         */
        override fun getPlanes(): Array<ImageProxy.PlaneProxy> = arrayOf(plane)
        override fun getImageInfo(): ImageInfo = info
        override fun getImage(): Image? = null
    }

    companion object {
        private const val FRAME_BYTES = 256
        private const val FRAME_INTERVAL_MILLIS = 200L

        /** The picture held up to the camera (a QR code, for instance); null when there is none. */
        @JvmStatic
        var inView: Bitmap? = null
    }
}

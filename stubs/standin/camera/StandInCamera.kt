/*
 * Stand-in for the camera device behind app.util.camera.CameraX. Robolectric has no camera, so
 * CameraX's controller opens none; this plain stand-in lets the app's camera screens run. Its
 * preview is a plain dark picture, a picture is a small JPEG of one colour, and a recording is a
 * short file (an MP4 "ftyp" header and one "mdat" block per tenth of a second recorded) that is
 * finished when the recording stops. No frames reach a QR analyzer. A run without a camera sets it
 * with `CameraX.device = { StandInCamera() }` before a camera screen opens.
 */
package standin.camera

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import androidx.camera.core.ImageProxy
import androidx.camera.view.PreviewView
import androidx.fragment.app.FragmentActivity
import app.util.camera.CameraX
import java.io.DataOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.ExecutorService

class StandInCamera : CameraX.Device {

    private val main = Handler(Looper.getMainLooper())
    private var recording: Recording? = null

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

    override fun enableTorch(enabled: Boolean) {}

    override fun close() {
        stopRecording()
    }

    private companion object {
        const val FRAME_BYTES = 256
    }
}

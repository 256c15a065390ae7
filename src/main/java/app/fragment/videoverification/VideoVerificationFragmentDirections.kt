/*
 * Describes the navigation action from the video verification screen to its camera screen,
 * carrying a file name, a lens-facing value and the model. The private constructor leaves the
 * companion factory as the only way to get an instance, and it returns the action typed only as
 * NavDirections. The arguments bundle is rebuilt from the stored fields each time it is read.
 */
package app.fragment.videoverification

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import app.R
import app.model.VideoVerificationModel
import java.io.Serializable

class VideoVerificationFragmentDirections private constructor() {
    private data class ActionFragmentVideoVerificationToFragmentVideoVerificationCamera(
        val fileName: String,
        val lensFacing: Int,
        val model: VideoVerificationModel
    ) : NavDirections {
        /**
         * The destination comes from this resource id, not from the argument values.
         */
        override val actionId: Int =
                R.id.action_fragmentVideoVerification_to_fragmentVideoVerificationCamera

        @Suppress("CAST_NEVER_SUCCEEDS")
        override val arguments: Bundle
            get() {
                // A new Bundle is built on every access, so changes made to a returned bundle do
                // not affect later reads.
                val result = Bundle()
                result.putString("fileName", this.fileName)
                result.putInt("lensFacing", this.lensFacing)
                // The model uses the same Parcelable-first, then Serializable rule as the argument
                // class, under the key "model".
                if (Parcelable::class.java.isAssignableFrom(VideoVerificationModel::class.java)) {
                    result.putParcelable("model", this.model as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(VideoVerificationModel::class.java)) {
                    result.putSerializable("model", this.model as Serializable)
                } else {
                    // Throws when the bundle is read, not when the action is created, if the model
                    // class implements neither interface.
                    throw UnsupportedOperationException(VideoVerificationModel::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    companion object {
        fun actionFragmentVideoVerificationToFragmentVideoVerificationCamera(
            fileName: String,
            lensFacing: Int,
            model: VideoVerificationModel
        ): NavDirections =
                ActionFragmentVideoVerificationToFragmentVideoVerificationCamera(fileName,
                        lensFacing, model)
    }
}

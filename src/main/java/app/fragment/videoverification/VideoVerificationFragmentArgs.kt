/*
 * Holds the single required VideoVerificationModel argument for the video verification screen and
 * moves it into and out of a Bundle or a SavedStateHandle under the key "videoVerificationModel".
 * Writing checks the model class at runtime and stores it as Parcelable if it can, otherwise as
 * Serializable, and throws if it is neither. Reading requires the key to be present with a
 * non-null value, so a toBundle/fromBundle or toSavedStateHandle/fromSavedStateHandle pair
 * round-trips only while both sides use the same key string.
 */
package app.fragment.videoverification

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import app.model.VideoVerificationModel
import java.io.Serializable

data class VideoVerificationFragmentArgs(
    val videoVerificationModel: VideoVerificationModel
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is tested first, so a model class that implements both interfaces is always
        // stored as a Parcelable.
        if (Parcelable::class.java.isAssignableFrom(VideoVerificationModel::class.java)) {
            result.putParcelable("videoVerificationModel",
                    this.videoVerificationModel as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(VideoVerificationModel::class.java)) {
            result.putSerializable("videoVerificationModel",
                    this.videoVerificationModel as Serializable)
        } else {
            // Reached only when the model class implements neither interface; the argument is
            // never written in that case.
            throw UnsupportedOperationException(VideoVerificationModel::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        // Same Parcelable-then-Serializable order as toBundle, so either conversion stores the
        // model in the same form.
        if (Parcelable::class.java.isAssignableFrom(VideoVerificationModel::class.java)) {
            result.set("videoVerificationModel",
                    this.videoVerificationModel as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(VideoVerificationModel::class.java)) {
            result.set("videoVerificationModel",
                    this.videoVerificationModel as Serializable)
        } else {
            throw UnsupportedOperationException(VideoVerificationModel::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): VideoVerificationFragmentArgs {
            // The class loader is set before reading so that unparceling can resolve the model
            // class from this app's code.
            bundle.classLoader = VideoVerificationFragmentArgs::class.java.classLoader
            val __videoVerificationModel : VideoVerificationModel?
            if (bundle.containsKey("videoVerificationModel")) {
                if (Parcelable::class.java.isAssignableFrom(VideoVerificationModel::class.java) ||
                        Serializable::class.java.isAssignableFrom(VideoVerificationModel::class.java)) {
                    // A plain get with a cast accepts the value whether it was stored as a
                    // Parcelable or as a Serializable.
                    __videoVerificationModel =
                            bundle.get("videoVerificationModel") as VideoVerificationModel?
                } else {
                    throw UnsupportedOperationException(VideoVerificationModel::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key that is present but maps to null is rejected just like a missing key,
                // because the property is non-null.
                if (__videoVerificationModel == null) {
                    throw IllegalArgumentException("Argument \"videoVerificationModel\" is marked as non-null but was passed a null value.")
                }
            } else {
                // There is no default value to fall back on, so a missing key always fails here.
                throw IllegalArgumentException("Required argument \"videoVerificationModel\" is missing and does not have an android:defaultValue")
            }
            return VideoVerificationFragmentArgs(__videoVerificationModel)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                VideoVerificationFragmentArgs {
            val __videoVerificationModel : VideoVerificationModel?
            if (savedStateHandle.contains("videoVerificationModel")) {
                if (Parcelable::class.java.isAssignableFrom(VideoVerificationModel::class.java) ||
                        Serializable::class.java.isAssignableFrom(VideoVerificationModel::class.java)) {
                    // Unlike fromBundle, no class loader is set; the value is read back by key and
                    // cast to the model type.
                    __videoVerificationModel = savedStateHandle.get<VideoVerificationModel?>("videoVerificationModel")
                } else {
                    throw UnsupportedOperationException(VideoVerificationModel::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // As in fromBundle, a present key holding null is treated as an error.
                if (__videoVerificationModel == null) {
                    throw IllegalArgumentException("Argument \"videoVerificationModel\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"videoVerificationModel\" is missing and does not have an android:defaultValue")
            }
            return VideoVerificationFragmentArgs(__videoVerificationModel)
        }
    }
}

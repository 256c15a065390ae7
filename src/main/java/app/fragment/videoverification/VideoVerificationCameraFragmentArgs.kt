/*
 * Holds the three arguments the camera screen needs and converts them to and from a Bundle and a
 * SavedStateHandle under the keys "fileName", "lensFacing" and "model". The writers and readers
 * share these keys, so toBundle pairs with fromBundle and toSavedStateHandle pairs with
 * fromSavedStateHandle. The model is stored as Parcelable when its class implements Parcelable,
 * and otherwise as Serializable. Any other class makes every conversion throw
 * UnsupportedOperationException. Both readers require each key to be present and non-null, and
 * throw IllegalArgumentException otherwise.
 */
package app.fragment.videoverification

import android.os.Bundle
import android.os.Parcelable

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

import app.model.VideoVerificationModel

import java.io.Serializable

data class VideoVerificationCameraFragmentArgs(
  val fileName: String,
  val lensFacing: Int,
  val model: VideoVerificationModel
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("fileName", this.fileName)
    result.putInt("lensFacing", this.lensFacing)
    // The check is on the declared class, not the instance, and Parcelable is tried first, so a
    // model class implementing both interfaces is stored with putParcelable.
    if (Parcelable::class.java.isAssignableFrom(VideoVerificationModel::class.java)) {
      result.putParcelable("model", this.model as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(VideoVerificationModel::class.java)) {
      result.putSerializable("model", this.model as Serializable)
    } else {
      throw UnsupportedOperationException(VideoVerificationModel::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  /**
   * Mirrors toBundle with the same keys and the same Parcelable-then-Serializable order, so
   * fromSavedStateHandle can read the result back.
   */
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("fileName", this.fileName)
    result.set("lensFacing", this.lensFacing)
    if (Parcelable::class.java.isAssignableFrom(VideoVerificationModel::class.java)) {
      result.set("model", this.model as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(VideoVerificationModel::class.java)) {
      result.set("model", this.model as Serializable)
    } else {
      throw UnsupportedOperationException(VideoVerificationModel::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): VideoVerificationCameraFragmentArgs {
      // Set before any read so that the Parcelable or Serializable model is unmarshalled with the
      // class loader that knows the app's classes.
      bundle.setClassLoader(VideoVerificationCameraFragmentArgs::class.java.classLoader)
      // A key that is present but holds null is rejected separately from a missing key, and each
      // case throws its own message.
      val __fileName : String?
      if (bundle.containsKey("fileName")) {
        __fileName = bundle.getString("fileName")
        if (__fileName == null) {
          throw IllegalArgumentException("Argument \"fileName\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"fileName\" is missing and does not have an android:defaultValue")
      }
      val __lensFacing : Int
      // Presence is checked first because getInt returns 0 for a missing key, which would
      // otherwise pass unnoticed; a primitive int needs no null check.
      if (bundle.containsKey("lensFacing")) {
        __lensFacing = bundle.getInt("lensFacing")
      } else {
        throw IllegalArgumentException("Required argument \"lensFacing\" is missing and does not have an android:defaultValue")
      }
      val __model : VideoVerificationModel?
      if (bundle.containsKey("model")) {
        // The type check runs before the read, and the cast that follows throws ClassCastException
        // if the stored value is of another type.
        if (Parcelable::class.java.isAssignableFrom(VideoVerificationModel::class.java) ||
            Serializable::class.java.isAssignableFrom(VideoVerificationModel::class.java)) {
          __model = bundle.get("model") as VideoVerificationModel?
        } else {
          throw UnsupportedOperationException(VideoVerificationModel::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__model == null) {
          throw IllegalArgumentException("Argument \"model\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"model\" is missing and does not have an android:defaultValue")
      }
      return VideoVerificationCameraFragmentArgs(__fileName, __lensFacing, __model)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): VideoVerificationCameraFragmentArgs {
      val __fileName : String?
      if (savedStateHandle.contains("fileName")) {
        __fileName = savedStateHandle["fileName"]
        if (__fileName == null) {
          throw IllegalArgumentException("Argument \"fileName\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"fileName\" is missing and does not have an android:defaultValue")
      }
      // Int? because the handle returns boxed values and can hold null under this key, unlike
      // getInt on a Bundle; null gets its own message.
      val __lensFacing : Int?
      if (savedStateHandle.contains("lensFacing")) {
        __lensFacing = savedStateHandle["lensFacing"]
        if (__lensFacing == null) {
          throw IllegalArgumentException("Argument \"lensFacing\" of type integer does not support null values")
        }
      } else {
        throw IllegalArgumentException("Required argument \"lensFacing\" is missing and does not have an android:defaultValue")
      }
      val __model : VideoVerificationModel?
      if (savedStateHandle.contains("model")) {
        if (Parcelable::class.java.isAssignableFrom(VideoVerificationModel::class.java) ||
            Serializable::class.java.isAssignableFrom(VideoVerificationModel::class.java)) {
          // Read with the type inferred from __model, without the explicit cast used in
          // fromBundle.
          __model = savedStateHandle["model"]
        } else {
          throw UnsupportedOperationException(VideoVerificationModel::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__model == null) {
          throw IllegalArgumentException("Argument \"model\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"model\" is missing and does not have an android:defaultValue")
      }
      // Reached only after all three values pass their checks, so the constructor receives
      // non-null values.
      return VideoVerificationCameraFragmentArgs(__fileName, __lensFacing, __model)
    }
  }
}

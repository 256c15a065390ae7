/*
 * Carries the single required reservation id into a fragment and converts it to and from a Bundle
 * or a SavedStateHandle under the key "reservationId". Both readers throw IllegalArgumentException
 * when the key is absent, because there is no default.
 */
package app.fragment

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class AfterRentalPictureFragmentArgs(
  val reservationId: Long
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  public fun toBundle(): Bundle {
    val result = Bundle()
    // The key string must match the one that fromBundle and fromSavedStateHandle read, or the
    // round trip fails.
    result.putLong("reservationId", this.reservationId)
    return result
  }

  @Suppress("CAST_NEVER_SUCCEEDS")
  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("reservationId", this.reservationId)
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): AfterRentalPictureFragmentArgs {
      // Sets the class loader the bundle uses when it unparcels its contents.
      bundle.setClassLoader(AfterRentalPictureFragmentArgs::class.java.classLoader)
      val __reservationId : Long
      // The containsKey check is needed because getLong returns 0 for a missing key, which could
      // not be told apart from a real id of 0.
      if (bundle.containsKey("reservationId")) {
        __reservationId = bundle.getLong("reservationId")
      } else {
        throw IllegalArgumentException("Required argument \"reservationId\" is missing and does not have an android:defaultValue")
      }
      return AfterRentalPictureFragmentArgs(__reservationId)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): AfterRentalPictureFragmentArgs {
      val __reservationId : Long?
      if (savedStateHandle.contains("reservationId")) {
        __reservationId = savedStateHandle["reservationId"]
        // A key can be present with a null value, for example after set("reservationId", null).
        // The Long field cannot hold null, so that case is rejected rather than given a default.
        if (__reservationId == null) {
          throw IllegalArgumentException("Argument \"reservationId\" of type long does not support null values")
        }
      } else {
        throw IllegalArgumentException("Required argument \"reservationId\" is missing and does not have an android:defaultValue")
      }
      // After the null check, the compiler smart-casts __reservationId to a non-null Long.
      return AfterRentalPictureFragmentArgs(__reservationId)
    }
  }
}

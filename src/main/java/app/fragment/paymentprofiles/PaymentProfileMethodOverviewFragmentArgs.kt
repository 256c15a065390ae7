/*
 * Carries the single navigation argument saveButtonEnabled and converts it to and from a Bundle or
 * a SavedStateHandle under that same key. Both readers require the key and have no default, so a
 * missing value throws IllegalArgumentException instead of silently becoming false.
 */
package app.fragment.paymentprofiles

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class PaymentProfileMethodOverviewFragmentArgs(
  val saveButtonEnabled: Boolean
) : NavArgs {
  public fun toBundle(): Bundle {
    val result = Bundle()
    result.putBoolean("saveButtonEnabled", this.saveButtonEnabled)
    return result
  }

  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("saveButtonEnabled", this.saveButtonEnabled)
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): PaymentProfileMethodOverviewFragmentArgs {
      // Sets the class loader on the bundle before it is read.
      bundle.setClassLoader(PaymentProfileMethodOverviewFragmentArgs::class.java.classLoader)
      val __saveButtonEnabled : Boolean
      if (bundle.containsKey("saveButtonEnabled")) {
        // containsKey was checked first, because getBoolean would return false for an absent key
        // and hide the omission.
        __saveButtonEnabled = bundle.getBoolean("saveButtonEnabled")
      } else {
        throw IllegalArgumentException("Required argument \"saveButtonEnabled\" is missing and does not have an android:defaultValue")
      }
      return PaymentProfileMethodOverviewFragmentArgs(__saveButtonEnabled)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        PaymentProfileMethodOverviewFragmentArgs {
      // Nullable because the handle's typed get can return null even when the key is present.
      val __saveButtonEnabled : Boolean?
      if (savedStateHandle.contains("saveButtonEnabled")) {
        __saveButtonEnabled = savedStateHandle["saveButtonEnabled"]
        // A key stored with a null value is rejected, since the argument is a non-null Boolean.
        if (__saveButtonEnabled == null) {
          throw IllegalArgumentException("Argument \"saveButtonEnabled\" of type boolean does not support null values")
        }
      } else {
        throw IllegalArgumentException("Required argument \"saveButtonEnabled\" is missing and does not have an android:defaultValue")
      }
      return PaymentProfileMethodOverviewFragmentArgs(__saveButtonEnabled)
    }
  }
}

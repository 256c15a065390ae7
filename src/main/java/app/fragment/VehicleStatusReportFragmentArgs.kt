/*
 * Carries the four navigation arguments of the vehicle status report screen and converts them to
 * and from a Bundle or a SavedStateHandle. The two writers put the same four keys that the two
 * readers look up, so the key strings must match across all four methods. On reading, summaryInfo,
 * allowCancelReservation and totalImages are required and a missing key throws
 * IllegalArgumentException, while reservationId falls back to -1L. summaryInfo is stored as
 * Parcelable when SummaryInfo implements it, else as Serializable, and any other type raises
 * UnsupportedOperationException.
 */
package app.fragment

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.sysarel.businesscomponents.vehiclestatusreport.SummaryInfo
import java.io.Serializable

/**
 * reservationId defaults to -1L here and in both readers, so omitting it anywhere yields the same
 * value.
 */
data class VehicleStatusReportFragmentArgs(
  val summaryInfo: SummaryInfo,
  val allowCancelReservation: Boolean,
  val totalImages: Int,
  val reservationId: Long = -1L
) : NavArgs {
  /**
   * Writes every field under its property name, so fromBundle on the result rebuilds an equal
   * instance.
   */
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    // The test is on the declared class, not on the instance, so every call takes the same branch;
    // a type implementing both interfaces goes through putParcelable because Parcelable is checked
    // first.
    if (Parcelable::class.java.isAssignableFrom(SummaryInfo::class.java)) {
      result.putParcelable("summaryInfo", this.summaryInfo as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(SummaryInfo::class.java)) {
      result.putSerializable("summaryInfo", this.summaryInfo as Serializable)
    } else {
      throw UnsupportedOperationException(SummaryInfo::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    result.putBoolean("allowCancelReservation", this.allowCancelReservation)
    result.putInt("totalImages", this.totalImages)
    // Written even when it is -1L, so a reader finds the key present and gets -1L back rather than
    // using its own fallback.
    result.putLong("reservationId", this.reservationId)
    return result
  }

  /**
   * Same keys and branch order as toBundle, but values are stored boxed through set.
   */
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    if (Parcelable::class.java.isAssignableFrom(SummaryInfo::class.java)) {
      result.set("summaryInfo", this.summaryInfo as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(SummaryInfo::class.java)) {
      result.set("summaryInfo", this.summaryInfo as Serializable)
    } else {
      throw UnsupportedOperationException(SummaryInfo::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    result.set("allowCancelReservation", this.allowCancelReservation)
    result.set("totalImages", this.totalImages)
    result.set("reservationId", this.reservationId)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): VehicleStatusReportFragmentArgs {
      // Sets the class loader before any read, so a Parcelable SummaryInfo can be unmarshalled
      // from this bundle.
      bundle.setClassLoader(VehicleStatusReportFragmentArgs::class.java.classLoader)
      val __summaryInfo : SummaryInfo?
      if (bundle.containsKey("summaryInfo")) {
        if (Parcelable::class.java.isAssignableFrom(SummaryInfo::class.java) ||
            Serializable::class.java.isAssignableFrom(SummaryInfo::class.java)) {
          // Reads whatever object was stored under the key and casts it to SummaryInfo, whether it
          // was written as Parcelable or as Serializable.
          __summaryInfo = bundle.get("summaryInfo") as SummaryInfo?
        } else {
          throw UnsupportedOperationException(SummaryInfo::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A key that is present but maps to null is rejected, because the property is non-null.
        if (__summaryInfo == null) {
          throw IllegalArgumentException("Argument \"summaryInfo\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"summaryInfo\" is missing and does not have an android:defaultValue")
      }
      val __allowCancelReservation : Boolean
      if (bundle.containsKey("allowCancelReservation")) {
        // Primitive getters are reached only after containsKey, so their zero default is never
        // used as a silent substitute.
        __allowCancelReservation = bundle.getBoolean("allowCancelReservation")
      } else {
        throw IllegalArgumentException("Required argument \"allowCancelReservation\" is missing and does not have an android:defaultValue")
      }
      val __totalImages : Int
      if (bundle.containsKey("totalImages")) {
        __totalImages = bundle.getInt("totalImages")
      } else {
        throw IllegalArgumentException("Required argument \"totalImages\" is missing and does not have an android:defaultValue")
      }
      val __reservationId : Long
      if (bundle.containsKey("reservationId")) {
        __reservationId = bundle.getLong("reservationId")
      } else {
        // Only optional argument: absent key gives -1L, e.g. a handle built without reservationId
        // yields reservationId == -1L.
        __reservationId = -1L
      }
      return VehicleStatusReportFragmentArgs(__summaryInfo, __allowCancelReservation, __totalImages,
          __reservationId)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): VehicleStatusReportFragmentArgs {
      val __summaryInfo : SummaryInfo?
      if (savedStateHandle.contains("summaryInfo")) {
        if (Parcelable::class.java.isAssignableFrom(SummaryInfo::class.java) ||
            Serializable::class.java.isAssignableFrom(SummaryInfo::class.java)) {
          __summaryInfo = savedStateHandle.get<SummaryInfo?>("summaryInfo")
        } else {
          throw UnsupportedOperationException(SummaryInfo::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__summaryInfo == null) {
          throw IllegalArgumentException("Argument \"summaryInfo\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"summaryInfo\" is missing and does not have an android:defaultValue")
      }
      // Declared nullable because the handle can map a key to null; the check below turns that
      // into IllegalArgumentException instead of a default.
      val __allowCancelReservation : Boolean?
      if (savedStateHandle.contains("allowCancelReservation")) {
        __allowCancelReservation = savedStateHandle["allowCancelReservation"]
        if (__allowCancelReservation == null) {
          throw IllegalArgumentException("Argument \"allowCancelReservation\" of type boolean does not support null values")
        }
      } else {
        throw IllegalArgumentException("Required argument \"allowCancelReservation\" is missing and does not have an android:defaultValue")
      }
      val __totalImages : Int?
      if (savedStateHandle.contains("totalImages")) {
        __totalImages = savedStateHandle["totalImages"]
        if (__totalImages == null) {
          throw IllegalArgumentException("Argument \"totalImages\" of type integer does not support null values")
        }
      } else {
        throw IllegalArgumentException("Required argument \"totalImages\" is missing and does not have an android:defaultValue")
      }
      val __reservationId : Long?
      if (savedStateHandle.contains("reservationId")) {
        __reservationId = savedStateHandle["reservationId"]
        if (__reservationId == null) {
          throw IllegalArgumentException("Argument \"reservationId\" of type long does not support null values")
        }
      } else {
        // Missing key gives the same -1L fallback as fromBundle and the constructor.
        __reservationId = -1L
      }
      return VehicleStatusReportFragmentArgs(__summaryInfo, __allowCancelReservation, __totalImages,
          __reservationId)
    }
  }
}

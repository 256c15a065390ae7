/*
 * Carries the single required PointOfInterest argument of a destination across a Bundle or a
 * SavedStateHandle and rebuilds it on the other side. toBundle and toSavedStateHandle write the
 * value under the key "pointOfInterest", and fromBundle and fromSavedStateHandle read that same
 * key back, so all four key strings must stay identical. Each path first checks at runtime whether
 * PointOfInterest is Parcelable or Serializable and picks the matching storage call. If the type
 * is neither, every method throws UnsupportedOperationException. The two readers also reject a
 * missing key or a stored null with IllegalArgumentException, because the argument has no default.
 */
package app.fragment

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.sysarel.fleetapi.model.PointOfInterest
import java.io.Serializable

data class PointOfInterestDetailFragmentArgs(
    val pointOfInterest: PointOfInterest
) : NavArgs {
    /**
     * The cast to Parcelable or Serializable is only reached after isAssignableFrom has shown that
     * it holds, so the warning about a cast that can never succeed is silenced here.
     */
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is tested before Serializable, so a type that implements both is written as a
        // Parcelable.
        if (Parcelable::class.java.isAssignableFrom(PointOfInterest::class.java)) {
            result.putParcelable("pointOfInterest", this.pointOfInterest as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(PointOfInterest::class.java)) {
            result.putSerializable("pointOfInterest", this.pointOfInterest as Serializable)
        } else {
            throw UnsupportedOperationException(PointOfInterest::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(PointOfInterest::class.java)) {
            result.set("pointOfInterest", this.pointOfInterest as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(PointOfInterest::class.java)) {
            result.set("pointOfInterest", this.pointOfInterest as Serializable)
        } else {
            throw UnsupportedOperationException(PointOfInterest::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PointOfInterestDetailFragmentArgs {
            // The bundle needs this class loader so that an app class such as PointOfInterest can
            // be unmarshalled when the value is read.
            bundle.classLoader = PointOfInterestDetailFragmentArgs::class.java.classLoader
            val __pointOfInterest : PointOfInterest?
            if (bundle.containsKey("pointOfInterest")) {
                if (Parcelable::class.java.isAssignableFrom(PointOfInterest::class.java) ||
                        Serializable::class.java.isAssignableFrom(PointOfInterest::class.java)) {
                    // The nullable cast lets a stored null through to the check below, while a
                    // value of another type throws ClassCastException here.
                    __pointOfInterest = bundle.get("pointOfInterest") as PointOfInterest?
                } else {
                    throw UnsupportedOperationException(PointOfInterest::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__pointOfInterest == null) {
                    throw IllegalArgumentException("Argument \"pointOfInterest\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"pointOfInterest\" is missing and does not have an android:defaultValue")
            }
            return PointOfInterestDetailFragmentArgs(__pointOfInterest)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): PointOfInterestDetailFragmentArgs {
            val __pointOfInterest : PointOfInterest?
            if (savedStateHandle.contains("pointOfInterest")) {
                if (Parcelable::class.java.isAssignableFrom(PointOfInterest::class.java) ||
                        Serializable::class.java.isAssignableFrom(PointOfInterest::class.java)) {
                    __pointOfInterest = savedStateHandle.get<PointOfInterest?>("pointOfInterest")
                } else {
                    throw UnsupportedOperationException(PointOfInterest::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                // This applies the same null rule as fromBundle, so both restore paths reject the
                // same input.
                if (__pointOfInterest == null) {
                    throw IllegalArgumentException("Argument \"pointOfInterest\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"pointOfInterest\" is missing and does not have an android:defaultValue")
            }
            return PointOfInterestDetailFragmentArgs(__pointOfInterest)
        }
    }
}

/*
 * Converts the single reservationId argument of the rating screen to and from Bundle and
 * SavedStateHandle. In each direction a missing value becomes -1, so a missing argument and an
 * explicit -1 cannot be told apart.
 */
package app.fragment

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import kotlin.jvm.JvmStatic

data class FiveStarRatingFragmentArgs(
    val reservationId: Long = -1,
) : NavArgs {

    fun toBundle(): Bundle {
        return Bundle().apply {
            this.putLong("reservationId", this@FiveStarRatingFragmentArgs.reservationId)
        }
    }

    fun toSavedStateHandle(): SavedStateHandle {
        return SavedStateHandle().apply {
            this["reservationId"] = this@FiveStarRatingFragmentArgs.reservationId
        }
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): FiveStarRatingFragmentArgs {
            // Sets the loader before any read, so that classes stored in the bundle resolve with
            // this module's loader.
            bundle.classLoader = FiveStarRatingFragmentArgs::class.java.classLoader
            // A missing key falls back to -1L, the same as the constructor default.
            val reservationId = if (bundle.containsKey("reservationId")) {
                bundle.getLong("reservationId")
            } else {
                -1L
            }
            return FiveStarRatingFragmentArgs(reservationId)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): FiveStarRatingFragmentArgs {
            val reservationId: Long
            // Unlike fromBundle, a key that is present but holds null throws, while an absent key
            // still gives -1.
            if (savedStateHandle.contains("reservationId")) {
                val tempReservationId = savedStateHandle.get<Long>("reservationId")
                if (tempReservationId == null) {
                    throw IllegalArgumentException("Argument \"reservationId\" of type long does not support null values")
                }
                reservationId = tempReservationId
            } else {
                reservationId = -1L
            }
            return FiveStarRatingFragmentArgs(reservationId)
        }
    }
}

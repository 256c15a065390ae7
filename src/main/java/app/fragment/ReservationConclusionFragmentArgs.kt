/*
 * Passes an optional reservation id between destinations through a Bundle or a SavedStateHandle
 * under the key "reservationId". Both readers fall back to -1 when the key is absent, which
 * matches the constructor default. For example, an empty bundle gives reservationId -1, and a
 * bundle holding 42L gives 42.
 */
package app.fragment

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class ReservationConclusionFragmentArgs(
    val reservationId: Long = -1
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putLong("reservationId", this.reservationId)
        return result
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("reservationId", this.reservationId)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ReservationConclusionFragmentArgs {
            bundle.classLoader = ReservationConclusionFragmentArgs::class.java.classLoader
            val __reservationId : Long
            if (bundle.containsKey("reservationId")) {
                // If the value stored under this key is not a long, it is read back as 0, not as
                // -1.
                __reservationId = bundle.getLong("reservationId")
            } else {
                __reservationId = -1
            }
            return ReservationConclusionFragmentArgs(__reservationId)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ReservationConclusionFragmentArgs {
            val __reservationId : Long?
            if (savedStateHandle.contains("reservationId")) {
                __reservationId = savedStateHandle["reservationId"]
                // A long cannot hold null, so a key that is present but null is rejected rather
                // than turned into -1.
                if (__reservationId == null) {
                    throw IllegalArgumentException("Argument \"reservationId\" of type long does not support null values")
                }
            } else {
                __reservationId = -1
            }
            return ReservationConclusionFragmentArgs(__reservationId)
        }
    }
}

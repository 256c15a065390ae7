/*
 * Builds the navigation action from the rating screen to the reservation conclusion screen. The
 * reservationId is written under the same "reservationId" key that the args class reads, so both
 * sides must keep that key string in step.
 */
package app.fragment

import android.os.Bundle
import androidx.navigation.NavDirections
import app.R

class FiveStarRatingFragmentDirections private constructor() {
    private data class ActionRatingFragmentToReservationConclusionFragment(
        val reservationId: Long = -1
    ) : NavDirections {
        override val actionId: Int get() = R.id.action_ratingFragment_to_reservationConclusionFragment
        /**
         * Builds a new Bundle on each read.
         */
        override val arguments: Bundle get() {
            return Bundle().apply {
                this.putLong("reservationId", this@ActionRatingFragmentToReservationConclusionFragment.reservationId)
            }
        }
    }

    companion object {
        /**
         * Exposed only as NavDirections, so the data class stays private; directions made with
         * equal ids compare equal.
         */
        fun actionRatingFragmentToReservationConclusionFragment(reservationId: Long =
                -1): NavDirections = ActionRatingFragmentToReservationConclusionFragment(reservationId)
    }
}

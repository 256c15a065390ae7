/*
 * Builds the NavDirections for the two navigation actions that leave the vehicle status report
 * screen, one to the rating screen and one to the reservation conclusion screen. Each action pairs
 * its R.id action with a Bundle holding only reservationId. The action classes are private, so the
 * companion factories are the only way to obtain them.
 */
package app.fragment

import android.os.Bundle
import androidx.navigation.NavDirections
import app.R

class VehicleStatusReportFragmentDirections private constructor() {
  private data class ActionFragmentVehicleStatusReportToRatingFragment(
    val reservationId: Long = -1L
  ) : NavDirections {
    override val actionId: Int get() = R.id.action_fragmentVehicleStatusReport_to_ratingFragment

    /**
     * Builds a new Bundle on every read and always puts reservationId, -1L when none was passed.
     */
    override val arguments: Bundle get() {
      val result = Bundle()
      result.putLong("reservationId", this.reservationId)
      return result
    }
  }

  private data class ActionFragmentVehicleStatusReportToReservationConclusionFragment(
    val reservationId: Long = -1L
  ) : NavDirections {
    override val actionId: Int get() =
        R.id.action_fragmentVehicleStatusReport_to_reservationConclusionFragment

    override val arguments: Bundle get() {
      val result = Bundle()
      result.putLong("reservationId", this.reservationId)
      return result
    }
  }

  companion object {
    /**
     * Returns the private action typed as NavDirections, ready to pass to a navigate call.
     */
    fun actionFragmentVehicleStatusReportToRatingFragment(reservationId: Long = -1L): NavDirections
        = ActionFragmentVehicleStatusReportToRatingFragment(reservationId)

    fun actionFragmentVehicleStatusReportToReservationConclusionFragment(reservationId: Long =
        -1L): NavDirections = ActionFragmentVehicleStatusReportToReservationConclusionFragment(reservationId)
  }
}

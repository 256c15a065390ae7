/*
 * Builds the navigation actions that leave the after-rental picture screen for a rating screen, a
 * reservation conclusion screen or an in-app checkpoint screen. Callers use only the companion
 * factory functions, which wrap their arguments in private NavDirections classes. The navigation
 * library reads actionId to pick the destination and reads arguments to get the Bundle it passes
 * along.
 */
package app.fragment

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import app.R
import com.sysarel.fleetapi.model.CheckpointSurvey
import java.io.Serializable

/**
 * Because the constructor is private, the companion functions are the only entry point.
 */
public class AfterRentalPictureFragmentDirections private constructor() {
  private data class ActionAfterRentalPictureFragmentToRatingFragment(
    public val reservationId: Long = -1
  ) : NavDirections {
    /**
     * The id refers to an action declared in the navigation graph resource.
     */
    public override val actionId: Int = R.id.action_afterRentalPictureFragment_to_ratingFragment

    @Suppress("CAST_NEVER_SUCCEEDS")
    public override val arguments: Bundle
      get() {
        // The getter builds a new Bundle on every read of arguments.
        val result = Bundle()
        result.putLong("reservationId", this.reservationId)
        return result
      }
  }

  private data class ActionAfterRentalPictureFragmentToReservationConclusionFragment(
    public val reservationId: Long = -1
  ) : NavDirections {
    public override val actionId: Int =
        R.id.action_afterRentalPictureFragment_to_reservationConclusionFragment

    @Suppress("CAST_NEVER_SUCCEEDS")
    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putLong("reservationId", this.reservationId)
        return result
      }
  }

  private data class ActionAfterRentalPictureFragmentToInAppCheckpointFragment(
    public val checkpointSurvey: CheckpointSurvey
  ) : NavDirections {
    public override val actionId: Int =
        R.id.action_afterRentalPictureFragment_to_inAppCheckpointFragment

    @Suppress("CAST_NEVER_SUCCEEDS")
    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // Parcelable is checked first. A CheckpointSurvey that implements both interfaces is
        // therefore stored with putParcelable.
        if (Parcelable::class.java.isAssignableFrom(CheckpointSurvey::class.java)) {
          result.putParcelable("checkpointSurvey", this.checkpointSurvey as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(CheckpointSurvey::class.java)) {
          result.putSerializable("checkpointSurvey", this.checkpointSurvey as Serializable)
        } else {
          // This runs only when arguments is read, not when the action is created, so a
          // CheckpointSurvey that implements neither interface fails at navigation time.
          throw UnsupportedOperationException(CheckpointSurvey::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  public companion object {
    /**
     * When the caller leaves out reservationId, the default of -1 is written into the bundle as
     * is. The receiver then sees -1 rather than a missing key.
     */
    public fun actionAfterRentalPictureFragmentToRatingFragment(reservationId: Long = -1):
        NavDirections = ActionAfterRentalPictureFragmentToRatingFragment(reservationId)

    public
        fun actionAfterRentalPictureFragmentToReservationConclusionFragment(reservationId: Long = -1):
        NavDirections = ActionAfterRentalPictureFragmentToReservationConclusionFragment(reservationId)

    public fun actionAfterRentalPictureFragmentToInAppCheckpointFragment(checkpointSurvey:
        CheckpointSurvey): NavDirections =
        ActionAfterRentalPictureFragmentToInAppCheckpointFragment(checkpointSurvey)
  }
}

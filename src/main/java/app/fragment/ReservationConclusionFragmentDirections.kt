/*
 * Builds the navigation action from the reservation conclusion screen to the in-app checkpoint
 * screen, carrying one required CheckpointSurvey. The companion factory wraps the survey in a
 * private NavDirections. Its actionId comes from the app's resource ids, and its arguments bundle
 * holds the survey under "checkpointSurvey".
 */
package app.fragment

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import app.R
import com.sysarel.fleetapi.model.CheckpointSurvey
import java.io.Serializable

@Suppress("UNCHECKED_CAST", "CAST_NEVER_SUCCEEDS")
class ReservationConclusionFragmentDirections private constructor() {
    private data class ActionReservationConclusionFragmentToInAppCheckpointFragment(
        val checkpointSurvey: CheckpointSurvey
    ) : NavDirections {
        override val actionId: Int = R.id.action_reservationConclusionFragment_to_inAppCheckpointFragment

        override val arguments: Bundle
            get() {
                val result = Bundle()
                // The survey type is checked at runtime, Parcelable first. If it is neither type,
                // reading arguments throws, so navigation with this action fails at that point
                // rather than when the action is built.
                if (Parcelable::class.java.isAssignableFrom(CheckpointSurvey::class.java)) {
                    result.putParcelable("checkpointSurvey", this.checkpointSurvey as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(CheckpointSurvey::class.java)) {
                    result.putSerializable("checkpointSurvey",
                            this.checkpointSurvey as Serializable)
                } else {
                    throw UnsupportedOperationException(CheckpointSurvey::class.java.
                            name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    companion object {
        fun actionReservationConclusionFragmentToInAppCheckpointFragment(
            checkpointSurvey: CheckpointSurvey
        ): NavDirections =
                ActionReservationConclusionFragmentToInAppCheckpointFragment(checkpointSurvey)
    }
}

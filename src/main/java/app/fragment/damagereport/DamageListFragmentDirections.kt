/*
 * Builds the navigation request that moves from the damage list screen to the damage report
 * screen, carrying one DamageReportHandler. Callers get it from the companion factory, which wraps
 * the handler in a private NavDirections value. The navigation component then reads that value's
 * action id and its arguments bundle, where the handler sits under the key "handler".
 */
package app.fragment.damagereport

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import app.R
import app.handler.DamageReportHandler
import java.io.Serializable

class DamageListFragmentDirections private constructor() {
    private data class ActionDamageListFragmentToDamageReportFragment(
        val handler: DamageReportHandler
    ) : NavDirections {
        override val actionId: Int = R.id.action_damageListFragment_to_damageReportFragment

        @Suppress("CAST_NEVER_SUCCEEDS")
        override val arguments: Bundle
            get() {
                val result = Bundle()
                // Parcelable is tested before Serializable, so a handler type implementing both is
                // stored as a Parcelable.
                if (Parcelable::class.java.isAssignableFrom(DamageReportHandler::class.java)) {
                    result.putParcelable("handler", this.handler as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(DamageReportHandler::class.java)) {
                    result.putSerializable("handler", this.handler as Serializable)
                } else {
                    // This is raised only when the arguments are read, not when the direction
                    // object is created.
                    throw UnsupportedOperationException(DamageReportHandler::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A new Bundle is built on each read of arguments.
                return result
            }
    }

    companion object {
        fun actionDamageListFragmentToDamageReportFragment(handler: DamageReportHandler):
                NavDirections =
            ActionDamageListFragmentToDamageReportFragment(handler)
    }
}

/*
 * Builds the navigation request that goes back from the damage report screen to the damage list
 * screen, passing the same DamageReportHandler along. The companion factory wraps the handler in a
 * private NavDirections value. The navigation component then reads that value's action id and its
 * arguments bundle, where the handler is stored under the key "handler".
 */
package app.fragment.damagereport

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import app.R
import app.handler.DamageReportHandler
import java.io.Serializable

class DamageReportFragmentDirections private constructor() {
    private data class ActionDamageReportFragmentToDamageListFragment(
        val handler: DamageReportHandler
    ) : NavDirections {
        override val actionId: Int = R.id.action_damageReportFragment_to_damageListFragment

        @Suppress("CAST_NEVER_SUCCEEDS")
        override val arguments: Bundle
            get() {
                val result = Bundle()
                // Parcelable is checked first, so Serializable is used only for handler types that
                // are not Parcelable.
                if (Parcelable::class.java.isAssignableFrom(DamageReportHandler::class.java)) {
                    result.putParcelable("handler", this.handler as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(DamageReportHandler::class.java)) {
                    result.putSerializable("handler", this.handler as Serializable)
                } else {
                    // This fails when the arguments are read, not when the factory is called.
                    throw UnsupportedOperationException(DamageReportHandler::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    companion object {
        fun actionDamageReportFragmentToDamageListFragment(handler: DamageReportHandler):
                NavDirections =
            ActionDamageReportFragmentToDamageListFragment(handler)
    }
}

/*
 * Builds the NavDirections for the two navigation actions that leave the payment method overview
 * screen. Each public companion function wraps its arguments in a private data class, which pairs
 * a generated action id with a Bundle of those arguments for the NavController to pass on.
 */
package app.fragment.paymentprofiles

import android.os.Bundle
import androidx.navigation.NavDirections
import app.R

class PaymentProfileMethodOverviewFragmentDirections private constructor() {
  companion object {
    /**
     * With no arguments this yields isRegistration false and a null userEmail and userName; the
     * nulls still go into the Bundle under their keys.
     */
    fun
        actionFragmentPaymentProfileMethodOverviewToPaymentProfilePaymentMethodTypeSelection(
        isRegistration: Boolean = false,
        userEmail: String? = null,
        userName: String? = null
    ): NavDirections =
            ActionFragmentPaymentProfileMethodOverviewToPaymentProfilePaymentMethodTypeSelection(isRegistration,
            userEmail, userName)

    /**
     * userEmail is non-null here because PaymentProfileOverviewFragmentArgs rejects a missing or
     * null value for that key.
     */
    fun
        actionFragmentPaymentProfileMethodOverviewToPaymentProfileOverviewFragment(userEmail: String):
        NavDirections =
            ActionFragmentPaymentProfileMethodOverviewToPaymentProfileOverviewFragment(userEmail)
  }

  private data class
      ActionFragmentPaymentProfileMethodOverviewToPaymentProfilePaymentMethodTypeSelection(
      val isRegistration: Boolean = false,
      val userEmail: String? = null,
      val userName: String? = null
  ) : NavDirections {
    override val actionId: Int get() =
        R.id.action_fragmentPaymentProfileMethodOverview_to_paymentProfilePaymentMethodTypeSelection

    // Builds a new Bundle on every read; the key strings must match those the destination reads.
    override val arguments: Bundle get() {
      val result = Bundle()
      result.putBoolean("isRegistration", this.isRegistration)
      result.putString("userEmail", this.userEmail)
      result.putString("userName", this.userName)
      return result
    }
  }

  private data class
      ActionFragmentPaymentProfileMethodOverviewToPaymentProfileOverviewFragment(
      val userEmail: String
  ) : NavDirections {
    override val actionId: Int get() =
        R.id.action_fragmentPaymentProfileMethodOverview_to_paymentProfileOverviewFragment

    override val arguments: Bundle get() {
      val result = Bundle()
      result.putString("userEmail", this.userEmail)
      return result
    }
  }
}

/*
 * Builds the NavDirections objects for the two navigation actions that leave the add-debit-card
 * screen. One goes to the payment method overview and carries a saveButtonEnabled flag; the other
 * goes to the profile overview and carries a userEmail. Both data classes and the outer
 * constructor are private, so callers can only get these objects through the companion factory
 * functions.
 */
package app.fragment.paymentprofiles

import android.os.Bundle
import androidx.navigation.NavDirections
import app.R

class PaymentProfileAddDebitCardFragmentDirections private constructor() {
  private data class ActionPaymentProfileAddDebitCardToPaymentProfileMethodOverviewFragment(
    val saveButtonEnabled: Boolean
  ) : NavDirections {
    /**
     * NavController.navigate resolves the destination from this action id, so the id must belong
     * to an action defined in the navigation resources.
     */
    override val actionId: Int =
        R.id.action_paymentProfileAddDebitCard_to_PaymentProfileMethodOverviewFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // The arguments getter builds a new Bundle on each read, under a literal key that the
        // receiving side must read with the same string.
        result.putBoolean("saveButtonEnabled", this.saveButtonEnabled)
        return result
      }
  }

  private data class ActionPaymentProfileAddDebitCardToPaymentProfileOverviewFragment(
    val userEmail: String
  ) : NavDirections {
    override val actionId: Int =
        R.id.action_paymentProfileAddDebitCard_to_paymentProfileOverviewFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("userEmail", this.userEmail)
        return result
      }
  }

  companion object {
    fun actionPaymentProfileAddDebitCardToPaymentProfileMethodOverviewFragment(
      saveButtonEnabled: Boolean
    ): NavDirections =
        ActionPaymentProfileAddDebitCardToPaymentProfileMethodOverviewFragment(saveButtonEnabled)

    fun actionPaymentProfileAddDebitCardToPaymentProfileOverviewFragment(
      userEmail: String
    ): NavDirections = ActionPaymentProfileAddDebitCardToPaymentProfileOverviewFragment(userEmail)
  }
}

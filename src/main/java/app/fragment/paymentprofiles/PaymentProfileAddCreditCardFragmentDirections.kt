/*
 * Type-safe navigation directions for leaving the add-credit-card screen. The companion's factory
 * functions build NavDirections that carry an action id and, where needed, an argument Bundle for
 * the NavController.
 */
package app.fragment.paymentprofiles

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import app.R

/**
 * The constructor is private, so directions are only obtained through the companion factories.
 */
class PaymentProfileAddCreditCardFragmentDirections private constructor() {
  private data class ActionPaymentProfileAddCreditCardToPaymentProfileMethodOverviewFragment(
    val saveButtonEnabled: Boolean
  ) : NavDirections {
    override val actionId: Int = R.id.action_paymentProfileAddCreditCard_to_paymentProfileMethodOverviewFragment

    /**
     * A new Bundle is built on every read. The key has to match the argument name the destination
     * declares.
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putBoolean("saveButtonEnabled", this.saveButtonEnabled)
        return result
      }
  }

  companion object {
    fun actionPaymentProfileAddCreditCardToPaymentProfileMethodOverviewFragment(saveButtonEnabled: Boolean): NavDirections = ActionPaymentProfileAddCreditCardToPaymentProfileMethodOverviewFragment(saveButtonEnabled)

    fun actionPaymentProfileAddCreditCardToPaymentProfileDetailFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_paymentProfileAddCreditCard_to_paymentProfileDetailFragment)
  }
}

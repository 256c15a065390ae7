/*
 * Supplies the NavDirections for the three destinations reachable from the payment method type
 * selection screen. The private constructor leaves the companion functions as the only way in. Two
 * actions carry only their action id. The overview action also packs saveButtonEnabled into a
 * Bundle.
 */
package app.fragment.paymentprofiles

import android.os.Bundle
import androidx.annotation.CheckResult
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import app.R

class PaymentProfilePaymentMethodTypeSelectionFragmentDirections private constructor() {
    /**
     * Private data class, so callers see only NavDirections and equality compares
     * saveButtonEnabled.
     */
    private data class ActionPaymentProfilePaymentMethodTypeSelectionToPaymentProfileMethodOverviewFragment(
        val saveButtonEnabled: Boolean
            ) : NavDirections {
        override val actionId: Int =
                R.id.action_paymentProfilePaymentMethodTypeSelection_to_paymentProfileMethodOverviewFragment

        @Suppress("CAST_NEVER_SUCCEEDS")
        override val arguments: Bundle
            get() {
                // A new Bundle is built on every read of arguments, so changes to one returned
                // Bundle never reach the next.
                val result = Bundle()
                result.putBoolean("saveButtonEnabled", this.saveButtonEnabled)
                return result
            }
    }

    companion object {
        @CheckResult
        fun actionPaymentProfilePaymentMethodTypeSelectionToPaymentProfileAddCreditCard(): NavDirections
                = ActionOnlyNavDirections(R.id.action_paymentProfilePaymentMethodTypeSelection_to_paymentProfileAddCreditCard)

        @CheckResult
        fun actionPaymentProfilePaymentMethodTypeSelectionToPaymentProfileAddDebitCard(): NavDirections
                = ActionOnlyNavDirections(R.id.action_paymentProfilePaymentMethodTypeSelection_to_paymentProfileAddDebitCard)

        /**
         * For example, passing true gives the overview action id with a Bundle mapping
         * "saveButtonEnabled" to true.
         */
        @CheckResult
        fun actionPaymentProfilePaymentMethodTypeSelectionToPaymentProfileMethodOverviewFragment(saveButtonEnabled: Boolean): NavDirections = ActionPaymentProfilePaymentMethodTypeSelectionToPaymentProfileMethodOverviewFragment(saveButtonEnabled)
    }
}

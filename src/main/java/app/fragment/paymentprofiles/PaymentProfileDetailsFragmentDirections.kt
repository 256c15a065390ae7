/*
 * Builds the NavDirections objects for actions that leave the payment profile detail screen. The
 * save-address action has no arguments and is wrapped in ActionOnlyNavDirections. The
 * method-overview action carries saveButtonEnabled. The method-type-selection action carries
 * isRegistration, userEmail and userName, which default to false, null and null in both the data
 * class and its factory.
 */
package app.fragment.paymentprofiles

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import app.R

class PaymentProfileDetailsFragmentDirections private constructor() {
  private data class
      ActionPaymentProfileDetailFragmentToFragmentPaymentProfileMethodOverview(
    val saveButtonEnabled: Boolean
  ) : NavDirections {
    override val actionId: Int =
        R.id.action_paymentProfileDetailFragment_to_fragmentPaymentProfileMethodOverview

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putBoolean("saveButtonEnabled", this.saveButtonEnabled)
        return result
      }
  }

  private data class ActionPaymentProfileDetailFragmentToPaymentProfilePaymentMethodTypeSelection(
    val isRegistration: Boolean = false,
    val userEmail: String? = null,
    val userName: String? = null
  ) : NavDirections {
    override val actionId: Int =
        R.id.action_paymentProfileDetailFragment_to_paymentProfilePaymentMethodTypeSelection

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putBoolean("isRegistration", this.isRegistration)
        // putString with a null value still adds the key, so "userEmail" and "userName" are always
        // present in this Bundle, possibly mapped to null.
        result.putString("userEmail", this.userEmail)
        result.putString("userName", this.userName)
        return result
      }
  }

  companion object {
    /**
     * ActionOnlyNavDirections holds only the action id and supplies an empty argument Bundle.
     */
    fun actionPaymentProfileDetailFragmentToPaymentProfileSaveAddressFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_paymentProfileDetailFragment_to_paymentProfileSaveAddressFragment)

    fun actionPaymentProfileDetailFragmentToPaymentProfilePaymentMethodTypeSelection(
      isRegistration: Boolean = false,
      userEmail: String? = null,
      userName: String? = null
    ): NavDirections =
        ActionPaymentProfileDetailFragmentToPaymentProfilePaymentMethodTypeSelection(isRegistration,
        userEmail, userName)

    fun actionPaymentProfileDetailFragmentToFragmentPaymentProfileMethodOverview(
      saveButtonEnabled: Boolean
    ): NavDirections =
        ActionPaymentProfileDetailFragmentToFragmentPaymentProfileMethodOverview(saveButtonEnabled)
  }
}

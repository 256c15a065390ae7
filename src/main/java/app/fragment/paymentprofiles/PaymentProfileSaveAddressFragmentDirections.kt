/*
 * Builds the navigation directions for the three actions that leave the save-address screen.
 * Callers use the companion factories, which return either an argument-free
 * ActionOnlyNavDirections or a private data class. Each data class's arguments getter packs its
 * fields into a Bundle under fixed string keys, and the receiving destination must read those same
 * keys.
 */
package app.fragment.paymentprofiles

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import app.R

class PaymentProfileSaveAddressFragmentDirections private constructor() {
  private data class ActionPaymentProfileSaveAddressFragmentToPaymentProfilePaymentMethodTypeSelection(
    val isRegistration: Boolean = false,
    val userEmail: String? = null,
    val userName: String? = null
  ) : NavDirections {
    /**
     * The controller resolves where to go from this action id, so each class is tied to exactly
     * one action.
     */
    override val actionId: Int = R.id.action_paymentProfileSaveAddressFragment_to_paymentProfilePaymentMethodTypeSelection

    override val arguments: Bundle
      @Suppress("CAST_NEVER_SUCCEEDS")
      get() {
        // A fresh Bundle is built on every read, so changing one returned Bundle never affects
        // later reads. A null email or name is still stored under its key, as a null value.
        val result = Bundle()
        result.putBoolean("isRegistration", this.isRegistration)
        result.putString("userEmail", this.userEmail)
        result.putString("userName", this.userName)
        return result
      }
  }

  private data class ActionPaymentProfileSaveAddressFragmentToFragmentPaymentProfileMethodOverview(
    val saveButtonEnabled: Boolean
  ) : NavDirections {
    override val actionId: Int =
        R.id.action_paymentProfileSaveAddressFragment_to_fragmentPaymentProfileMethodOverview

    override val arguments: Bundle
      @Suppress("CAST_NEVER_SUCCEEDS")
      get() {
        val result = Bundle()
        // This class has no default for saveButtonEnabled, so every caller of its factory must
        // pass the flag explicitly.
        result.putBoolean("saveButtonEnabled", this.saveButtonEnabled)
        return result
      }
  }

  companion object {
    /**
     * This action carries no arguments, so its Bundle is empty.
     */
    fun actionPaymentProfileSaveAddressFragmentToPaymentProfileDetailFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_paymentProfileSaveAddressFragment_to_paymentProfileDetailFragment)

    fun actionPaymentProfileSaveAddressFragmentToPaymentProfilePaymentMethodTypeSelection(
      isRegistration: Boolean = false,
      userEmail: String? = null,
      userName: String? = null
    ): NavDirections =
        ActionPaymentProfileSaveAddressFragmentToPaymentProfilePaymentMethodTypeSelection(isRegistration,
        userEmail, userName)

    fun actionPaymentProfileSaveAddressFragmentToFragmentPaymentProfileMethodOverview(saveButtonEnabled: Boolean):
        NavDirections =
        ActionPaymentProfileSaveAddressFragmentToFragmentPaymentProfileMethodOverview(saveButtonEnabled)
  }
}

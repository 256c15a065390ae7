/*
 * Keeps payment-profile state in a ViewModel, which survives configuration changes; reading
 * userEmail before assigning it throws.
 */
package app.fragment.paymentprofiles

import androidx.lifecycle.ViewModel
import com.sysarel.businesscomponents.payment.profiles.PaymentProfileDTO

class PaymentProfileViewModel: ViewModel() {
	var isRegistration: Boolean = false

	lateinit var userEmail: String

	var currentPaymentProfileDTO: PaymentProfileDTO? = null

	var paymentProfileDTOs: List<PaymentProfileDTO> = listOf()
}

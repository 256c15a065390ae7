/*
 * Hosts the screen where a direct debit is added to a payment profile, using the same
 * activity-scoped PaymentProfileViewModel as the other payment-profile screens. The debit
 * component gets the user's email once the view is bound, receives forwarded activity results, and
 * reports back through its result callback. Success writes the returned payment methods into the
 * current profile, shows a success banner, and routes to the method overview or back to the web
 * screen. An error shows a banner whose strings come from the component's resources, then goes
 * back.
 */
package app.fragment.paymentprofiles

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import app.R
import app.databinding.FragmentPaymentProfileAddDebitCardBinding
import app.fragment.BasePanelFragment
import app.topbar.TopBarView
import com.sysarel.businesscomponents.payment.card.CreateDirectDebit
import com.sysarel.customcomponents.extension.showNotificationBanner
import com.sysarel.customcomponents.notificationbanner.FleetBanner
import com.sysarel.fleetapi.common.FleetError
import com.sysarel.fleetapi.model.PaymentMethods

class PaymentProfileAddDebitCardFragment : BasePanelFragment(R.layout.fragment_payment_profile_add_debit_card) {

    /**
     * Shared with the activity, so the current profile, profile list and registration flag match
     * what the earlier screens set.
     */
    private val viewModel: PaymentProfileViewModel by lazy {
        ViewModelProvider(requireActivity()).get(PaymentProfileViewModel::class.java)
    }

    /**
     * Assigned in onViewCreated and used through safe calls outside that point.
     */
    private var binding: FragmentPaymentProfileAddDebitCardBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        analytics.trackScreen("Add Payment Method - Direct Debit")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        toolbarAccessor.getTopbar(TopBarView.TopbarAccessor.Place.MAIN)?.hide()

        binding = FragmentPaymentProfileAddDebitCardBinding.bind(view).apply {
            addDebitCardComponent.init(viewModel.userEmail)
        }

        setupNavigation()
    }

    /**
     * Passes a non-null result intent to the component together with its request code. The result
     * code is not used here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        data?.let {
            binding?.addDebitCardComponent?.setupIntent(requestCode, it)
        }
    }

    private fun setupNavigation() {
        binding?.let {
            it.addDebitCardButtonBack.setOnClickListener {
                back()
            }

            // Kept in a local so showErrorAlert can read string resources from the component view.
            val debitCardView = it.addDebitCardComponent
            debitCardView.resultCallback = { error: FleetError?, paymentMethods: PaymentMethods? ->

                paymentMethods?.let {
                    // Replaces only the payment methods on the current profile. A null current
                    // profile stays null and skips the overview branch.
                    viewModel.currentPaymentProfileDTO = viewModel.currentPaymentProfileDTO?.copy(paymentMethods = paymentMethods)

                    activity?.showNotificationBanner(
                        title = getString(R.string.payment_profile_add_direct_debit_success_banner_title),
                        message = getString(R.string.payment_profile_add_direct_debit_success_banner_message)
                    )

                    val navController = findNavController()
                    when {
                        // Unlike the credit card screen, registration is not checked here. A
                        // current profile with a non-empty list goes to the overview even when
                        // isRegistration is true, and the pop to the web screen only runs when
                        // this first condition fails.
                        viewModel.currentPaymentProfileDTO != null && viewModel.paymentProfileDTOs.isNotEmpty() -> {
                            // Add Debit Card from Payment Profile Overview Fragment
                            navController.navigate(
                                PaymentProfileAddDebitCardFragmentDirections.actionPaymentProfileAddDebitCardToPaymentProfileMethodOverviewFragment(
                                    saveButtonEnabled = true
                                )
                            )
                        }
                        viewModel.isRegistration -> {
                            navController.popBackStack(R.id.webFragment, false)
                        }
                        else -> {
                            // Reached when there is neither a current profile with a non-empty
                            // list nor a registration flow. The screen goes back and then shows
                            // the default direct-debit error.
                            log.error("Neither Payment Profiles Flow nor Registration flow. Aboding")
                            back()
                            showErrorAlert(debitCardView)
                        }
                    }
                }

                error?.let {
                    // Runs independently of the success block above. The error's own text takes
                    // precedence over the default message.
                    showErrorAlert(debitCardView, error)
                    back()
                }
            }
        }
    }

    /**
     * Resolves strings through the component's resources rather than the fragment's. A null error,
     * or null error text, falls back to the default direct-debit message.
     */
    private fun showErrorAlert(
        debitCardView: CreateDirectDebit,
        fleetError: FleetError? = null
    ) {
        activity?.showNotificationBanner(
            title = debitCardView.resources.getString(R.string.payment_profile_add_direct_debit_error_title),
            message = fleetError?.error ?: debitCardView.resources.getString(R.string.payment_profile_add_direct_debit_error_message),
            type = FleetBanner.BannerType.Error
        )
    }
}

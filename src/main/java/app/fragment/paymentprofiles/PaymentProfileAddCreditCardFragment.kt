/*
 * Hosts the screen where a credit card is added to a payment profile, sharing state with the rest
 * of the payment-profile flow through an activity-scoped PaymentProfileViewModel. Once the view is
 * bound, the card component is set up with the user's email and gets the activity results
 * forwarded to it. Its result callback decides what happens next. On success the new payment
 * methods are copied into the current profile, a success banner is shown, and navigation goes
 * either to the method overview or back to the web screen, depending on the flow flags. On failure
 * an error banner is shown and the fragment goes back.
 */
package app.fragment.paymentprofiles

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import app.R
import app.databinding.FragmentPaymentProfileAddCreditCardBinding
import app.fragment.BasePanelFragment
import app.topbar.TopBarView
import com.sysarel.customcomponents.extension.showNotificationBanner
import com.sysarel.customcomponents.notificationbanner.FleetBanner
import com.sysarel.fleetapi.common.FleetError
import com.sysarel.fleetapi.model.PaymentMethods

class PaymentProfileAddCreditCardFragment: BasePanelFragment(R.layout.fragment_payment_profile_add_credit_card) {

    /**
     * Scoped to the activity rather than the fragment, so the profile being edited, the profile
     * list and the registration flag are the same instances that earlier screens filled in. It is
     * lazy because requireActivity() fails before the fragment is attached.
     */
    private val viewModel: PaymentProfileViewModel by lazy {
        ViewModelProvider(requireActivity()).get(PaymentProfileViewModel::class.java)
    }

    /**
     * Only set from onViewCreated onward, so the activity-result and callback paths reach it
     * through safe calls.
     */
    private var binding: FragmentPaymentProfileAddCreditCardBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        analytics.trackScreen("Add Payment Method - Credit Card")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Hides the main top bar, because this screen supplies its own back button instead.
        toolbarAccessor.getTopbar(TopBarView.TopbarAccessor.Place.MAIN)?.hide()

        binding = FragmentPaymentProfileAddCreditCardBinding.bind(view).apply {
            addCreditCardComponent.init(viewModel.userEmail)
        }

        setupNavigation()
    }

    /**
     * Results from screens that the card component started arrive at the fragment, so they are
     * passed on with the request code for the component to match. The result code is not
     * consulted, and a null intent is dropped.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        data?.let {
            binding?.addCreditCardComponent?.setupIntent(requestCode, it)
        }
    }

    private fun setupNavigation() {
        binding?.let {
            it.addCreditCardButtonBack.setOnClickListener {
                back()
            }

            // The component calls this with an error, payment methods, or both, and each non-null
            // argument triggers its own block below, success first.
            it.addCreditCardComponent.resultCallback = { fleetError: FleetError?, paymentMethods: PaymentMethods? ->
                paymentMethods?.let {
                    // copy keeps the rest of the profile unchanged. If no current profile is set,
                    // the property stays null, which rules out the overview branch below.
                    viewModel.currentPaymentProfileDTO = viewModel.currentPaymentProfileDTO?.copy(paymentMethods = it)

                    activity?.showNotificationBanner(
                        title = resources.getString(R.string.payment_profile_add_credit_card_success_banner_title),
                        message = resources.getString(R.string.payment_profile_add_credit_card_success_banner_message)
                    )

                    val navController = findNavController()
                    when {
                        // Checked in order. The overview needs a current profile, a non-empty
                        // profile list and registration off. Registration alone pops back to the
                        // web screen and keeps it on the stack (inclusive is false). Anything else
                        // goes back and shows the default error banner.
                        viewModel.currentPaymentProfileDTO != null && viewModel.paymentProfileDTOs.isNotEmpty() && !viewModel.isRegistration -> {
                            // Adding credit card from payment profile overview
                            navController.navigate(PaymentProfileAddCreditCardFragmentDirections.actionPaymentProfileAddCreditCardToPaymentProfileMethodOverviewFragment(
                                saveButtonEnabled = true
                            ))
                        }
                        viewModel.isRegistration -> {
                            // Adding credit card from registration flow
                            navController.popBackStack(R.id.webFragment, false)
                        }
                        else -> {
                            // Should not be reached
                            log.error("Neither Payment Profiles Flow nor Registration flow. Aboding")
                            back()
                            showErrorAlert()
                        }
                    }
                }
                fleetError?.let {
                    showErrorAlert(it)
                    back()
                }
            }
        }
    }

    /**
     * When no error is passed, or the error's text is null, the message falls back to the default
     * error string.
     */
    private fun showErrorAlert(fleetError: FleetError? = null) {
        activity?.showNotificationBanner(
            title = resources.getString(R.string.payment_profile_add_credit_card_error_banner_title),
            message = fleetError?.error ?: resources.getString(R.string.default_error_message),
            type = FleetBanner.BannerType.Error
        )
    }
}

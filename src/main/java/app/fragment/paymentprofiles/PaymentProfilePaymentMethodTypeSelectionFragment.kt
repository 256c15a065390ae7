/*
 * Lets the user pick a payment method type to add to a payment profile, then either navigates to a
 * card or debit entry screen or runs the PayPal, iDEAL, Bancontact or Google Pay flow from here.
 * Navigation arguments are copied into an activity-scoped view model in onCreate, and its
 * isRegistration flag then decides whether the back button shows, what system back does and where
 * navigateNext goes. The iDEAL and Bancontact helpers are kept in fields so onActivityResult can
 * hand returning data back to them. Each flow shows the loading view while it runs, hides it on
 * completion and reports the outcome in a banner.
 */
package app.fragment.paymentprofiles

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.activity.addCallback
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import app.R
import app.databinding.FragmentPaymentProfilePaymentMethodTypeSelectionBinding
import app.fragment.BasePanelFragment
import app.topbar.TopBarView

import com.sysarel.businesscomponents.payment.card.CreateBancontactPayment
import com.sysarel.businesscomponents.payment.card.CreateIdealPayment
import com.sysarel.businesscomponents.payment.paymentmethods.paypal.PayPalHandler
import com.sysarel.customcomponents.extension.hide
import com.sysarel.customcomponents.extension.show
import com.sysarel.customcomponents.extension.showAlert
import com.sysarel.customcomponents.extension.showNotificationBanner
import com.sysarel.customcomponents.notificationbanner.FleetBanner
import com.sysarel.fleetapi.common.UrlChangeHandler
import com.sysarel.fleetapi.model.PaymentTypes

import io.reactivex.disposables.CompositeDisposable

import java.net.URL
import java.util.Locale

class PaymentProfilePaymentMethodTypeSelectionFragment :
    BasePanelFragment(R.layout.fragment_payment_profile_payment_method_type_selection) {
    private val args by navArgs<PaymentProfilePaymentMethodTypeSelectionFragmentArgs>()
    /**
     * Scoped to the activity, not the fragment, so the email and registration flag set here are
     * shared with the other payment profile screens using the same view model.
     */
    private val viewModel: PaymentProfileViewModel by lazy {
        ViewModelProvider(requireActivity()).get(PaymentProfileViewModel::class.java)
    }
    /**
     * Holds the Google Pay subscription; clear() in onDestroyView leaves it reusable, so a
     * recreated view can subscribe again without stacking old subscribers.
     */
    private val subscriptions = CompositeDisposable()
    /**
     * Assigned only at the end of onViewCreated, so any handler that touches binding.loadingView
     * must not run before the view exists.
     */
    private lateinit var binding: FragmentPaymentProfilePaymentMethodTypeSelectionBinding
    /**
     * Kept as fields rather than locals because onActivityResult has to reach the instance that
     * started the flow.
     */
    private var idealPayment: CreateIdealPayment? = null
    private var bancontactPayment: CreateBancontactPayment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        analytics.trackScreen("Add Payment Method")
        // The stored email is only overwritten when the argument is non-null; otherwise any value
        // already in the shared view model stays.
        args.userEmail?.let { userEmail -> viewModel.userEmail = userEmail }
        viewModel.isRegistration = args.isRegistration
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        toolbarAccessor.getTopbar(TopBarView.TopbarAccessor.Place.MAIN)?.hide()

        val binding = FragmentPaymentProfilePaymentMethodTypeSelectionBinding.bind(view).apply {
            // With the Google Pay flag off the button is hidden and never initialised, so no
            // subscription is added.
            if (localConfig.isShortNativeRegistrationGooglePayEnabled) {
                paymentMethodTypeSelectionPaymentButton.show()
                paymentMethodTypeSelectionPaymentButton.init()
                subscriptions.add(paymentMethodTypeSelectionPaymentButton.sendPaymentDataSubject.subscribe { isSuccessful ->
                    handleGooglePay(
                        isSuccessful
                    )
                })
            } else {
                paymentMethodTypeSelectionPaymentButton.hide()
            }
            paymentMethodTypeSelectionButtonBack.run {
                // The back button is hidden during registration; the click listener is still set
                // either way.
                if (viewModel.isRegistration) hide() else show()
                setOnClickListener { back() }
            }

            paymentMethodTypeSelection.run {
                // A type with a null id is logged and ignored instead of navigating.
                onItemClick = {
                    it.paymentType.paymentTypeId?.let { navigateToPaymentMethodTypeCreation(it) }
                        ?: log.error(INVALID_METHOD_TYPE)
                }
                load()
            }
        }

        this.binding = binding

        // The callback is registered for every back press on this view, so during registration
        // system back does nothing, and otherwise it asks about skipping instead of popping the
        // screen.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            if (viewModel.isRegistration.not()) showSkipAlert(view)
        }
    }

    /**
     * Card and debit types move to their own entry screens; the remaining known types run in
     * place, and any other id is only logged.
     */
    private fun navigateToPaymentMethodTypeCreation(paymentTypeId: Long) {
        when (paymentTypeId) {
            PaymentTypes.CREDIT_CARD.paymentTypeId -> findNavController().navigate(R.id.action_paymentProfilePaymentMethodTypeSelection_to_paymentProfileAddCreditCard)
            PaymentTypes.DIRECT_DEBIT.paymentTypeId -> findNavController().navigate(R.id.action_paymentProfilePaymentMethodTypeSelection_to_paymentProfileAddDebitCard)
            PaymentTypes.PAYPAL.paymentTypeId -> handlePayPal()
            PaymentTypes.IDEAL.paymentTypeId -> handleIdeal()
            PaymentTypes.BANCONTACT.paymentTypeId -> handleBancontact()
            else -> log.error(INVALID_METHOD_TYPE)
        }
    }

    /**
     * On success the banner is followed by navigateNext; on failure only the error banner shows
     * and the user stays on this list.
     */
    private fun handlePayPal() {
        binding.loadingView.showProgress()

        PayPalHandler.addPayPalPaymentMethod(
            successCallback = {
                binding.loadingView.hideProgress()
                activity?.showNotificationBanner(
                    title = getString(R.string.payment_profile_add_paypal_success_banner_title),
                    message = getString(R.string.payment_profile_add_paypal_success_banner_message)
                )
                navigateNext()
            },
            failureCallback = {
                binding.loadingView.hideProgress()
                activity?.showNotificationBanner(
                    title = getString(R.string.payment_profile_add_paypal_error_banner_title),
                    message = getString(R.string.payment_profile_add_paypal_error_banner_message),
                    type = FleetBanner.BannerType.Error
                )
            }
        )
    }

    private fun handleIdeal() {
        binding.loadingView.showProgress()

        idealPayment = CreateIdealPayment(this).apply {
            // Both branches are checked independently, so a result carrying a payment method and
            // an exception would show the success banner, navigate and then show the error banner
            // too.
            resultCallback = { exception, paymentMethod ->
                binding.loadingView.hideProgress()

                if (paymentMethod != null) {
                    activity?.showNotificationBanner(
                        title = getString(R.string.payment_profile_add_ideal_success_banner_title),
                        message = getString(R.string.payment_profile_add_ideal_success_banner_message)
                    )
                    navigateNext()
                }

                if (exception != null) {
                    activity?.showNotificationBanner(
                        title = getString(R.string.payment_profile_add_ideal_error_banner_title),
                        message = getString(R.string.payment_profile_add_ideal_error_banner_message),
                        type = FleetBanner.BannerType.Error
                    )
                }
            }
        }

        // Holder name is the profile address first name, a space and the last name when a current
        // profile exists; otherwise the userName argument, or an empty string if that is null too.
        val bankAccountHolderName =
            viewModel.currentPaymentProfileDTO?.let { paymentProfileDTO -> "${paymentProfileDTO.address.firstName} ${paymentProfileDTO.address.lastName}" }
                ?: args.userName.orEmpty()
        // The completion URL from stripePaymentAuthCompleteURL is passed along so the flow can
        // return to the backend page for the device language.
        idealPayment?.createIdealPayment(
            viewModel.userEmail,
            bankAccountHolderName,
            stripePaymentAuthCompleteURL()
        )
    }

    private fun handleBancontact() {
        binding.loadingView.showProgress()

        bancontactPayment = CreateBancontactPayment(this).apply {
            // Same result handling as iDEAL, except this callback also calls onDestroy on the
            // helper once a result arrives.
            resultCallback = { exception, paymentMethod ->
                binding.loadingView.hideProgress()

                if (paymentMethod != null) {
                    activity?.showNotificationBanner(
                        title = getString(R.string.payment_profile_add_bancontact_success_banner_title),
                        message = getString(R.string.payment_profile_add_bancontact_success_banner_message)
                    )
                    navigateNext()
                }

                if (exception != null) {
                    activity?.showNotificationBanner(
                        title = getString(R.string.payment_profile_add_bancontact_error_banner_title),
                        message = getString(R.string.payment_profile_add_bancontact_error_banner_message),
                        type = FleetBanner.BannerType.Error
                    )
                }

                bancontactPayment?.onDestroy()
            }
        }

        val bankAccountHolderName =
            viewModel.currentPaymentProfileDTO?.let { paymentProfileDTO -> "${paymentProfileDTO.address.firstName} ${paymentProfileDTO.address.lastName}" }
                ?: args.userName.orEmpty()

        // Uses the same holder-name fallback and completion URL as the iDEAL flow.
        bancontactPayment?.createBancontactPayment(
            viewModel.userEmail,
            bankAccountHolderName,
            stripePaymentAuthCompleteURL()
        )
    }

    /**
     * Receives the Boolean emitted by the payment button's sendPaymentDataSubject; true leads to
     * navigateNext, false leaves the user on this screen with an error banner.
     */
    private fun handleGooglePay(isSuccessful: Boolean) {
        if (isSuccessful) {
            activity?.showNotificationBanner(
                title = getString(R.string.payment_profile_add_bancontact_success_banner_title),
                message = getString(R.string.payment_profile_add_bancontact_success_banner_message)
            )
            navigateNext()
        } else {
            activity?.showNotificationBanner(
                title = getString(R.string.payment_profile_add_ideal_error_banner_title),
                message = getString(R.string.payment_profile_add_ideal_error_banner_message),
                type = FleetBanner.BannerType.Error
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Tied to the view lifecycle rather than onDestroy because the subscription is created in
        // onViewCreated.
        subscriptions.clear()
    }

    /**
     * Only the positive button acts, closing the panels; the negative button just dismisses the
     * dialog.
     */
    private fun showSkipAlert(view: View) {
        view.showAlert(
            title = getString(R.string.payment_profile_add_payment_method_alert_skip_title),
            message = getString(R.string.payment_profile_add_payment_method_alert_skip_message),
            positiveButton = getString(R.string.payment_profile_add_payment_method_alert_skip_button_positive) to { _: DialogInterface ->
                closePanels()
            },
            negativeButton = getString(R.string.payment_profile_add_payment_method_alert_skip_button_negative) to { _: DialogInterface -> }
        )
    }

    private fun navigateNext() {
        findNavController().apply {
            if (viewModel.isRegistration) {
                // With false as the inclusive flag, webFragment stays on the stack and becomes the
                // visible destination.
                popBackStack(R.id.webFragment, false)
            } else {
                navigate(
                    PaymentProfilePaymentMethodTypeSelectionFragmentDirections.actionPaymentProfilePaymentMethodTypeSelectionToPaymentProfileMethodOverviewFragment(
                        saveButtonEnabled = true
                    )
                )
            }
        }
    }

    /**
     * The URL opened once the payment authentication is completed.
     * Its host is taken from the UrlChangeHandler URL.
     * */
    private fun stripePaymentAuthCompleteURL(): String {
        // Falls back to a fixed https base when no URL has been set on UrlChangeHandler; only its
        // protocol and host are used below.
        val UrlChangeHandlerURL =
            UrlChangeHandler.url ?: String.format("https://%s/api/v4/", "app-backend.example")

        val BASE_URL = URL(UrlChangeHandlerURL)
        return BASE_URL.protocol + PROTOCOL_SEGMENT + BASE_URL.host + PAYMENT_AUTH_COMPLETE_SEGMENT + Locale.getDefault().language
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results with null data are ignored; otherwise the data goes to whichever of the two
        // helpers exists, both if the user has started both flows, with the request code left for
        // them to match.
        data?.let { idealPayment?.setupIntent(requestCode, it) }
        data?.let { bancontactPayment?.setupIntent(requestCode, it) }
    }

    /**
     * PAYMENT_AUTH_COMPLETE_SEGMENT already ends in "lang=", so the caller only appends the
     * language code.
     */
    private companion object {
        const val INVALID_METHOD_TYPE = "Unknown payment method was selected to proceed"
        private const val PROTOCOL_SEGMENT = "://"

        /**
         * Example: /payment-auth-complete?lang=al
         * */
        private const val PAYMENT_AUTH_COMPLETE_SEGMENT = "/payment-auth-complete?lang="
    }
}

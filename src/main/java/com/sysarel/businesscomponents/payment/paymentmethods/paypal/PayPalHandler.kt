package com.sysarel.businesscomponents.payment.paymentmethods.paypal

import android.content.Intent

import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity

import com.sysarel.fleetapi.common.ErrorHandler
import com.sysarel.fleetapi.common.FleetError
import com.sysarel.fleetapi.extension.handleStatus
import com.sysarel.fleetapi.model.PaymentMethods
import com.sysarel.payment.paypal.PayPalClient
import com.sysarel.payment.paypal.PayPalResponse

/**
 * Singleton, so activity, view model and callbacks are shared process-wide; each init() or add
 * call replaces the previous ones.
 */
object PayPalHandler {

    // Static variables
    private const val PAYPAL_BRAINTREE_IDENTIFIER = ".braintree"
    private const val PAYPAL_PAYMENT_METHOD = "PayPal"

    // Instance variables
    private lateinit var activity: AppCompatActivity
    private var viewModel: PayPalViewModel? = null
    private var viewModelOwner: AppCompatActivity? = null
    private var successCallback: () -> Unit = {}
    private var failureCallback: (FleetError) -> Unit = {}

    /**
     * PayPal success does not finish the flow: the nonce is first registered as a PayPal payment
     * method, and successCallback runs only after that request succeeds.
     */
    private val payPalSuccessCallback: (PayPalResponse) -> Unit = { response ->
        viewModel?.createPaymentMethod(PaymentMethods(type = PAYPAL_PAYMENT_METHOD, nonce = response.nonce))
    }
    private val payPalFailureCallback: (Exception) -> Unit = { exception ->
        handleError(exception)
    }

    /**
     * Sets the activity of the handler.
     *
     * @param activity The given activity instance.
     */
    fun init(
        activity: AppCompatActivity
    ) {
        this.activity = activity

        // Called after the activity is stored, because the observers below are bound to
        // this.activity.
        setupViewModel(activity)
    }

    /**
     * Starts to add the users PayPal account as a payment method.
     *
     * @param successCallback The function which gets invoked if the process to add the users PayPal account was successful.
     * @param failureCallback The function which gets invoked if there was an error while adding the users PayPal account.
     *
     */
    fun addPayPalPaymentMethod(
        successCallback: () -> Unit = {},
        failureCallback: (FleetError) -> Unit = {}
    ) {
        this.successCallback = successCallback
        this.failureCallback = failureCallback

        // With no view model, init() was never called, so the failure callback gets an error
        // instead of the call being silently skipped.
        viewModel?.fetchPayPalClientSecret() ?: handleError(IllegalStateException("init() method must be called."))
    }

    /**
     * Checks whether the given intent is a PayPal (Braintree) redirect for this application.
     *
     * @param intent The given intent.
     * @param applicationId The application identifier for the current active application.
     *
     */
    fun isPayPalIntent(
        intent: Intent?,
        applicationId: String
    ): Boolean = intent?.dataString?.startsWith("$applicationId$PAYPAL_BRAINTREE_IDENTIFIER") ?: false

    private fun setupViewModel(
        activity: AppCompatActivity
    ) {
        // Each activity gets its own view model and observers; repeated init() calls with the
        // same activity keep its existing view model.
        if (viewModel != null && viewModelOwner === activity) return

        val viewModel: PayPalViewModel by activity.viewModels()

        // A received client secret immediately starts the PayPal client flow with the shared
        // success and failure handlers.
        viewModel.clientSecretLiveData
            .observe(this.activity) { resource ->
                resource.handleStatus({ response ->
                    PayPalClient(this.activity, response?.data?.clientSecret)
                        .start(payPalSuccessCallback, payPalFailureCallback)
                }, { error ->
                    handleError(error)
                })
            }
        viewModel.createPaymentMethodLiveData
            .observe(this.activity) { resource ->
                resource.handleStatus({
                    successCallback()
                }, { error ->
                    handleError(error)
                })
            }

        this.viewModel = viewModel
        viewModelOwner = activity
    }

    private fun handleError(
        error: Any?
    ) {
        // Exceptions become a FleetError built from their message; anything else, including null
        // mapped to a plain object, goes through ErrorHandler.
        val fleetError = when (error) {
            is Exception -> FleetError(
                errorDescription = error.localizedMessage ?: "An unknown error occurred"
            )
            else -> ErrorHandler.handleResponse(error ?: Any())
        }

        failureCallback(fleetError)
    }
}

/*
 * Runs a PayPal vault flow through Braintree as one shared singleton. init must run first: it
 * stores the config, creates the clients and registers the object as a lifecycle observer on the
 * activity. requestBillingAgreement starts tokenization, which leaves the app for the browser.
 * When the activity resumes, onResume collects the browser-switch result and hands it to
 * PayPalClient. That result ends in successCallback with a PayPalResponse or in failureCallback
 * with an exception. Calling init again replaces all shared state with the new config.
 */
package com.sysarel.payment.paypal

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.braintreepayments.api.BraintreeClient
import com.braintreepayments.api.BrowserSwitchResult
import com.braintreepayments.api.PayPalClient
import com.braintreepayments.api.PayPalVaultRequest

object PayPalPayment : PayPalPaymentMethod, LifecycleObserver {

    /**
     * Both clients stay null until init; the null checks below report to failureCallback instead
     * of throwing.
     */
    private var braintreeClient: BraintreeClient? = null
    private var payPalClient: PayPalClient? = null

    /**
     * Reading this before init throws UninitializedPropertyAccessException.
     */
    private lateinit var payPalConfig: PayPalConfig

    override fun init(paymentConfig: PayPalConfig) {
        payPalConfig = paymentConfig
        // Observing the lifecycle lets onResume pick up the result once the user returns from the
        // browser.
        payPalConfig.activity.lifecycle.addObserver(this)
        braintreeClient = BraintreeClient(payPalConfig.activity, paymentConfig.token)
        // The !! holds because braintreeClient was assigned on the previous line.
        payPalClient = PayPalClient(braintreeClient!!)
    }

    override fun requestBillingAgreement(paymentData: PayPalData) {
        if (payPalClient == null) {
            val exception = IllegalStateException("PayPalClient could not be initialized")
            payPalConfig.failureCallback(exception)
            return
        }

        val payPalRequest = PayPalVaultRequest()

        // This callback only reports failures to start; account details arrive later through
        // onResume.
        payPalClient?.tokenizePayPalAccount(payPalConfig.activity, payPalRequest) { exception ->
            if (exception != null) {
                payPalConfig.failureCallback(exception)
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    @Suppress("unused")
    private fun onResume() {
        // A null result, when nothing was delivered, is ignored by handleBrowserSwitchResult.
        val browserSwitchResult = braintreeClient?.deliverBrowserSwitchResult(payPalConfig.activity)
        handleBrowserSwitchResult(browserSwitchResult)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    @Suppress("unused")
    private fun onDestroy() {
        // Unregisters so the destroyed activity no longer drives this object; the stored config
        // stays until the next init.
        payPalConfig.activity.lifecycle.removeObserver(this)
    }

    private fun handleBrowserSwitchResult(browserSwitchResult: BrowserSwitchResult?) {
        if (browserSwitchResult != null) {
            if (payPalClient == null) {
                val exception = IllegalStateException("PayPalClient could not be initialized")
                payPalConfig.failureCallback(exception)
                return
            }

            payPalClient?.onBrowserSwitchResult(browserSwitchResult) { payPalAccountNonce, exception ->
                if (payPalAccountNonce != null) {
                    // Copies the nonce's account fields, with its string value as the nonce.
                    val payPalResult = PayPalResponse(
                        firstName = payPalAccountNonce.firstName,
                        lastName = payPalAccountNonce.lastName,
                        nonce = payPalAccountNonce.string,
                        phone = payPalAccountNonce.phone,
                        email = payPalAccountNonce.email
                    )

                    payPalConfig.successCallback(payPalResult)
                } else {
                    // If there is neither a nonce nor an exception, a generic exception is passed,
                    // so the caller still gets a non-null error.
                    payPalConfig.failureCallback(
                        exception ?: IllegalStateException("An unknown error occurred")
                    )
                }
            }
        }
    }
}

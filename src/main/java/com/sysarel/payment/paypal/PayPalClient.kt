package com.sysarel.payment.paypal

import androidx.appcompat.app.AppCompatActivity

/**
 * Starts adding a PayPal account for the given client token (Braintree authorization), through
 * PayPalPayment and Braintree's PayPal client. The result arrives after the browser returns to
 * the activity.
 */
class PayPalClient(
    private val activity: AppCompatActivity,
    private val token: String?
) {

    /**
     * Without a client token nothing is started and failureCallback gets the error at once.
     */
    fun start(
        successCallback: (PayPalResponse) -> Unit,
        failureCallback: (Exception) -> Unit
    ) {
        // Null and "" both fail here, so PayPalConfig is only ever built with a non-empty token.
        if (token.isNullOrEmpty()) {
            failureCallback(IllegalStateException("No PayPal client token"))
            return
        }
        // init must come before requestBillingAgreement; the callbacks reach the caller through
        // the config.
        PayPalPayment.init(PayPalConfig(token, activity, successCallback, failureCallback))
        PayPalPayment.requestBillingAgreement(PayPalData())
    }
}

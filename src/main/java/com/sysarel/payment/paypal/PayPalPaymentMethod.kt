package com.sysarel.payment.paypal

/**
 * Adds a PayPal account through a billing agreement: [init] first, then
 * [requestBillingAgreement]; the result goes to the config's callbacks.
 */
interface PayPalPaymentMethod {
    fun init(paymentConfig: PayPalConfig)

    /**
     * Runs after init; its outcome goes to the callbacks held in the config.
     */
    fun requestBillingAgreement(paymentData: PayPalData)
}

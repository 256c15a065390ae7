package com.sysarel.payment.payfort

/**
 * A one-time payment through the Payfort SDK: [init] with the merchant settings first, then
 * [requestOneTimePayment].
 */
interface PayfortPaymentMethod {
    fun init(paymentConfig: PayfortConfig)

    /**
     * The outcome returns through the implementer's callbacks; this returns nothing.
     */
    fun requestOneTimePayment(paymentData: PayfortPaymentData)
}

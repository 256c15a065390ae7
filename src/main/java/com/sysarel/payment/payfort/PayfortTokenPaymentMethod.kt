package com.sysarel.payment.payfort

import com.sysarel.paymentapi.model.PaymentData

/**
 * Tokenizes a card with Payfort; the token arrives through the implementer's callbacks.
 */
interface PayfortTokenPaymentMethod {
    /**
     * Returns whether the request was started.
     */
    fun getToken(paymentData: PaymentData): Boolean
}

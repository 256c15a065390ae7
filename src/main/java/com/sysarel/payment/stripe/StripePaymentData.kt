/*
 * Holds the payment price as text and its status; defaults are "0" and ESTIMATED.
 */
package com.sysarel.payment.stripe

import com.sysarel.payment.base.PaymentData

data class StripePaymentData(
    val price: String = "0",
    val paymentStatus: PaymentStatus = PaymentStatus.ESTIMATED
) : PaymentData

/*
 * Wraps a PaymentResponse so it can be passed as PaymentData.
 */
package com.sysarel.payment.payfort

import com.sysarel.payment.base.PaymentData
import com.sysarel.paymentapi.model.PaymentResponse

data class PayfortPaymentData(
    val paymentResponse: PaymentResponse
) : PaymentData

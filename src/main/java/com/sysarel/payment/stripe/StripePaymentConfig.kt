/*
 * Holds the Stripe key used to set up Stripe payments.
 */
package com.sysarel.payment.stripe

import com.sysarel.payment.base.PaymentConfig

data class StripePaymentConfig(
    val stripeKey: String
) : PaymentConfig

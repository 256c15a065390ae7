/*
 * Wraps the Stripe PaymentMethod that a successful payment step returns.
 */
package com.sysarel.payment.stripe

import com.stripe.android.model.PaymentMethod
import com.sysarel.payment.base.ResponseState

data class StripeResponseState(val source: PaymentMethod) : ResponseState

package com.sysarel.payment.paypal

import com.sysarel.payment.base.PaymentData

/**
 * The input of a PayPal billing agreement request; the vault request needs no values from it.
 */
class PayPalData : PaymentData

/*
 * Configuration values for the Payfort payment method, passed through the shared PaymentConfig
 * type.
 */
package com.sysarel.payment.payfort

import com.sysarel.payment.base.PaymentConfig

data class PayfortConfig(
    val accessCode: String,
    val merchantIdentifier: String,
    val shaRequestPhrase: String,
    val language: String
) : PaymentConfig

/*
 * Holds the token and host activity used to create the PayPal clients, plus callbacks for results;
 * both callbacks default to doing nothing.
 */
package com.sysarel.payment.paypal

import androidx.appcompat.app.AppCompatActivity

import com.sysarel.payment.base.PaymentConfig

data class PayPalConfig(
    val token: String,
    val activity: AppCompatActivity,
    val successCallback: (response: PayPalResponse) -> Unit = {},
    val failureCallback: (exception: Exception) -> Unit = {}
) : PaymentConfig

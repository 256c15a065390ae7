package com.sysarel.paymentapi.model

/**
 * PayFort's answer (the SDK token response, or the parameters of the tokenization result page),
 * read with the snake_case Gson of PayfortModule; it also carries the parameters of a payment
 * request built from it. responseCode 18000 means success for a tokenization; sdkToken is filled
 * in from the SDK token response before the payment is started.
 */
data class PaymentResponse(
    val responseCode: Int? = null,
    val responseMessage: String? = null,
    val command: String? = null,
    val amount: String? = null,
    val currency: String? = null,
    val language: String? = null,
    val customerEmail: String? = null,
    val invoiceId: Long? = null,
    val eci: String? = null,
    val tokenName: String? = null,
    val merchantExtra: String? = null,
    var sdkToken: String? = null
)

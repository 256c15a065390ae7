package com.sysarel.paymentapi.model

/**
 * A request to PayFort: the SDK token request (sent as a JSON body) or the card tokenization
 * request (sent as form fields). Gson writes the fields in snake_case (PayfortModule), so
 * accessCode goes out as access_code; null fields are left out. The SHA request phrase only
 * signs the request: it is transient, so it is never sent or logged. The card holder's name is
 * kept with the card data, though the tokenization form does not send it.
 */
data class PaymentData(
    val accessCode: String? = null,
    val deviceId: String? = null,
    val language: String? = null,
    val merchantIdentifier: String? = null,
    val merchantReference: String? = null,
    val serviceCommand: String? = null,
    val cardNumber: String? = null,
    val cardSecurityCode: String? = null,
    val expiryDate: String? = null,
    val holderName: String? = null,
    @Transient val shaRequestPhrase: String? = null,
    var signature: String? = null
)

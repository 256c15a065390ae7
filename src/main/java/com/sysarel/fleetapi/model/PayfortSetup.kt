package com.sysarel.fleetapi.model

/**
 * Payfort's setup: the signed values the Payfort SDK needs to tokenize a card.
 */
data class PayfortSetup(
    val clientSecret: PayfortCredentials? = null,
    val apiKey: String? = null,
    val gatewayId: Long? = null
)

/**
 * These are handed on as received. The signature belongs with the other values, so none of them
 * should be altered on its own.
 */
data class PayfortCredentials(
    val accessCode: String? = null,
    val language: String? = null,
    val merchantIdentifier: String? = null,
    val merchantReference: String? = null,
    val signature: String? = null,
    val serviceCommand: String? = null
)

package com.sysarel.fleetapi.model

/**
 * Setup data of a payment gateway: the client secret of a Stripe setup intent or a Braintree
 * client token, with the publishable key and the gateway it belongs to.
 */
data class ClientSecret(
    val clientSecret: String? = null,
    val apiKey: String? = null,
    val gatewayId: Long? = null
)

package com.sysarel.fleetapi.model

/**
 * The gateways the app has a client for, by backend id and name.
 */
enum class PaymentGateways(val providerId: Long, val providerName: String) {
    /**
     * providerId is the backend's gateway id, the value that the gatewayId fields carry.
     */
    STRIPE(1, "stripe"),
    BRAINTREE(2, "braintree"),
    PAYFORT(3, "payfort")
}

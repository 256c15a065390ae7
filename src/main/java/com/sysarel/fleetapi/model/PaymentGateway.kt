package com.sysarel.fleetapi.model

/**
 * A payment provider the fleet works with and the payment types it handles.
 */
data class PaymentGateway(
    val id: Long? = null,
    val name: String? = null,
    val apiKey: String? = null,
    val paymentTypes: List<PaymentType>? = null
)

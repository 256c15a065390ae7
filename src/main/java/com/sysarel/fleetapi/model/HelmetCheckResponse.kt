package com.sysarel.fleetapi.model

/**
 * The stored helmet check.
 */
data class HelmetCheckResponse(
    val reservationId: Long? = null,
    val type: String? = null,
    val result: Boolean? = null
)

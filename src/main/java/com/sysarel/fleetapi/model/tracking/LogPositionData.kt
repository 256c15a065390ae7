package com.sysarel.fleetapi.model.tracking

/**
 * Where the event happened and, when logged in, who was there.
 */
data class LogPositionData(
    val lat: Double,
    val lon: Double,
    val userId: Long? = null
)

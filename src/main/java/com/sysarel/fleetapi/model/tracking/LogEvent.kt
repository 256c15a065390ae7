package com.sysarel.fleetapi.model.tracking

/**
 * A tracking event sent to the v3 log endpoint, e.g. "appOpen" with the position.
 */
data class LogEvent(
    val event: String,
    val data: LogPositionData? = null
)

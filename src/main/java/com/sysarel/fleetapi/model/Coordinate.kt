package com.sysarel.fleetapi.model

/**
 * A position whose numbers the caller has already formatted; the v3 map endpoints take them as
 * query strings.
 */
data class Coordinate(
    val lat: String,
    val lon: String
)

package com.sysarel.fleetapi.model

/**
 * The visible map area, given by its south-west and north-east corners.
 */
data class BoundsCoordinate(
    val southWest: Coordinate,
    val northEast: Coordinate
)

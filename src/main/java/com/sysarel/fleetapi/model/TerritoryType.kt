package com.sysarel.fleetapi.model

/**
 * How a territory is drawn: the business area (DEFAULT) or an area with parking or speed rules.
 */
enum class TerritoryType {
    DEFAULT,
    NOPARKING,
    LOWSPEED
}

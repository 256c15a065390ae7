package com.sysarel.fleetapi.model

/**
 * A map area with its polygons; triggers are set on incentive territories only.
 */
data class Territory(
    val territoryId: Int? = null,
    val locationId: Int? = null,
    val title: String? = null,
    val descLong: String? = null,
    val iconUrl: String? = null,
    val color: String? = null,
    val type: TerritoryType? = null,
    var polygons: List<Polygon> = emptyList(),
    val triggers: List<Trigger>? = null
)

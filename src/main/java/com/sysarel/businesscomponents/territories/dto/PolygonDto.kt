/*
 * Pairs a territory's integer id with its polygon's coordinate list.
 */
package com.sysarel.businesscomponents.territories.dto

import com.sysarel.fleetapi.model.PolygonCoordinate

data class PolygonDto(
        val territoryId: Int,
        val coordinateList: List<PolygonCoordinate>
) {
}

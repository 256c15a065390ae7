/*
 * Fetches vehicles by map area, by nearest position or by id through getResult, which turns the
 * response or an exception into a Resource. Lookup by UUID instead returns the service's Single
 * directly.
 */
package com.sysarel.fleetapi.repository.vehicle

import com.sysarel.fleetapi.model.BoundsCoordinate
import com.sysarel.fleetapi.model.Coordinate
import com.sysarel.fleetapi.model.Vehicle
import com.sysarel.fleetapi.repository.base.BaseRemoteDataSource
import com.sysarel.fleetapi.service.VehicleService
import io.reactivex.Single
import javax.inject.Inject

class VehicleRemoteDataSource @Inject constructor(
    private val service: VehicleService
) : BaseRemoteDataSource() {

    /** The vehicles within the area between the two corners. */
    suspend fun getVehicles(boundsCoordinate: BoundsCoordinate) = getResult {
        // The south-west corner fills lat1 and lon1, and the north-east corner fills lat2 and
        // lon2.
        service.getVehicles(
            lat1 = boundsCoordinate.southWest.lat,
            lon1 = boundsCoordinate.southWest.lon,
            lat2 = boundsCoordinate.northEast.lat,
            lon2 = boundsCoordinate.northEast.lon
        )
    }

    suspend fun getNearestVehicles(coordinate: Coordinate) = getResult {
        service.getNearestVehicles(coordinate.lat, coordinate.lon)
    }

    suspend fun getVehicleById(id: Long, includeFleetAddons: Boolean, forceRefresh: Boolean) =
        getResult { service.getVehicleById(id, includeFleetAddons, forceRefresh) }

    /**
     * Bypasses getResult, so errors reach the caller through the Single and are not turned into a
     * FleetError.
     */
    fun getVehicleByUUID(uuid: String, includeFleetAddons: Boolean, forceRefresh: Boolean): Single<Vehicle> =
        service.getVehicleByUUID(uuid, includeFleetAddons, forceRefresh)
}

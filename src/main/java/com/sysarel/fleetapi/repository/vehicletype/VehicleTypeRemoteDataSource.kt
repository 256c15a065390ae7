/*
 * Fetches the vehicle types through getResult, which turns the response or a thrown exception into
 * a Resource.
 */
package com.sysarel.fleetapi.repository.vehicletype

import com.sysarel.fleetapi.repository.base.BaseRemoteDataSource
import com.sysarel.fleetapi.service.VehicleTypeService
import javax.inject.Inject

class VehicleTypeRemoteDataSource @Inject constructor(
    private val service: VehicleTypeService
) : BaseRemoteDataSource() {

    suspend fun getVehicleTypes() = getResult { service.getVehicleTypes() }
}

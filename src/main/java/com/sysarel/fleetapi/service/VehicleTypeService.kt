/*
 * Suspending v3 call; the Retrofit Response leaves checking the status and error body to the
 * caller.
 */
package com.sysarel.fleetapi.service

import com.sysarel.fleetapi.model.VehicleType
import retrofit2.Response
import retrofit2.http.GET

interface VehicleTypeService : BaseService {

    @GET("/api/prod/v3.02/vehicleTypes")
    suspend fun getVehicleTypes(): Response<List<VehicleType>>
}

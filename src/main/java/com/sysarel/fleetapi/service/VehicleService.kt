/*
 * Retrofit interface for vehicle lookups: two coordinate queries return lists, and two
 * single-vehicle lookups take flags for fleet addons and forced refresh.
 */
package com.sysarel.fleetapi.service

import com.sysarel.fleetapi.model.Vehicle
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface VehicleService : BaseService {

    /**
     * Coordinates are sent as strings, so callers format the numbers before making the call.
     */
    @GET("/api/prod/v3.02/map/cars")
    suspend fun getVehicles(
        @Query("lat1") lat1: String,
        @Query("lon1") lon1: String,
        @Query("lat2") lat2: String,
        @Query("lon2") lon2: String
    ): Response<List<Vehicle>>

    @GET("/api/prod/v3.02/cars")
    suspend fun getNearestVehicles(
        @Query("lat") lat: String,
        @Query("lon") lon: String
    ): Response<List<Vehicle>>

    @GET("/api/prod/v3.02/cars/{vehicleId}")
    suspend fun getVehicleById(
        @Path("vehicleId") id: Long,
        @Query("includeFleetAddons") includeFleetAddons: Boolean,
        @Query("forceRefresh") forceRefresh: Boolean
    ): Response<Vehicle>

    /**
     * Uses the same cars path as getVehicleById but with a UUID segment, and non-success responses
     * arrive as a Single error instead of a Response.
     */
    @GET("/api/prod/v3.02/cars/{vehicleUUID}")
    fun getVehicleByUUID(
        @Path("vehicleUUID") uuid: String,
        @Query("includeFleetAddons") includeFleetAddons: Boolean,
        @Query("forceRefresh") forceRefresh: Boolean
    ): Single<Vehicle>

}

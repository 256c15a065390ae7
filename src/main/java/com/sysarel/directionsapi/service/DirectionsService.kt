package com.sysarel.directionsapi.service

import com.sysarel.directionsapi.model.DirectionsResponse
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The directions web service: a walking route between two "lat,lng" points.
 */
interface DirectionsService {

    /**
     * Every request asks for a walking route; origin, destination and key are appended as query
     * parameters.
     */
    @GET("maps/api/directions/json?mode=walking")
    fun getJsonDirections(
        @Query("origin") origin: String,
        @Query("destination") destination: String,
        @Query("key") key: String
    ): Single<DirectionsResponse>
}

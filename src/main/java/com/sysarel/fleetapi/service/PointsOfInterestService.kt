/*
 * Retrofit interface that fetches points of interest for the area given by two latitude and two
 * longitude query values, delivered once as an RxJava Single wrapped in BaseResponse.
 */
package com.sysarel.fleetapi.service

import com.sysarel.fleetapi.model.PointOfInterest
import com.sysarel.fleetapi.model.base.BaseResponse
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

interface PointsOfInterestService {

    @GET("config/points-of-interest/cached")
    fun getPointsOfInterest(
        @Query("lat1") lat1: Double,
        @Query("lat2") lat2: Double,
        @Query("lon1") lon1: Double,
        @Query("lon2") lon2: Double
    ): Single<BaseResponse<List<PointOfInterest>>>

}

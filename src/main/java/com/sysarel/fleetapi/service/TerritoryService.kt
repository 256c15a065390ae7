package com.sysarel.fleetapi.service

import com.sysarel.fleetapi.model.Territory
import com.sysarel.fleetapi.model.base.BaseResponse
import io.reactivex.Single
import retrofit2.http.GET

/**
 * Two APIs: the zones come from v3 as a bare list, the incentive areas from v4 inside
 * BaseResponse.
 */
interface TerritoryService : BaseService {

    /** Business areas and no-parking/low-speed zones. */
    @GET("/api/prod/v3.02/territories")
    fun getTerritories(): Single<List<Territory>>

    /** Areas with a fee, credit or discount on starting, parking or returning a vehicle. */
    @GET("territories/incentives")
    fun getIncentiveTerritories(): Single<BaseResponse<List<Territory>>>
}

package com.sysarel.fleetapi.service

import com.sysarel.fleetapi.model.RentAddonType
import com.sysarel.fleetapi.model.base.BaseResponse
import io.reactivex.Single
import retrofit2.http.GET

/**
 * A v4 endpoint; the add-ons come wrapped in BaseResponse.
 */
interface RentService : BaseService {

    /** The add-ons bookable with a rental, grouped by type. */
    @GET("rent/addon-types")
    fun getAddonTypes(): Single<BaseResponse<List<RentAddonType>>>
}

package com.sysarel.fleetapi.service

import com.sysarel.fleetapi.model.base.BaseResponse
import com.sysarel.fleetapi.model.config.FleetConfig
import retrofit2.Response
import retrofit2.http.GET

/**
 * A suspend call returning Response, so an HTTP error comes back as a value instead of an
 * exception.
 */
interface ConfigService : BaseService {

    /**
     * The remote configuration of the app (feature switches, support contacts, ...).
     */
    @GET("config/app")
    suspend fun getConfig(): Response<BaseResponse<FleetConfig>>
}

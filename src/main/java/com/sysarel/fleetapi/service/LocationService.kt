/*
 * The absolute v3 path skips the v4 base URL, and the cities come back as a bare list.
 */
package com.sysarel.fleetapi.service

import com.sysarel.fleetapi.model.Location
import io.reactivex.Single
import retrofit2.http.GET

interface LocationService : BaseService {

    /** The cities the fleet serves. */
    @GET("/api/prod/v3.02/locations")
    fun getLocations(): Single<List<Location>>
}

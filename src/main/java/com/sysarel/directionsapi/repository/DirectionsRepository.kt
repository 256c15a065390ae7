/*
 * Sends each request for JSON directions between an origin and a destination to the directions
 * service, passing the key along and applying subscribeOnIO to the returned Single.
 */
package com.sysarel.directionsapi.repository

import com.sysarel.directionsapi.model.DirectionsResponse
import com.sysarel.directionsapi.service.DirectionsService
import com.sysarel.fleetapi.extension.subscribeOnIO
import io.reactivex.Single

class DirectionsRepository(
    private val directionsService: DirectionsService
) {
    fun getJsonDirections(
        origin: String,
        destination: String,
        key: String
    ): Single<DirectionsResponse> = directionsService.getJsonDirections(
        origin = origin,
        destination = destination,
        key = key
    ).subscribeOnIO()
}

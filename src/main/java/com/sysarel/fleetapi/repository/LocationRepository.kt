/*
 * Exposes the locations from the location service as a Single of the list, passed through
 * subscribeOnIO and never cached here.
 */
package com.sysarel.fleetapi.repository

import com.sysarel.fleetapi.extension.subscribeOnIO
import com.sysarel.fleetapi.model.Location
import com.sysarel.fleetapi.service.LocationService
import io.reactivex.Single
import javax.inject.Inject

class LocationRepository @Inject constructor(private val service: LocationService) {

    /** A new request on every read. */
    val locations: Single<List<Location>>
        get() = service.getLocations().subscribeOnIO()
}

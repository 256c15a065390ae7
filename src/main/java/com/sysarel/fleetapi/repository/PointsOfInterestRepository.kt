package com.sysarel.fleetapi.repository

import com.sysarel.fleetapi.extension.subscribeOnIO
import com.sysarel.fleetapi.model.LatLng
import com.sysarel.fleetapi.service.PointsOfInterestService
import javax.inject.Inject

/**
 * Corners are taken as given, so latLng1 must hold the minimum and latLng2 the maximum of both lat
 * and lon.
 */
class PointsOfInterestRepository @Inject constructor(private val service: PointsOfInterestService) {
    fun getPointsOfInterest(latLng1: LatLng, latLng2: LatLng) =
        service.getPointsOfInterest(
            latMin = latLng1.lat,
            latMax = latLng2.lat,
            lonMin = latLng1.lon,
            lonMax = latLng2.lon
        ).subscribeOnIO()
}

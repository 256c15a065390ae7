/*
 * Requests points of interest for a region bounded by two coordinates.
 */
package com.sysarel.fleetapi.repository

import com.sysarel.fleetapi.extension.subscribeOnIO
import com.sysarel.fleetapi.model.LatLng
import com.sysarel.fleetapi.service.PointsOfInterestService
import javax.inject.Inject

class PointsOfInterestRepository @Inject constructor(private val service: PointsOfInterestService) {
    /**
     * The two points are split by axis: lat1 and lon1 come from latLng1, and lat2 and lon2 from
     * latLng2. Nothing is sorted or swapped.
     */
    fun getPointsOfInterest(latLng1: LatLng, latLng2: LatLng) =
        service.getPointsOfInterest(
            lat1 = latLng1.lat,
            lat2 = latLng2.lat,
            lon1 = latLng1.lon,
            lon2 = latLng2.lon
        ).subscribeOnIO()
}

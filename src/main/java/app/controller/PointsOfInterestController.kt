/*
 * Fetches points of interest for the area given by two coordinates and delivers the list on the
 * Android main thread.
 */
package app.controller

import com.sysarel.fleetapi.api.FleetAPI
import com.sysarel.fleetapi.model.LatLng
import com.sysarel.fleetapi.model.PointOfInterest
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Inject

class PointsOfInterestController @Inject constructor(private val fleetAPI: FleetAPI) {
    /**
     * Entries with a null pinNormalImage are dropped, so if every entry lacks one an empty list is
     * emitted.
     */
    fun getPointsOfInterest(
        latLng1: LatLng,
        latLng2: LatLng
    ): Observable<List<PointOfInterest>> =
        fleetAPI.pointsOfInterest.getPointsOfInterest(latLng1, latLng2)
            .map { response -> response.data.filter { it.pinNormalImage != null } }
            .toObservable()
            .observeOn(AndroidSchedulers.mainThread())
}

/*
 * Reports app opens to the fleet API, and app start or resume events to analytics and a
 * TrackingManager. The shared subscription container holds pending API requests. dispose() clears
 * them but leaves the handler usable for later calls.
 */
package app.handler

import app.tracking.AnalyticsWrapper
import app.tracking.TrackingManager
import com.google.android.gms.maps.model.LatLng
import com.sysarel.fleetapi.api.FleetAPI
import com.sysarel.fleetapi.extension.disposeWith
import com.sysarel.fleetapi.model.base.DefaultV3Response
import com.sysarel.lib_logger.WunderLogger
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class TrackingHandler @Inject constructor(
    private val api: FleetAPI,
    private val analytics: AnalyticsWrapper,
    private val log: WunderLogger,
    private val trackingDataHandler: TrackingDataHandler
) {

    private val compositeDisposable = CompositeDisposable()

    fun dispose() {
        compositeDisposable.clear()
    }

    @JvmOverloads
    fun trackAppOpen(lat: Double, lon: Double, userId: Long?,
                     onSuccess: (DefaultV3Response) -> Unit = {},
                     onError: (Throwable) -> Unit = {}) {
        // The last flag tells whether the data is private (the strip preference): then the log
        // goes without the position.
        api.log.trackAppOpen(lat, lon, userId, trackingDataHandler.stripPrivateData())
            .observeOn(AndroidSchedulers.mainThread())
            .toObservable()
            .subscribe(
                { onSuccess(it) },
                { onError(it); log.error(it) }
            )
            .disposeWith(compositeDisposable)
    }

    /**
     * isOnStart chooses a started event over a resumed one. A null location sends the event
     * without coordinates, and trackingManager gets the matching event in both cases.
     */
    fun trackAppLifecycle(isOnStart: Boolean, location: LatLng?, trackingManager: TrackingManager) {

        if (isOnStart) {
            if (location != null) {
                analytics.trackAppStarted(location.latitude, location.longitude)
            } else {
                analytics.trackAppStarted()
            }
            trackingManager.trackAppStarted()
        } else {
            if (location != null) {
                analytics.trackAppResumed(location.latitude, location.longitude)
            } else {
                analytics.trackAppResumed()
            }
            trackingManager.trackAppResumed()
        }
    }
}

/*
 * Fetches all locations, converts each to a LocationDTO, and stores both the full list and the
 * subset flagged for the location selector. The caller gets the Disposable and owns cancellation;
 * both lists stay empty, or keep their previous values, until a fetch succeeds.
 */
package app.handler

import app.dto.LocationDTO
import com.sysarel.fleetapi.api.FleetAPI
import com.sysarel.fleetapi.extension.observeOnMain
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * Handler to perform network requests to fetch app-wide location info
 */
class LocationHandler @Inject constructor(private val api: FleetAPI) {

    /** All fetched locations */
    var locationsList: List<LocationDTO> = emptyList()
        private set
    /** Locations to be shown in the location selector */
    var locationsPickerList: List<LocationDTO> = emptyList()
        private set

    /**
     * retryWhen delays each error by REQUEST_RETRY_DELAY seconds and then resubscribes, so a
     * failing request is retried every 3 seconds with no limit.
     */
    fun requestLocation(onSuccess: () -> Unit = {}, onError: (Throwable) -> Unit): Disposable =
        api.location.locations
            .observeOnMain()
            .retryWhen { it.delay(REQUEST_RETRY_DELAY, TimeUnit.SECONDS) }
            .flatMap {
                Single.just(it.map { LocationDTO(it) })
            }
            .subscribe({
                            locationsList = it!!
                            locationsPickerList = it.filter { locationDTO -> locationDTO.showInLocationSelector }
                        onSuccess()
            }, { onError(it) })

    companion object {
        private const val REQUEST_RETRY_DELAY = 3L // 3 seconds
    }
}

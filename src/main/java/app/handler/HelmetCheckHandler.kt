/*
 * Sends a helmet-check notification for a reservation through the injected API and calls the
 * caller's success or error callback on the main thread. The api and log fields are filled by
 * injection in init, so they can be used once the object is constructed.
 */
package app.handler

import app.injection.ApplicationModule
import com.sysarel.fleetapi.api.FleetAPI
import com.sysarel.lib_logger.WunderLogger
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import javax.inject.Inject

class HelmetCheckHandler {

  @Inject lateinit var api: FleetAPI
  @Inject lateinit var log: WunderLogger

  private var disposable: Disposable? = null

  init {
    ApplicationModule.getAggregatorEntryPoint().inject(this)
  }

  fun onDestroy() {
    disposable?.dispose()
  }

  fun sendHelmetCheck(
      reservationId: Long,
      onSuccess: () -> Unit = {},
      onError: () -> Unit = {}
  ) {
    val single = api.notification.sendHelmetCheck(reservationId)
    // Each call replaces the stored subscription, so onDestroy disposes only the most recent
    // request.
    disposable = single.observeOn(AndroidSchedulers.mainThread())
        .toObservable()
        .subscribe(
            { onSuccess() },
            {
              onError()
              log.error(it!!)
            })
  }

  companion object {
    var requestNext: () -> Unit = {}
  }
}

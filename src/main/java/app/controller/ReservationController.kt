/*
 * Loads one reservation by running an Rx request inside a coroutine on the main scope, converting
 * the response with toLegacyReservation and reporting through onSuccess or onError.
 */
package app.controller

import app.extension.toLegacyReservation
import app.model.Reservation
import com.sysarel.businesscomponents.extension.toSingle
import com.sysarel.fleetapi.api.FleetAPI
import com.sysarel.lib_logger.WunderLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import javax.inject.Inject
import kotlin.coroutines.resume

/**
 * [ReservationController] handles the task of retrieving Reservation data from the backend server.
 */
class ReservationController @Inject constructor(private val fleetAPI: FleetAPI, val log: WunderLogger) {
    /**
     * MainScope dispatches on the main thread, so both callbacks run there.
     */
    private val mainScope: CoroutineScope = MainScope()

    fun getReservation(
        userId: Long,
        reservationId: Long,
        onSuccess: (reservation: Reservation) -> Unit,
        onError: (throwable: Throwable) -> Unit
    ): Job =
        mainScope.launch {
            val reservation = fleetAPI.reservation
                .getReservation(userId, reservationId).toSingle().toObservable()
                .map { it.data?.toLegacyReservation(log) }

            // Suspends until one callback has run, so the returned Job stays active for the whole
            // request.
            suspendCancellableCoroutine<Unit> { cont ->
                val disposable = reservation.subscribe(
                    { onSuccess(it!!); cont.resume(Unit) },
                    { onError(it); cont.resume(Unit) }
                )
                // Cancelling the returned Job disposes the subscription, so no callback fires
                // afterwards.
                cont.invokeOnCancellation { disposable.dispose() }
            }
        }
}

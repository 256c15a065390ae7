/*
 * Wraps the reservation service calls for a reservation. The end, lock, open, greet, quick-rental
 * and OTP calls return RxJava Singles with subscribeOnIO applied. The reservation, history and
 * token reads are suspend functions that pass their service call to the inherited getResult.
 * Callers therefore subscribe to the first group and call the second group from coroutines.
 */
package com.sysarel.fleetapi.repository.reservation

import com.sysarel.fleetapi.extension.subscribeOnIO
import com.sysarel.fleetapi.model.LatLng
import com.sysarel.fleetapi.model.Reservation
import com.sysarel.fleetapi.model.ReservationRequestBody
import com.sysarel.fleetapi.model.base.BaseResponse
import com.sysarel.fleetapi.repository.base.BaseRemoteDataSource
import com.sysarel.fleetapi.service.ReservationService

import io.reactivex.Single

import javax.inject.Inject

class ReservationRemoteDataSource @Inject constructor(
    private val service: ReservationService
): BaseRemoteDataSource() {

    fun endReservation(
        userId: Long,
        reservationId: Long,
        userPosition: LatLng?
    ): Single<Reservation> {
        // The service overload is chosen by whether a position is known: a non-null position is
        // sent along, and a null position falls back to the two-argument call.
        return userPosition?.let {
            service.endReservation(userId, reservationId, it).subscribeOnIO()
        } ?: run {
            service.endReservation(userId, reservationId).subscribeOnIO()
        }
    }

    fun disableCentralLock(
        userId: Long,
        reservationId: Long
    ): Single<Reservation> {
        return service.disableCentralLock(
            userId,
            reservationId
        ).subscribeOnIO()
    }

    fun setCableLock(
        userId: Long,
        reservationId: Long,
        lock: Boolean
    ): Single<Reservation> {
        // The flag is wrapped in a Lock body, so true and false go through the same service call
        // and one method both locks and unlocks the cable.
        return service.setCableLock(
            userId,
            reservationId,
            Lock(lock)
        ).subscribeOnIO()
    }

    fun setSaddleLock(
        userId: Long,
        reservationId: Long,
        lock: Boolean
    ): Single<Reservation> {
        return service.setSaddleLock(
            userId,
            reservationId,
            Lock(lock)
        ).subscribeOnIO()
    }

    fun setTailboxLock(
        userId: Long,
        reservationId: Long,
        lock: Boolean
    ): Single<Reservation> {
        return service.setTailboxLock(
            userId,
            reservationId,
            Lock(lock)
        ).subscribeOnIO()
    }

    /**
     * Unlike the lock calls, greet and requestOtp name the reservation alone and pass no user id.
     */
    fun greet(
        reservationId: Long
    ): Single<Reservation> {
        return service.greet(reservationId).subscribeOnIO()
    }

    fun open(
        userId: Long,
        reservationId: Long,
        requestBody: ReservationRequestBody
    ): Single<Reservation> {
        return service.open(
            userId,
            reservationId,
            requestBody
        ).subscribeOnIO()
    }

    fun quickRental(
        requestBody: ReservationRequestBody
    ): Single<Reservation> {
        return service.quickRental(requestBody).subscribeOnIO()
    }

    fun requestOtp(
        reservationId: Long
    ): Single<BaseResponse<Unit>> {
        return service.requestOtp(reservationId).subscribeOnIO()
    }

    /**
     * refreshHardwareAuth defaults to false, so callers that omit it pass false to the service,
     * and getResult wraps the response inside this suspend call.
     */
    suspend fun getReservation(
        userId: Long,
        reservationId: Long,
        refreshHardwareAuth: Boolean = false
    ) = getResult {
      service.getReservation(
          userId,
          reservationId,
          refreshHardwareAuth
      )
    }

    suspend fun getReservationHistory(
        userId: Long
    ) = getResult {
        service.getReservationHistory(userId)
    }

    suspend fun requestReservationTokens(
        reservationId: Long
    ) = getResult {
        service.requestReservationTokens(reservationId)
    }

    suspend fun getReservationTokens(
        reservationId: Long
    ) = getResult {
        service.getReservationTokens(reservationId)
    }
}

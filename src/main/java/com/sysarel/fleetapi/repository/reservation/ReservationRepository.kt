/*
 * Exposes reservation operations by pairing a remote data source with a local DAO. Command-style
 * calls, such as ending a rental or toggling locks, go straight to the remote source and return an
 * RxJava Single, and nothing is written locally here. Reads go through performGetOperation, which
 * is given a local query, a network call, a save step into the DAO and this class's dispatcher,
 * and which yields LiveData of Resource.
 */
package com.sysarel.fleetapi.repository.reservation

import androidx.lifecycle.LiveData
import com.sysarel.fleetapi.model.LatLng
import com.sysarel.fleetapi.model.Reservation
import com.sysarel.fleetapi.model.ReservationRequestBody
import com.sysarel.fleetapi.model.Resource
import com.sysarel.fleetapi.model.base.BaseResponse
import com.sysarel.fleetapi.persistence.performGetOperation
import com.sysarel.fleetapi.persistence.dao.ReservationDao
import com.sysarel.fleetapi.repository.base.BaseRepository
import io.reactivex.Single
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * Handles vehicle reservations.
 */
class ReservationRepository @Inject constructor(
    private val remote: ReservationRemoteDataSource,
    private val local: ReservationDao)
    : BaseRepository<Reservation>(remote, local) {
    /**
     * Coroutine dispatcher passed to both performGetOperation calls in this class. It defaults to
     * the IO dispatcher, and because it is a public var it can be replaced; the change only
     * affects operations started afterwards.
     */
    var dispatcher: CoroutineDispatcher = Dispatchers.IO

    fun endReservation(
        userId: Long,
        reservationId: Long,
        userPosition: LatLng?
    ): Single<Reservation> {
        // userPosition may be null and is forwarded unchanged, and the returned reservation is not
        // saved to the DAO here.
        return remote.endReservation(userId, reservationId, userPosition)
    }

    fun disableCentralLock(
        userId: Long,
        reservationId: Long
    ): Single<Reservation> {
        return remote.disableCentralLock(userId, reservationId)
    }

    fun setCableLock(
        userId: Long,
        reservationId: Long,
        lock: Boolean): Single<Reservation> {
        // The lock flag is forwarded as is, so one method both locks (true) and unlocks (false);
        // the saddle and tailbox methods below follow the same pattern.
        return remote.setCableLock(userId, reservationId, lock)
    }

    fun setSaddleLock(
        userId: Long,
        reservationId: Long,
        lock: Boolean): Single<Reservation> {
        return remote.setSaddleLock(userId, reservationId, lock)
    }

    fun setTailboxLock(
        userId: Long,
        reservationId: Long,
        lock: Boolean): Single<Reservation> {
        return remote.setTailboxLock(userId, reservationId, lock)
    }

    fun greet(reservationId: Long): Single<Reservation> {
        return remote.greet(reservationId)
    }

    fun open(
        userId: Long,
        reservationId: Long,
        requestBody: ReservationRequestBody
    ): Single<Reservation> {
        return remote.open(userId, reservationId, requestBody)
    }

    fun quickRental(requestBody: ReservationRequestBody): Single<Reservation> {
        return remote.quickRental(requestBody)
    }

    fun requestOtp(reservationId: Long): Single<BaseResponse<Unit>> {
        return remote.requestOtp(reservationId)
    }

    /**
     * Retrieves the reservation with the given ID of the given user.
     */
    fun getReservation(
        userId: Long,
        reservationId: Long,
        refreshHardwareAuth: Boolean = false
    ): LiveData<Resource<Reservation>> {
        // The DAO lookup receives reservationId first and userId second. refreshHardwareAuth only
        // reaches the network call, so it does not change which row is read locally.
        return performGetOperation(
            databaseQuery = { local.getByUserId(reservationId, userId) },
            networkCall = {
                remote.getReservation(userId, reservationId, refreshHardwareAuth)
            },
            saveCallResult = { local.save(it) },
            dispatcher = dispatcher)
    }

    /**
     * Retrieves all reservations of the given user.
     */
    fun getReservationHistory(userId: Long): LiveData<Resource<List<Reservation>>> {
        return performGetOperation(
            databaseQuery = { local.getAllForUserId(userId) },
            networkCall = { remote.getReservationHistory(userId) },
            saveCallResult = { local.save(it) },
            dispatcher = dispatcher)
    }
}

/*
 * Provides reservation tokens as LiveData of Resource, using a reservation remote data source
 * together with a token DAO. Both reads go through performGetOperation with a local query, a
 * network call, a save step into the DAO and the dispatcher field.
 */
package com.sysarel.fleetapi.repository.reservation

import androidx.lifecycle.LiveData
import com.sysarel.fleetapi.model.ReservationToken
import com.sysarel.fleetapi.model.Resource
import com.sysarel.fleetapi.persistence.performGetOperation
import com.sysarel.fleetapi.persistence.dao.ReservationTokenDao
import com.sysarel.fleetapi.repository.base.BaseRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * Handles reservation tokens.
 */
class ReservationTokenRepository @Inject constructor(
    private val remote: ReservationRemoteDataSource,
    private val local: ReservationTokenDao)
    : BaseRepository<ReservationToken>(remote, local) {
    /**
     * Passed to both performGetOperation calls; it defaults to the IO dispatcher and may be
     * replaced for later calls.
     */
    var dispatcher: CoroutineDispatcher = Dispatchers.IO

    /**
     * Retrieves a single reservation token.
     */
    fun requestReservationToken(reservationId: Long): LiveData<Resource<ReservationToken>> {
        // The local query looks the token up by reservation id, while the network side calls
        // requestReservationTokens.
        return performGetOperation(
            databaseQuery = { local.getByReservationId(reservationId) },
            networkCall = { remote.requestReservationTokens(reservationId) },
            saveCallResult = { local.save(it) },
            dispatcher = dispatcher)
    }

    /**
     * Retrieves the list of reservation tokens.
     */
    fun getReservationTokenList(reservationId: Long): LiveData<Resource<List<ReservationToken>>> {
        return performGetOperation(
            databaseQuery = { local.getAll() },
            networkCall = { remote.getReservationTokens(reservationId) },
            saveCallResult = { local.save(it) },
            dispatcher = dispatcher)
    }
}

/*
 * Combines a network fetch with a database-backed LiveData. It reports loading, runs the network
 * call on the given dispatcher, stores a successful payload, then hands observers the database
 * query's values wrapped as success. Most errors are emitted at once, but an UnknownHostException
 * only becomes an error when the database has nothing to show.
 */
package com.sysarel.fleetapi.persistence

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import com.sysarel.fleetapi.model.Resource
import com.sysarel.fleetapi.model.Resource.Status.ERROR
import com.sysarel.fleetapi.model.Resource.Status.SUCCESS
import java.net.UnknownHostException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

fun <T, A> performGetOperation(
    databaseQuery: () -> LiveData<T>,
    networkCall: suspend () -> Resource<A>,
    saveCallResult: suspend (A) -> Unit,
    dispatcher: CoroutineDispatcher = Dispatchers.IO
): LiveData<Resource<T>> =
    liveData(dispatcher) {
        emit(Resource.loading())
        val responseStatus = networkCall.invoke()
        if (responseStatus.status == SUCCESS) {
            // A success with null data saves nothing, and the cached rows are shown as they are.
            responseStatus.data?.let { saveCallResult(it) }
        } else if (responseStatus.status == ERROR &&
            responseStatus.error !is UnknownHostException) {
            // Observers then still get the cached data from emitSource; a failed server call gives
            // loading, error, then success.
            emit(Resource.error(responseStatus.error))
        }
        // Saving is done before this point, so the query's values come after the new data is
        // written.
        emitSource(
            databaseQuery.invoke().map {

                // On an unknown host exception without cached data, show the error
                if (
                    responseStatus.status == ERROR &&
                    responseStatus.error is UnknownHostException &&
                    it == null
                ) {
                    return@map Resource.error<T>(responseStatus.error)
                }

                // Otherwise emit the cached data as success
                return@map Resource.success<T>(it)
            }
        )
    }

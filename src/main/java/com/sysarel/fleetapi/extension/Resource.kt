package com.sysarel.fleetapi.extension

import com.sysarel.fleetapi.common.ErrorHandler
import com.sysarel.fleetapi.common.FleetError
import com.sysarel.fleetapi.model.Resource

/**
 * Calls the handler for the resource's status: success and loading get the data, an error its
 * [FleetError] (ErrorHandler's reading of whatever the call failed with).
 */
fun <T> Resource<T>.handleStatus(
    onSuccess: (T?) -> Unit = {},
    onError: (FleetError) -> Unit = {},
    loading: (T?) -> Unit = {}
) {
    // In the third overload, dataHandler runs before successHandler.
    when (status) {
        Resource.Status.SUCCESS -> onSuccess(data)
        // A null error becomes Any(), which ErrorHandler turns into a FleetError with an empty
        // message, so onError always gets a value.
        Resource.Status.ERROR -> onError(ErrorHandler.handleResponse(error ?: Any()))
        Resource.Status.LOADING -> loading(data)
    }
}

/**
 * The same, under the argument names the registration views use.
 */
fun <T> Resource<T>.handleStatus(
    success: (T?) -> Unit,
    failure: (FleetError) -> Unit
) = handleStatus(onSuccess = success, onError = failure)

/**
 * The same, under the argument names the payment and status-report views use: dataHandler and
 * successHandler both take the data, handler the loading state.
 */
fun <T> Resource<T>.handleStatus(
    dataHandler: (T?) -> Unit = {},
    errorHandler: (FleetError) -> Unit,
    handler: (T?) -> Unit = {},
    successHandler: (T?) -> Unit = {}
) = handleStatus(
    onSuccess = {
        dataHandler(it)
        successHandler(it)
    },
    onError = errorHandler,
    loading = handler
)

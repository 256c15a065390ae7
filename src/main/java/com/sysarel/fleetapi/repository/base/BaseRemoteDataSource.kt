package com.sysarel.fleetapi.repository.base

import com.sysarel.fleetapi.common.ErrorHandler
import com.sysarel.fleetapi.model.Resource
import com.sysarel.fleetapi.model.base.DefaultV3ErrorResponse
import retrofit2.Response

/**
 * Base of the remote data sources: wraps a backend call into a [Resource].
 */
abstract class BaseRemoteDataSource {

    /**
     * Success carries the body. An HTTP error, or a v3 body that reports an error (code and error
     * set, as v3 does even with status 200), becomes an error with the [com.sysarel.fleetapi.common.FleetError]
     * read from it. A failed connection keeps its exception, so callers can tell an unknown host
     * (offline) apart.
     */
    protected suspend fun <T> getResult(call: suspend () -> Response<T>): Resource<T> {
        return try {
            val response = call()
            val body = response.body()
            when {
                // The status is checked first, so an error status always yields an error, whatever
                // the body holds.
                !response.isSuccessful -> Resource.error(
                    ErrorHandler.fromErrorBody(response.code(), response.errorBody()?.string(), response.message())
                )
                // Only bodies of type DefaultV3ErrorResponse are inspected. A successful response
                // with a null body still becomes success(null).
                body is DefaultV3ErrorResponse && body.error != null ->
                    Resource.error(ErrorHandler.handleResponse(body))
                else -> Resource.success(body)
            }
        } catch (e: Exception) {
            // Every exception, including parse failures, becomes an error Resource; nothing is
            // rethrown to the caller.
            Resource.error(e)
        }
    }
}

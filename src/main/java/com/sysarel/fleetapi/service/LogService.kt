package com.sysarel.fleetapi.service

import com.google.gson.JsonNull
import com.sysarel.fleetapi.model.base.DefaultV3Response
import com.sysarel.fleetapi.model.tracking.LogEvent
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.POST

interface LogService : BaseService {

    /**
     * Logs an event; without one (the user keeps the position private) the body is JSON null, so
     * only the fact of the call is logged.
     */
    fun sendLogPositionEvent(logEvent: LogEvent?): Single<DefaultV3Response> =
        sendLog(logEvent ?: JsonNull.INSTANCE)

    /**
     * The body is typed as Any so that either a LogEvent or JsonNull.INSTANCE can be sent; the
     * answer is the v3 default response.
     */
    @POST("/api/prod/v3.02/log/events")
    fun sendLog(@Body body: Any): Single<DefaultV3Response>
}

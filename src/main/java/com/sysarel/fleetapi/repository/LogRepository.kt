/*
 * Sends tracking events to the log service. Each call hands back the service's Single after
 * passing it through subscribeOnIO.
 */
package com.sysarel.fleetapi.repository

import com.sysarel.fleetapi.extension.subscribeOnIO
import com.sysarel.fleetapi.model.base.DefaultV3Response
import com.sysarel.fleetapi.model.tracking.LogEvent
import com.sysarel.fleetapi.model.tracking.LogPositionData
import com.sysarel.fleetapi.service.LogService
import io.reactivex.Single
import javax.inject.Inject

class LogRepository @Inject constructor(private val service: LogService) {


    /**
     * userId defaults to null. When isPrivateData is true, the service is still called, but with a
     * null logEvent, so neither the position nor the user id is included.
     */
    fun trackAppOpen(
        lat: Double, lon: Double, userId: Long? = null, isPrivateData: Boolean
    ): Single<DefaultV3Response> = service.sendLogPositionEvent(
        logEvent = if(isPrivateData.not()) LogEvent(
            EVENT_APP_OPEN,
            LogPositionData(lat, lon, userId)
        ) else null
    ).subscribeOnIO()

    companion object {
        const val EVENT_APP_OPEN = "appOpen"
    }

}

/*
 * Wraps the notification service. It fetches service notifications and posts a helmet-check result
 * for a reservation, passing each returned Single through subscribeOnIO.
 */
package com.sysarel.fleetapi.repository

import com.sysarel.fleetapi.extension.subscribeOnIO
import com.sysarel.fleetapi.model.HelmetCheckResponse
import com.sysarel.fleetapi.model.ServiceNotification
import com.sysarel.fleetapi.service.NotificationService
import io.reactivex.Single
import javax.inject.Inject

class NotificationRepository @Inject constructor(private val service: NotificationService) {

    /**
     * This is a getter, not a stored value: each read calls service.getNotifications() again and
     * returns a fresh Single.
     */
    val notifications: Single<List<ServiceNotification>>
        get() = service.getNotifications().subscribeOnIO()

    /**
     * result defaults to false, so callers that omit it send false. The body's type is always
     * HELMET_CHECK_TYPE.
     */
    fun sendHelmetCheck(reservationId: Long, result: Boolean = false): Single<HelmetCheckResponse> {
        return service.sendHelmetCheck(HelmetCheckBody(HELMET_CHECK_TYPE, result, reservationId)).subscribeOnIO()
    }

    private companion object {
        private const val HELMET_CHECK_TYPE = "helmetCheck"
    }

}

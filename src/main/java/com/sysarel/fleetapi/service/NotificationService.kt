package com.sysarel.fleetapi.service

import com.sysarel.fleetapi.model.HelmetCheckResponse
import com.sysarel.fleetapi.model.ServiceNotification
import com.sysarel.fleetapi.repository.HelmetCheckBody
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * Mixes APIs: notifications use a v3 path and a bare list, while the helmet check is v4 but
 * answers without BaseResponse.
 */
interface NotificationService : BaseService {

    /** Service notifications for the logged-in user, newest first. */
    @GET("/api/prod/v3.02/notifications")
    fun getNotifications(): Single<List<ServiceNotification>>

    /** Stores the answer to the helmet question of a rental. */
    @POST("rental-checks")
    fun sendHelmetCheck(@Body body: HelmetCheckBody): Single<HelmetCheckResponse>
}

/*
 * Sends a damage report first, then uploads its photos in one multipart request under the id from
 * the first call's answer.
 */
package com.sysarel.fleetapi.service

import com.sysarel.fleetapi.model.DamageReport
import com.sysarel.fleetapi.model.base.BaseResponse
import io.reactivex.Single
import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path

/**
 * Damage reports: the report first (answered with status "CREATED" and its id), then its photos.
 */
interface DamageReportService : BaseService {

    /**
     * Must run before sendImages, since the report it answers with holds the id that sendImages
     * puts in its path.
     */
    @POST("damage-reports")
    fun sendDamageReport(@Body damageReport: DamageReport): Single<BaseResponse<DamageReport>>

    /**
     * Each element of images becomes one part of the multipart body.
     */
    @Multipart
    @POST("damage-reports/{damageReportId}/images")
    fun sendImages(
        @Path("damageReportId") damageReportId: Long,
        @Part images: List<MultipartBody.Part>
    ): Single<BaseResponse<Any>>
}

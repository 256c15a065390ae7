/*
 * Sends a damage report and, separately, its photos. The report goes as the request body.
 * sendImages builds one multipart part per file, all with the same part name and the JPEG type,
 * for the report id it is given.
 */
package com.sysarel.fleetapi.repository

import com.sysarel.fleetapi.extension.subscribeOnIO
import com.sysarel.fleetapi.model.DamageReport
import com.sysarel.fleetapi.model.base.BaseResponse
import com.sysarel.fleetapi.service.DamageReportService
import io.reactivex.Single
import java.io.File
import javax.inject.Inject
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

class DamageReportRepository @Inject constructor(private val service: DamageReportService) {

    fun sendDamageReports(damageReport: DamageReport): Single<BaseResponse<DamageReport>> =
        service.sendDamageReport(damageReport).subscribeOnIO()

    /** Uploads the photos of a report as JPEG parts named "images[]". */
    fun sendImages(damageReportId: Long, images: List<File>): Single<BaseResponse<Any>> =
        service.sendImages(
            damageReportId,
            images.map {
                // Each part uses the file's own name and streams the file's bytes when OkHttp
                // writes the request, so the file must still exist then. An empty list sends no
                // image parts.
                MultipartBody.Part.createFormData(
                    IMAGES_PART, it.name, it.asRequestBody(IMAGE_TYPE.toMediaTypeOrNull())
                )
            }
        ).subscribeOnIO()

    private companion object {
        const val IMAGES_PART = "images[]"
        const val IMAGE_TYPE = "image/jpeg"
    }
}

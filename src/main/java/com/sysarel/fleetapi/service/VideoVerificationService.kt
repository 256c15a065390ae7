package com.sysarel.fleetapi.service

import com.sysarel.fleetapi.model.VerificationData
import com.sysarel.fleetapi.model.VerificationResponse
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * A v3 path; the videos travel Base64-encoded inside the JSON body, not as multipart.
 */
interface VideoVerificationService : BaseService {

    /**
     * Sends the ID-scan reference or the Base64 licence and selfie videos for review.
     */
    @POST("/api/prod/v3.02/users/me/verification")
    fun uploadVerificationData(@Body verificationData: VerificationData): Single<VerificationResponse>
}

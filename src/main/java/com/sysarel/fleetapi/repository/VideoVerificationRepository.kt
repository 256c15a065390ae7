/*
 * Uploads verification data through the video verification service in a single call, passed
 * through subscribeOnIO, and returns the service's result unchanged.
 */
package com.sysarel.fleetapi.repository

import com.sysarel.fleetapi.extension.subscribeOnIO
import com.sysarel.fleetapi.model.VerificationData
import com.sysarel.fleetapi.service.VideoVerificationService
import javax.inject.Inject

class VideoVerificationRepository @Inject constructor(private val service: VideoVerificationService) {

    fun uploadVerificationData(verificationData: VerificationData) =
        service.uploadVerificationData(verificationData).subscribeOnIO()
}

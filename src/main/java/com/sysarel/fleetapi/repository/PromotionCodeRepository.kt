/*
 * Passes a promotion code request to the service for validation, through subscribeOnIO, and
 * returns the service's answer unchanged.
 */
package com.sysarel.fleetapi.repository

import com.sysarel.fleetapi.extension.subscribeOnIO
import com.sysarel.fleetapi.service.PromotionCodeService
import javax.inject.Inject

class PromotionCodeRepository @Inject constructor(private val service: PromotionCodeService) {

    fun validate(request: PromotionCodeRequest) = service.validate(request).subscribeOnIO()
}

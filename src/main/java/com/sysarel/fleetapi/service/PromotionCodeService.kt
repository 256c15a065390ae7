package com.sysarel.fleetapi.service

import com.sysarel.fleetapi.model.PromotionCode
import com.sysarel.fleetapi.model.base.BaseResponse
import com.sysarel.fleetapi.repository.PromotionCodeRequest
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * POST, so the code travels in the body rather than in the URL; v4 path.
 */
interface PromotionCodeService : BaseService {

    /** Answers with the code's plans, or an error for an unknown or used-up code. */
    @POST("promotion-codes/validate")
    fun validate(@Body request: PromotionCodeRequest): Single<BaseResponse<PromotionCode>>
}

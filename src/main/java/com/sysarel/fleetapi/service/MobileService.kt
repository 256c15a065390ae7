package com.sysarel.fleetapi.service

import com.sysarel.fleetapi.model.base.BaseResponse
import com.sysarel.fleetapi.model.benefit.BenefitResponse
import com.sysarel.fleetapi.model.benefit.pass.CustomerPass
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Benefits: the plans and passes on offer and those the customer holds.
 */
interface MobileService : BaseService {

    /**
     * Plans and passes, both those on offer and those held, come in one BenefitResponse.
     */
    @GET("mobile/benefits")
    fun getBenefits(): Single<BaseResponse<BenefitResponse>>

    /**
     * Answers with the pass the customer now holds.
     */
    @POST("mobile/passes/{passId}/buy")
    fun buyPass(@Path("passId") passId: Long): Single<BaseResponse<CustomerPass>>
}

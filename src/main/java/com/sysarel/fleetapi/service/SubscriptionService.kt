package com.sysarel.fleetapi.service

import com.sysarel.fleetapi.model.base.BaseResponse
import com.sysarel.fleetapi.model.benefit.plan.CustomerPlan
import io.reactivex.Single
import retrofit2.http.DELETE
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * The customer's subscriptions to plans.
 */
interface SubscriptionService : BaseService {

    /**
     * Takes the plan's subscriptionId; cancelling takes a customerSubscriptionId, which is a
     * different id under a different path.
     */
    @POST("subscriptions/{subscriptionId}/subscribe")
    fun subscribe(@Path("subscriptionId") subscriptionId: Long): Single<BaseResponse<CustomerPlan>>

    /** Cancels at the end of the running cycle; answers with the cancelled plan. */
    @DELETE("customer-subscriptions/{customerSubscriptionId}")
    fun cancelCustomerSubscription(
        @Path("customerSubscriptionId") customerSubscriptionId: Long
    ): Single<BaseResponse<CustomerPlan>>
}

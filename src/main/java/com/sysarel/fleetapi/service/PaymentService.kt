package com.sysarel.fleetapi.service

import com.sysarel.fleetapi.model.ClientSecret
import com.sysarel.fleetapi.model.PayfortSetup
import com.sysarel.fleetapi.model.PaymentGateway
import com.sysarel.fleetapi.model.PaymentMethods
import com.sysarel.fleetapi.model.base.BaseResponse
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Payment methods and the setup data each gateway's client needs before one can be added.
 */
interface PaymentService : BaseService {

    /** Answers with status "CREATED" when the method was stored. */
    @POST("payment-methods")
    fun addPaymentMethod(@Body paymentMethod: PaymentMethods): Single<BaseResponse<Any?>>

    @GET("payment-methods")
    fun fetchPaymentMethods(): Single<BaseResponse<List<PaymentMethods>>>

    /**
     * The path id is a Long, as returned with the methods by fetchPaymentMethods.
     */
    @DELETE("payment-methods/{paymentMethodId}")
    fun deletePaymentMethods(@Path("paymentMethodId") paymentMethodId: Long): Single<BaseResponse<Any?>>

    /**
     * Lists the gateways; each one has its own setup call below.
     */
    @GET("payment-gateways")
    fun fetchPaymentGateways(): Single<BaseResponse<List<PaymentGateway>>>

    /** A Stripe setup intent for the payment type (see PaymentTypes). */
    @GET("payment-gateways/stripe/setup")
    fun fetchStripeSetup(@Query("paymentTypeId") paymentTypeId: Int): Single<BaseResponse<ClientSecret>>

    /**
     * Unlike the Stripe setup, this takes no payment type.
     */
    @GET("payment-gateways/payfort/setup")
    fun fetchPayfortSetup(): Single<BaseResponse<PayfortSetup>>

    /** A Braintree client token for PayPal. */
    @GET("payment-gateways/braintree/setup")
    fun fetchBraintreeSetup(): Single<BaseResponse<ClientSecret>>
}

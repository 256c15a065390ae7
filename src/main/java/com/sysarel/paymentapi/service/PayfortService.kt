package com.sysarel.paymentapi.service

import com.sysarel.paymentapi.model.PaymentData
import com.sysarel.paymentapi.model.PaymentResponse

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * PayFort's two endpoints. PayfortModule's client sends paths holding "paymentPage" to the
 * checkout host and all others to the payment services host.
 */
interface PayfortService {

    /**
     * Asks for an SDK token (service_command SDK_TOKEN), with the request as a JSON body.
     */
    @POST("FortAPI/paymentApi")
    fun getPaymentSdkToken(@Body paymentData: PaymentData): Observable<PaymentResponse>

    /**
     * Tokenizes a card through the merchant page; the answer is an HTML page whose script holds
     * the result parameters (returnUrlParams), so it comes back as plain text. A null field value
     * fails the request.
     */
    @FormUrlEncoded
    @POST("FortAPI/paymentPage")
    fun getToken(@FieldMap fields: Map<String, String?>): Observable<String>
}

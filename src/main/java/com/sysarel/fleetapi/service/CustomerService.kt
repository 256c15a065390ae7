package com.sysarel.fleetapi.service

import com.sysarel.fleetapi.model.Customer
import com.sysarel.fleetapi.model.RegistrationData
import com.sysarel.fleetapi.model.base.BaseResponse
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Both paths are relative, so they resolve against the v4 base URL and answer in BaseResponse.
 */
interface CustomerService : BaseService {

    /** Registers a new customer. */
    @POST("customers")
    fun createCustomer(@Body registrationData: RegistrationData): Single<BaseResponse<Customer>>

    /** Asks for the logged-in customer's account to be deleted. */
    @POST("customers/me/deletion-request")
    fun requestAccountDeletion(): Single<BaseResponse<Any?>>
}

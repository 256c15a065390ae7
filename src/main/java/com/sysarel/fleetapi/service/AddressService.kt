/*
 * Declares the Retrofit endpoints for listing, creating, updating and deleting addresses, each
 * answering with a BaseResponse inside a Single.
 */
package com.sysarel.fleetapi.service

import com.sysarel.fleetapi.model.Address
import com.sysarel.fleetapi.model.base.BaseResponse
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 * The customer's billing addresses (payment profiles), each tied to one payment method.
 */
interface AddressService : BaseService {

    @GET("addresses")
    fun getAddresses(): Single<BaseResponse<List<Address>>>

    @POST("addresses")
    fun createAddress(@Body address: Address): Single<BaseResponse<Address>>

    /**
     * The id in the path, not any id inside the body, names the address to update.
     */
    @PUT("addresses/{addressId}")
    fun updateAddress(
        @Path("addressId") addressId: Long,
        @Body address: Address
    ): Single<BaseResponse<Address>>

    /**
     * The answer's payload type is Any?, so no payload shape is fixed for it.
     */
    @DELETE("addresses/{addressId}")
    fun deleteAddress(@Path("addressId") addressId: Long): Single<BaseResponse<Any?>>
}

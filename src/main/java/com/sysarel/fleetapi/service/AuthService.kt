package com.sysarel.fleetapi.service

import com.sysarel.fleetapi.model.Auth
import com.sysarel.fleetapi.model.base.BaseResponse
import io.reactivex.Single
import retrofit2.http.POST

/**
 * The v4 session. Login trades the v3 access token (sent as bearer token) for a v4 token; refresh
 * trades the current v4 token for a new one.
 */
interface AuthService : BaseService {

    /**
     * Sent with the v3 access token as bearer; the returned Auth carries the v4 token.
     */
    @POST("auth/login")
    fun login(): Single<BaseResponse<Auth>>

    @POST("auth/logout")
    fun logout(): Single<BaseResponse<Any>>

    /**
     * Needs the current v4 token on the request; the returned Auth replaces it.
     */
    @POST("auth/refresh")
    fun refreshToken(): Single<BaseResponse<Auth>>
}

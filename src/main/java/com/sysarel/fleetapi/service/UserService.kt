package com.sysarel.fleetapi.service

import com.sysarel.fleetapi.model.MfaToken
import com.sysarel.fleetapi.model.User
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * The v3 user: login (basic auth with e-mail and password, the body carries the e-mail code once
 * the backend asked for it), logout and the user record.
 */
interface UserService : BaseService {

    /**
     * All paths here are v3 and answer with the bare User, never BaseResponse.
     */
    @POST("/api/prod/v3.02/users/login")
    fun login(@Body mfaToken: MfaToken): Single<User>

    @POST("/api/prod/v3.02/users/logout")
    fun logout(): Single<User>

    @GET("/api/prod/v3.02/users/me")
    fun me(): Single<User>

    /**
     * userId is an Int here, while the v4 services take Long ids.
     */
    @GET("/api/prod/v3.02/users/{userId}")
    fun getUser(@Path("userId") userId: Int): Single<User>
}

package com.sysarel.fleetapi.service

import com.sysarel.fleetapi.model.Terms
import com.sysarel.fleetapi.model.User
import com.sysarel.fleetapi.model.base.BaseResponse
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface TermsService : BaseService {

    /** The terms of service of a location, one template per language. */
    @GET("locations/{locationId}/terms")
    fun getTermsForLocation(@Path("locationId") locationId: Int): Single<BaseResponse<Terms>>

    /** Records the user's consent; answers with the user, whose consents now include it. */
    @POST("/api/prod/v3.02/users/me/consents")
    fun acceptTerms(@Body consent: TermsConsent): Single<User>

    /**
     * The consent body; both ids are Long, although getTermsForLocation takes the location id as
     * an Int.
     */
    data class TermsConsent(val templateVersionId: Long, val locationId: Long)
}

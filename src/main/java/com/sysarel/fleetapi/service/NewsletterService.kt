/*
 * Sets the customer's newsletter choice with a PUT to the v4 API, with a NewsletterEnabled as the
 * body.
 */
package com.sysarel.fleetapi.service

import com.sysarel.fleetapi.model.base.BaseResponse
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.PUT

interface NewsletterService : BaseService {

    @PUT("customers/me/newsletter")
    fun setNewsletter(@Body newsletterEnabled: NewsletterEnabled): Single<BaseResponse<Any?>>
}

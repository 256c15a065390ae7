/*
 * Loads the language list from the v4 API, wrapped in a BaseResponse.
 */
package com.sysarel.fleetapi.service

import com.sysarel.fleetapi.model.Language
import com.sysarel.fleetapi.model.base.BaseResponse
import io.reactivex.Single
import retrofit2.http.GET

interface LanguageService : BaseService {

    @GET("languages")
    fun getLanguages(): Single<BaseResponse<List<Language>>>
}

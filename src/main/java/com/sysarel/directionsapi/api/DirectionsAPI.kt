/*
 * Builds one Retrofit client for the directions web service and wraps it in a
 * DirectionsRepository. The RxJava 2 adapter lets calls return Singles, and Gson converts the JSON
 * bodies into models.
 */
package com.sysarel.directionsapi.api

import com.sysarel.directionsapi.repository.DirectionsRepository
import com.sysarel.directionsapi.service.DirectionsService
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Entry point of the directions client: one Retrofit service behind [directions].
 */
@Singleton
class DirectionsAPI(baseUrl: String) {

    /**
     * Injection always uses BASE_URL; the primary constructor accepts any base URL.
     */
    @Inject
    constructor() : this(BASE_URL)

    val directions: DirectionsRepository = DirectionsRepository(
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(DirectionsService::class.java)
    )

    companion object {
        // Retrofit rejects a base URL without a trailing slash, and the service's relative paths
        // resolve against it.
        const val BASE_URL = "https://maps.googleapis.com/"
    }
}

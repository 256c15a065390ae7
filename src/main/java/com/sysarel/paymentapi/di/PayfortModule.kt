/*
 * Provides through Hilt, as app-wide singletons, the HTTP stack for PayFort calls. It builds a
 * single OkHttp client that rewrites each request's host and logs traffic, and a snake_case Gson
 * with its converter, an RxJava 2 call adapter and a scalars converter. These are combined into a
 * Retrofit instance that creates PayfortService. The @Named qualifiers tie each consumer to its
 * own provider and keep these bindings apart from unqualified ones.
 */
package com.sysarel.paymentapi.di

import android.content.Context

import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.sysarel.fleetapi.common.UrlChangeHandler
import com.sysarel.paymentapi.BuildConfig
import com.sysarel.paymentapi.api.PayfortAPI
import com.sysarel.paymentapi.service.PayfortService

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

import java.net.URL
import java.util.concurrent.TimeUnit

import javax.inject.Named
import javax.inject.Singleton

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.CallAdapter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

@Module
@InstallIn(SingletonComponent::class)
class PayfortModule {

    /**
     * Qualifier names are used on both the providing and the consuming side, so renaming one
     * without the other leaves Dagger without a matching binding.
     */
    companion object {
        /**
         * In seconds, used for both the read and the connect timeout.
         */
        private const val DEFAULT_TIMEOUT = 60L
        private const val NAME_OKHTTP_CLIENT = "payfortOKHttpClient"
        private const val NAME_BASE_URL = "payfortBaseURL"
        private const val NAME_CALL_ADAPTER_FACTORY = "payfortCallAdapter"
        private const val NAME_SCALARS_CONVERTER = "payfortScalarsConverter"
        private const val NAME_GSON_CONVERTER_FACTORY = "payfortGsonConverter"
        private const val NAME_RETROFIT = "payfortRetrofit"

    }

    /**
     *Provides default okhttp client
     */
    @Singleton
    @Named(NAME_OKHTTP_CLIENT)
    @Provides
    fun provideOkHttpClient(): OkHttpClient {
        val builder = OkHttpClient().newBuilder()

        // Sends payment page requests to the checkout host and all other requests
        // to the payment services host, keeping the encoded path segments
        builder.addInterceptor {
            // Only the encoded path is read here, and only to decide by a case-sensitive
            // "paymentPage" match anywhere in it which host to use.
            var url = it
                .request()
                .url
                .encodedPath
            // The host is rebuilt from the path segments and the query string of the
            // original request. With a custom base URL set (debug menu,
            // UrlChangeHandler) both go to that host instead.
            val custom = UrlChangeHandler.url?.let { URL(it) }?.let { custom -> "${custom.protocol}://${custom.authority}/" }
            // Builds the URL as host plus encoded path segments joined by "/" plus the query, so a
            // path "/FortAPI/paymentPage" with query "a=1" becomes the checkout host followed by
            // "FortAPI/paymentPage?a=1". A custom base keeps only its protocol and authority and
            // drops any path of its own.
            it.proceed(
                it.request().newBuilder().url(
                    (if (url.contains("paymentPage"))
                        (custom ?: "https://checkout.payfort.com/") + it.request().url.encodedPathSegments.joinToString(
                            "/"
                        )
                    else (custom ?: "https://paymentservices.payfort.com/") + it.request().url.encodedPathSegments.joinToString(
                        "/"
                    )) + (it.request().url.encodedQuery?.let { q -> "?$q" } ?: "")
                )
                    .build()
            )
        }.readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
            .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
        // Added after the rewriting interceptor, so it receives the rewritten request and logs the
        // final host.
        val interceptor = HttpLoggingInterceptor()
        interceptor.level = BuildConfig.LOG_LEVEL
        builder.addInterceptor(interceptor)
        return builder.build()
    }

    @Named(NAME_GSON_CONVERTER_FACTORY)
    @Singleton
    @Provides
    fun provideConverter(gson: Gson): GsonConverterFactory {
        return GsonConverterFactory.create(gson)
    }

    /**
     * An unqualified binding, so it is the Gson passed into provideConverter.
     */
    @Singleton
    @Provides
    fun provideGson(): Gson {
        val builder = GsonBuilder()
        // Maps camelCase fields to snake_case JSON names, for example merchantReference to
        // merchant_reference.
        builder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
        return builder.create()
    }

    /**
     * Lets PayfortService methods return RxJava 2 types.
     */
    @Named(NAME_CALL_ADAPTER_FACTORY)
    @Singleton
    @Provides
    fun provideAdapterFactory(): CallAdapter.Factory {
        return RxJava2CallAdapterFactory.create()
    }

    @Named(NAME_SCALARS_CONVERTER)
    @Singleton
    @Provides
    fun provideScalarsConverterFactory(): ScalarsConverterFactory {
        return ScalarsConverterFactory.create()
    }

    @Named(NAME_RETROFIT)
    @Singleton
    @Provides
    fun provideRetrofit(
        @Named(NAME_BASE_URL) baseUrl: String,
        @Named(NAME_OKHTTP_CLIENT) okHttpClient: OkHttpClient,
        @Named(NAME_CALL_ADAPTER_FACTORY) adapterFactory: CallAdapter.Factory,
        @Named(NAME_GSON_CONVERTER_FACTORY) jsonConverterFactory: GsonConverterFactory,
        @Named(NAME_SCALARS_CONVERTER) scalarsConverterFactory: ScalarsConverterFactory
    ): Retrofit {
        // Retrofit tries converters in the order they are added, so the scalars converter handles
        // String and primitive bodies as plain text and all other types fall through to Gson.
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .addCallAdapterFactory(adapterFactory)
            .addConverterFactory(scalarsConverterFactory)
            .addConverterFactory(jsonConverterFactory)
            .client(okHttpClient)
            .build()
    }

    @Singleton
    @Provides
    fun providePayfortService(
        @Named(NAME_RETROFIT) retrofit: Retrofit
    ): PayfortService {
        // Uses the payfortRetrofit binding above (PayFort hosts, snake_case Gson, scalars), not
        // the unnamed Retrofit of the fleet API.
        return retrofit.create(PayfortService::class.java)
    }

    /**
     * Gets the application context, whose lifetime matches this singleton.
     */
    @Singleton
    @Provides
    fun providePayfortApi(@ApplicationContext context: Context): PayfortAPI {
        return PayfortAPI(context)
    }

    @Singleton
    @Named(NAME_BASE_URL)
    @Provides
    fun provideBaseUrl(): String {
        // Retrofit needs a base URL ending in "/"; the interceptor still chooses the actual host
        // for each request.
        return "https://paymentservices.payfort.com/"
    }
}

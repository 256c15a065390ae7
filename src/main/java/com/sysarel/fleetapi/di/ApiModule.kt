/*
 * Builds the networking stack as Hilt singletons: one OkHttpClient carrying header, rate-limit and
 * error-mapping interceptors plus a token-refresh authenticator; one Retrofit that combines that
 * client with the base URL, Gson conversion and RxJava2 call adaptation; and one proxy per service
 * interface created from that Retrofit. Dagger resolves the graph on first demand, so the client,
 * base URL and version name are each computed once and shared by every service. Two plain String
 * bindings coexist only because the version name carries a named qualifier.
 */
package com.sysarel.fleetapi.di

import android.content.Context
import android.os.Build
import com.sysarel.fleetapi.BuildConfig
import com.sysarel.fleetapi.api.FleetAPI
import com.sysarel.fleetapi.api.TokenRefreshAuthenticator
import com.sysarel.fleetapi.common.RateLimitInterceptor
import com.sysarel.fleetapi.common.UrlChangeHandler
import com.sysarel.fleetapi.configuration.ApiConfiguration
import com.sysarel.fleetapi.configuration.Credential
import com.sysarel.fleetapi.extension.versionName
import com.sysarel.fleetapi.service.AddressService
import com.sysarel.fleetapi.service.AuthService
import com.sysarel.fleetapi.service.ConfigService
import com.sysarel.fleetapi.service.CustomerService
import com.sysarel.fleetapi.service.DamageReportService
import com.sysarel.fleetapi.service.InvoiceService
import com.sysarel.fleetapi.service.LanguageService
import com.sysarel.fleetapi.service.LocationService
import com.sysarel.fleetapi.service.LogService
import com.sysarel.fleetapi.service.MobileService
import com.sysarel.fleetapi.service.NewsletterService
import com.sysarel.fleetapi.service.NotificationService
import com.sysarel.fleetapi.service.PaymentService
import com.sysarel.fleetapi.service.PointsOfInterestService
import com.sysarel.fleetapi.service.PromotionCodeService
import com.sysarel.fleetapi.service.RentService
import com.sysarel.fleetapi.service.ReservationService
import com.sysarel.fleetapi.service.SubscriptionService
import com.sysarel.fleetapi.service.SurveyService
import com.sysarel.fleetapi.service.TermsService
import com.sysarel.fleetapi.service.TerritoryService
import com.sysarel.fleetapi.service.UserService
import com.sysarel.fleetapi.service.VehicleService
import com.sysarel.fleetapi.service.VehicleTypeService
import com.sysarel.fleetapi.service.VideoVerificationService
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import java.io.IOException
import java.util.concurrent.TimeUnit
import javax.inject.Named
import javax.inject.Singleton
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.CallAdapter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

@Module
@InstallIn(SingletonComponent::class)
class ApiModule {

    /**
     * Provides okhttp client for dependency injection.
     *
     * @param versionName The application version name.
     */
    @Provides
    @Singleton
    fun provideOkHttpClient(
            authenticator: TokenRefreshAuthenticator,
            @Named(NAME_VERSION_NAME)
            versionName: String
    ): OkHttpClient {
        // OkHttp runs application interceptors in the order they are added, each wrapping the ones
        // after it: logging sees the request before the header interceptors below add their
        // headers, and it sees the synthetic 500 produced by the error interceptor rather than the
        // underlying exception.
        val client = OkHttpClient().newBuilder().apply {
            // timeout settings
            readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
            // Read and connect timeouts are both 60 seconds; the write timeout keeps the OkHttp
            // default.
            connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)

            //logging interceptor
            addInterceptor(HttpLoggingInterceptor().apply { level = BuildConfig.LOG_LEVEL })
            // Passes a budget of 200 requests per 60,000 ms (60 * 1000L).
            addInterceptor(RateLimitInterceptor(RATE_LIMIT_REQUESTS, RATE_LIMIT_TIME_IN_MILLIS))

            //add required headers
            addInterceptor { chain ->
                val request = chain.request().newBuilder().apply {
                    // Add request headers
                    addHeader(ACCEPT_HEADER.first, "${ACCEPT_HEADER.second}; version=4.2.0")
                    // The Accept value above becomes "application/json; version=4.2.0". addHeader
                    // appends rather than replaces, so a service method that declares one of these
                    // headers itself sends it twice; manufacturer and model are joined with a
                    // single space.
                    addHeader(DEVICE_MODEL, Build.MANUFACTURER + " " + Build.MODEL)
                    addHeader(DEVICE_OS, Build.VERSION.SDK_INT.toString())
                    addHeader(VERSION_NAME, versionName)
                    // With a version name of 3.1.0 this yields "WF Android | v3.1.0"; OkHttp's
                    // bridge only supplies its own User-Agent when none is present, so this value
                    // is the one sent.
                    addHeader(USER_AGENT_HEADER, "$USER_AGENT_HEADER_VALUE_PREFIX$versionName")
                }

                return@addInterceptor chain.proceed(request.build())
            }

            //add configuration headers
            addInterceptor {
                // The encoded path is matched by substring, so both the version check and the
                // login check below also hit on segments that merely contain the text.
                val path = it.request().url.encodedPath
                val requestBuilder = it.request().newBuilder()

                // apiVersion is VERSION_3 when the path contains that version's pathUrlVersion
                // text and null otherwise; the null is then used as the map key, so non-matching
                // paths get whatever header list is stored under null, or nothing when the lookup
                // returns null.
                val apiVersion = ApiConfiguration.ApiVersion.VERSION_3
                        .takeIf { path.contains(it.pathUrlVersion.toString()) }

                // A header whose value contains the basic authentication type string is dropped
                // unless the path contains "login"; every other configured header is added. For
                // example, a basic header reaches a path ending in /login but not one ending in
                // /vehicles.
                ApiConfiguration.requestHeaders[apiVersion]?.forEach {
                    // basic auth headers are only sent on login requests
                    val isAllowed = path.contains(LOGIN_PATH) ||
                            !it.second.contains(Credential.AuthenticationType.BASIC.type)
                    if (isAllowed) {
                        requestBuilder.addHeader(it.first, it.second)
                    }
                }

                // requestHeaders is read on every request rather than when the client is built, so
                // each request gets whatever it holds at that moment.
                return@addInterceptor it.proceed(requestBuilder.build())
            }

            //add error interceptor
            addInterceptor(object : Interceptor {
                override fun intercept(chain: Interceptor.Chain): Response {
                    val request = chain.request()
                    return try {
                        chain.proceed(request)
                    } catch (e: IOException) {
                        // Only an IOException whose message equals "Connection Close" exactly is
                        // turned into a response; any other IOException, including one with a null
                        // message, is rethrown unchanged.
                        if (e.message != CONNECTION_CLOSE_MESSAGE) throw e
                        // The synthetic response is HTTP/1.1 with code 500 and a JSON body
                        // {"name": "Exception", "message": "Connection Close"}, so callers receive
                        // an ordinary server error instead of a thrown network failure.
                        Response.Builder()
                                .request(request)
                                .protocol(Protocol.HTTP_1_1)
                                .code(500)
                                .message(CONNECTION_CLOSE_MESSAGE)
                                .body(CONNECTION_CLOSE_ERROR.toResponseBody(ACCEPT_HEADER.second.toMediaTypeOrNull()))
                                .build()
                    }
                }
            })

            // add authenticator to refresh token if invalidated
            this.authenticator(authenticator)

        }

        // The authenticator belongs to the client as a whole, so every service created below
        // shares the same token refresh.
        return client.build()
    }

    /**
     * Provides converter factory for data mapping.
     */
    @Provides
    @Singleton
    fun provideConverter(): GsonConverterFactory {
        // Uses a default Gson instance, with no custom type adapters or naming policy.
        return GsonConverterFactory.create()
    }

    /**
     * Provides base url for requests.
     */
    @Provides
    @Singleton
    fun provideBaseUrl(): String {
        val baseUrl = UrlChangeHandler.url
                ?: String.format("https://%s/api/v4/".trim(),
                        ApiConfiguration.apiInstance)

        return baseUrl
    }

    /**
     * Provides the application's version name.
     *
     * @param context The context.
     */
    @Provides
    @Named(NAME_VERSION_NAME)
    @Singleton
    fun provideVersionName(@ApplicationContext context: Context): String {
        // Named so it is not confused with the unqualified String binding for the base URL;
        // provideOkHttpClient reads it through the same qualifier for its headers.
        return context.versionName
    }

    /**
     * Provides the call adapter factory.
     */
    @Provides
    @Singleton
    fun provideAdapterFactory(): CallAdapter.Factory {
        // create() without a scheduler makes each call execute on the thread that subscribes.
        return RxJava2CallAdapterFactory.create()
    }

    /**
     * Provides a retrofit client.
     *
     * @param baseUrl The base url.
     * @param okHttpClient An okhttp client.
     * @param adapterFactory The RXJava CallAdapterFactory.
     * @param jsonConverterFactory The Gson ConverterFactory
     */
    @Provides
    @Singleton
    fun provideRetrofit(
            baseUrl: String,
            okHttpClient: OkHttpClient,
            adapterFactory: CallAdapter.Factory,
            jsonConverterFactory: GsonConverterFactory
    ): Retrofit {
        // The single Retrofit behind every service proxy below, so all requests use the same base
        // URL, client and converters.
        return Retrofit.Builder()
                .baseUrl(baseUrl)
                .addCallAdapterFactory(adapterFactory)
                .addConverterFactory(jsonConverterFactory)
                .client(okHttpClient)
                .build()
    }

    /**
     * Provides a new FleetAPI instance.
     *
     * @param context The application context.
     */
    @Provides
    @Singleton
    fun provideFleetAPI(@ApplicationContext context: Context): FleetAPI = FleetAPI(context)

    /**
     * Every service provider follows this pattern: Retrofit.create builds a proxy for the
     * interface, and the singleton scope keeps one proxy per interface.
     */
    @Provides
    @Singleton
    fun provideUserService(retrofit: Retrofit): UserService =
            retrofit.create(UserService::class.java)

    @Provides
    @Singleton
    fun provideRentService(retrofit: Retrofit): RentService =
            retrofit.create(RentService::class.java)

    @Provides
    @Singleton
    fun provideTerritoryService(retrofit: Retrofit): TerritoryService =
            retrofit.create(TerritoryService::class.java)

    @Provides
    @Singleton
    fun provideCustomerService(retrofit: Retrofit): CustomerService =
            retrofit.create(CustomerService::class.java)

    @Provides
    @Singleton
    fun provideLanguageService(retrofit: Retrofit): LanguageService =
            retrofit.create(LanguageService::class.java)

    @Provides
    @Singleton
    fun provideAuthService(retrofit: Retrofit): AuthService =
            retrofit.create(AuthService::class.java)

    @Provides
    @Singleton
    fun providePaymentService(retrofit: Retrofit): PaymentService =
            retrofit.create(PaymentService::class.java)

    @Provides
    @Singleton
    fun provideVehicleService(retrofit: Retrofit): VehicleService =
            retrofit.create(VehicleService::class.java)

    @Provides
    @Singleton
    fun provideVehicleTypeService(retrofit: Retrofit): VehicleTypeService =
            retrofit.create(VehicleTypeService::class.java)

    @Provides
    @Singleton
    fun provideDamageReportService(retrofit: Retrofit): DamageReportService =
            retrofit.create(DamageReportService::class.java)

    @Provides
    @Singleton
    fun providePromotionCodeService(retrofit: Retrofit): PromotionCodeService =
            retrofit.create(PromotionCodeService::class.java)

    @Provides
    @Singleton
    fun provideInvoiceService(retrofit: Retrofit): InvoiceService =
            retrofit.create(InvoiceService::class.java)

    @Provides
    @Singleton
    fun provideReservationService(retrofit: Retrofit): ReservationService =
            retrofit.create(ReservationService::class.java)

    @Provides
    @Singleton
    fun provideNotificationService(retrofit: Retrofit): NotificationService =
            retrofit.create(NotificationService::class.java)

    @Provides
    @Singleton
    fun provideLocationService(retrofit: Retrofit): LocationService =
            retrofit.create(LocationService::class.java)

    @Provides
    @Singleton
    fun provideTermsService(retrofit: Retrofit): TermsService =
            retrofit.create(TermsService::class.java)

    @Provides
    @Singleton
    fun provideVideoVerificationService(retrofit: Retrofit): VideoVerificationService =
            retrofit.create(VideoVerificationService::class.java)

    @Provides
    @Singleton
    fun provideLogService(retrofit: Retrofit): LogService =
            retrofit.create(LogService::class.java)

    @Provides
    @Singleton
    fun provideAddressService(retrofit: Retrofit): AddressService =
            retrofit.create(AddressService::class.java)

    @Provides
    @Singleton
    fun provideSurveyService(retrofit: Retrofit): SurveyService =
            retrofit.create(SurveyService::class.java)

    @Provides
    @Singleton
    fun provideConfigService(retrofit: Retrofit): ConfigService =
            retrofit.create(ConfigService::class.java)

    @Provides
    @Singleton
    fun providePointsOfInterestService(retrofit: Retrofit): PointsOfInterestService =
            retrofit.create(PointsOfInterestService::class.java)

    @Provides
    @Singleton
    fun provideSubscriptionService(retrofit: Retrofit): SubscriptionService =
            retrofit.create(SubscriptionService::class.java)

    @Provides
    @Singleton
    fun provideNewsLetterService(retrofit: Retrofit): NewsletterService =
            retrofit.create(NewsletterService::class.java)

    /**
     * A new service interface needs its own provider in this module, in the same form, before it
     * can be injected.
     */
    @Provides
    @Singleton
    fun provideMobileService(retrofit: Retrofit): MobileService =
            retrofit.create(MobileService::class.java)

    companion object {
        private const val BACKEND_API_VERSION = "version"
        private const val DEVICE_MODEL = "x-device-model-name"
        private const val DEVICE_OS = "x-device-os"
        private const val VERSION_NAME = "x-application-version"
        private const val USER_AGENT_HEADER = "User-Agent"
        private const val USER_AGENT_HEADER_VALUE_PREFIX = "WF Android | v"
        private const val RATE_LIMIT_REQUESTS = 200
        // 60 * 1000L is 60,000 milliseconds, a one-minute window.
        private const val RATE_LIMIT_TIME_IN_MILLIS = 60 * 1000L
        private const val DEFAULT_TIMEOUT = 60L
        // Compared with equality against the IOException message, and reused as both the HTTP
        // reason phrase and the JSON message.
        private const val CONNECTION_CLOSE_MESSAGE = "Connection Close"
        private const val CONNECTION_CLOSE_ERROR =
                "{\"name\": \"Exception\", \"message\": \"$CONNECTION_CLOSE_MESSAGE\"}"
        // Shared by the provider and the injection site in provideOkHttpClient; both must use this
        // same string for Dagger to match them.
        private const val NAME_VERSION_NAME = "versionName"
        private const val LOGIN_PATH = "login"
        private val ACCEPT_HEADER: Pair<String, String> =
                Pair("Accept", "application/json")
    }
}

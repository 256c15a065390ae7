/*
 * Drives the fleet API client end to end against a FleetBackend that each test starts and shuts
 * down. The OkHttpClient and Retrofit come from ApiModule, with a TokenRefreshAuthenticator whose
 * AuthService is created from that same Retrofit. Login state lives in ApiConfiguration and the
 * URL in UrlChangeHandler, both global, so setUp sets them and tearDown clears them. Repositories
 * that cache write into an in-memory Room database owned by the test instance. failure() maps a
 * failing Single to the FleetError the app would see, and await() pumps the main looper until a
 * LiveData Resource stops loading.
 */
package com.sysarel.fleetapi

import android.app.Application
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.room.Room
import com.sysarel.fleetapi.api.TokenRefreshAuthenticator
import com.sysarel.fleetapi.common.ErrorHandler
import com.sysarel.fleetapi.common.FleetError
import com.sysarel.fleetapi.common.UrlChangeHandler
import com.sysarel.fleetapi.configuration.ApiConfiguration
import com.sysarel.fleetapi.configuration.Credential
import com.sysarel.fleetapi.di.ApiModule
import com.sysarel.fleetapi.model.BoundsCoordinate
import com.sysarel.fleetapi.model.Coordinate
import com.sysarel.fleetapi.model.LatLng
import com.sysarel.fleetapi.model.ReservationRequestBody
import com.sysarel.fleetapi.model.ReservationState
import com.sysarel.fleetapi.model.Resource
import com.sysarel.fleetapi.model.UserAuth
import com.sysarel.fleetapi.persistence.AppDatabase
import com.sysarel.fleetapi.repository.LanguageRepository
import com.sysarel.fleetapi.repository.LocationRepository
import com.sysarel.fleetapi.repository.PaymentRepository
import com.sysarel.fleetapi.repository.TermsRepository
import com.sysarel.fleetapi.repository.UserAuthRepository
import com.sysarel.fleetapi.repository.UserRepository
import com.sysarel.fleetapi.repository.reservation.ReservationRemoteDataSource
import com.sysarel.fleetapi.repository.reservation.ReservationRepository
import com.sysarel.fleetapi.repository.vehicle.VehicleRemoteDataSource
import com.sysarel.fleetapi.repository.vehicle.VehicleRepository
import com.sysarel.fleetapi.service.AuthService
import io.reactivex.Single
import java.util.Base64
import javax.inject.Provider
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import standin.FleetBackend

/**
 * The fleet API layer, built as ApiModule builds it, against the stand-in backend on
 * http://localhost, where UrlChangeHandler points the app.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FleetApiBackendTest {

    private val context = RuntimeEnvironment.getApplication()
    private val backend = FleetBackend()
    /**
     * Each test method gets its own instance and so its own empty database; main-thread queries
     * are allowed because under Robolectric the test itself runs on the main thread.
     */
    private val db = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build()
    private lateinit var client: OkHttpClient
    private lateinit var retrofit: Retrofit
    /**
     * Counts calls of the onTokenExpire callback registered in setUp; as an instance field it
     * starts at zero in every test.
     */
    private var expired = 0

    private inline fun <reified S> service(): S = retrofit.create(S::class.java)

    @Before
    fun setUp() {
        backend.start()
        UrlChangeHandler.setUrl("http://localhost", context)
        UrlChangeHandler.init(context)
        val module = ApiModule()
        // The authenticator needs an AuthService, which needs the client the authenticator goes
        // into. The Provider reads this variable only when asked, so it must not be asked before
        // the assignment that follows the Retrofit build.
        lateinit var authService: AuthService
        client = module.provideOkHttpClient(TokenRefreshAuthenticator(Provider { authService }), "1.0")
        retrofit = module.provideRetrofit(module.provideBaseUrl(), client, module.provideAdapterFactory(), module.provideConverter())
        authService = service()
        TokenRefreshAuthenticator.setOnTokenExpire { expired++ }
    }

    @After
    fun tearDown() {
        backend.shutdown()
        db.close()
        // ApiConfiguration and UrlChangeHandler are reached without an instance and outlive this
        // test, so they are cleared here; otherwise the next test would start with this test's
        // tokens and URL.
        ApiConfiguration.clearAuthentication()
        UrlChangeHandler.resetUrl(context)
        UrlChangeHandler.init(context)
    }

    /** The error a call ends with, as the app reads it. */
    private fun Single<*>.failure(): FleetError = try {
        blockingGet()
        // AssertionError is an Error, not a RuntimeException, so a call that succeeds escapes the
        // catch below and fails the test instead of being handed to ErrorHandler.
        throw AssertionError("the call succeeded")
    } catch (e: RuntimeException) {
        ErrorHandler.handleResponse(e)
    }

    /** E-mail and password, then the e-mail code; the tokens are then set as UserDataProvider sets them. */
    private fun logIn(): UserAuth {
        val userAuth = UserAuthRepository(service(), service())
        val basic = Base64.getEncoder().encodeToString("${FleetBackend.USER_EMAIL}:${FleetBackend.USER_PASSWORD}".toByteArray())
        ApiConfiguration.setAuthentication(ApiConfiguration.ApiVersion.VERSION_3, Credential.AuthenticationType.BASIC, basic)
        // An empty code makes the first step: the test expects user.code 900001 and no auth yet,
        // and a code other than the one sent is refused with 10102.
        val asked = userAuth.loginV3andV4("").blockingGet()
        assertEquals(900001, asked.user.code)
        assertNull(asked.auth)
        assertEquals(10102, userAuth.loginV3andV4("000000").failure().code)

        // sentCode returns the code FleetBackend recorded for the e-mail; !! fails the test if
        // none was recorded.
        val done = userAuth.loginV3andV4(backend.sentCode(FleetBackend.USER_EMAIL)!!).blockingGet()
        // V3 calls carry the user's accessToken as a bearer credential, while the single-argument
        // setAuthentication stores the auth token that getAuthenticationToken later returns.
        ApiConfiguration.setAuthentication(ApiConfiguration.ApiVersion.VERSION_3, Credential.AuthenticationType.BEARER, done.user.accessToken!!)
        ApiConfiguration.setAuthentication(done.auth!!.token!!)
        return done
    }

    private fun <T> LiveData<Resource<T>>.await(): Resource<T> {
        var last: Resource<T>? = null
        observeForever { last = it }
        val until = System.currentTimeMillis() + 5_000
        // Pumps the main looper so posted values are delivered, and sleeps so background work can
        // progress; after five seconds it returns whatever came last, possibly still LOADING, and
        // !! throws if nothing was emitted.
        while ((last == null || last!!.status == Resource.Status.LOADING) && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return last!!
    }

    @Test
    fun loginWithTheEmailCodeGivesBothTokensAndMeIsTheUser() {
        val auth = logIn()
        val me = UserRepository(service()).me().blockingGet()
        assertEquals(FleetBackend.USER_EMAIL, me.email)
        assertEquals(auth.user.userId, me.userId)
    }

    @Test
    fun vehiclesInABoxReachTheCache() {
        // The box runs from 52.505, 13.37 to 52.53, 13.42; the test expects exactly cars 101, 102
        // and 103 inside it, sorted so the check does not depend on the order the repository
        // returns.
        val vehicles = VehicleRepository(VehicleRemoteDataSource(service()), db.vehiclesDao())
            .getVehicles(BoundsCoordinate(Coordinate("52.505", "13.37"), Coordinate("52.53", "13.42"))).await()
        assertEquals(Resource.Status.SUCCESS, vehicles.status)
        assertEquals(listOf(101L, 102L, 103L), vehicles.data!!.map { it.carId }.sorted())
    }

    @Test
    fun aReservationIsCreatedOpenedWithTheSmsCodeAndEnded() {
        val userId = logIn().user.userId!!
        // created through the legacy path: R.string.url_api + url_sub_reservation_begin
        val url = UrlChangeHandler.getV3Url(context.getString(app.R.string.url_api)) + "/" +
            context.getString(app.R.string.url_sub_reservation_begin).replace(context.getString(app.R.string.url_param_key_userId), "$userId")
        // The URL substitutes userId for the placeholder key in the begin path. reserve posts
        // through the client built in setUp rather than a Retrofit service and returns the HTTP
        // status with the parsed body; use closes the response.
        fun reserve() = client.newCall(
            Request.Builder().url(url).post("{\"carId\": 101, \"duration\": 900}".toRequestBody("application/json".toMediaType())).build()
        ).execute().use { it.code to JSONObject(it.body!!.string()) }
        // Before any terms are accepted the attempt is expected to carry code 10402 in its body;
        // its HTTP status is not checked.
        assertEquals(10402, reserve().second.getInt("code"))
        // Accepts the first latest terms of the first location, with 1 as the second argument;
        // first() throws if either list is empty.
        val terms = LocationRepository(service()).locations.blockingGet().first().latestTerms.first()
        TermsRepository(service()).acceptTerms(terms.templateVersionId!!, 1).blockingGet()
        val (status, created) = reserve()
        assertEquals(201, status)
        val id = created.getLong("reservationId")

        val reservations = ReservationRepository(ReservationRemoteDataSource(service()), db.reservationDao())
        // Opening without an SMS code is expected to fail with 10500; the code FleetBackend sent
        // to the user's phone then opens it.
        assertEquals(10500, reservations.open(userId.toLong(), id, ReservationRequestBody()).failure().code)
        val body = ReservationRequestBody(otp = backend.sentCode(FleetBackend.USER_PHONE))
        assertEquals(ReservationState.RESERVATION_STATE_OPENED, reservations.open(userId.toLong(), id, body).blockingGet().reservationState)

        // not in the no-parking zone at Pariser Platz; at the main station it ends
        assertEquals(10504, reservations.endReservation(userId.toLong(), id, LatLng(52.5162, 13.3775)).failure().code)
        val ended = reservations.endReservation(userId.toLong(), id, LatLng(52.5250, 13.3690)).blockingGet()
        assertEquals(ReservationState.RESERVATION_STATE_FREE, ended.reservationState)
        assertEquals(true, ended.closeCallSuccessful)
    }

    @Test
    fun aStaleTokenIsRefreshedUntilTheSessionEnds() {
        logIn()
        val payment = PaymentRepository(service())
        val token = ApiConfiguration.getAuthenticationToken()
        // After two hours of backend time the call still succeeds, but only once the token has
        // been replaced, and no expiry is reported.
        backend.passTime(2 * 3_600_000L)
        assertEquals(1, payment.fetchPaymentMethods().blockingGet().data.size)
        assertNotEquals(token, ApiConfiguration.getAuthenticationToken())
        // Idling the main looper lets any callback posted there run before expired is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, expired)

        // After 31 more days refreshing no longer helps: the call ends with 401 and the expiry
        // callback runs once.
        backend.passTime(31 * 24 * 3_600_000L)
        assertEquals(401, payment.fetchPaymentMethods().failure().code)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, expired)
    }

    @Test
    fun pastTheRateLimitTheClientAnswersItselfWithoutReachingTheBackend() {
        val languages = LanguageRepository(service())
        // The test treats 200 calls as within the client's limit and the next as past it; an
        // unchanged requestCount shows the 429 was produced on the client side.
        repeat(200) { languages.getLanguages().blockingGet() }
        val sent = backend.requestCount
        assertEquals(429, languages.getLanguages().failure().code)
        assertEquals(sent, backend.requestCount)
    }
}

/*
 * Builds the client and AuthService as the app does, points them at a MockWebServer and starts
 * with the token "stale", then replays three rounds of queued answers to check how
 * TokenRefreshAuthenticator reacts to a 401. The server hands out queued responses strictly in
 * order, so each enqueue sequence is the script for one getCars call, and requestCount keeps
 * growing across rounds. The expiry callback registered in setUp counts into expired, which is
 * read after idling the main looper.
 */
package com.sysarel.fleetapi.api

import android.app.Application
import android.os.Looper
import com.sysarel.fleetapi.configuration.ApiConfiguration
import com.sysarel.fleetapi.di.ApiModule
import com.sysarel.fleetapi.service.AuthService
import javax.inject.Provider
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TokenRefreshAuthenticatorTest {

    private val server = MockWebServer()
    private var expired = 0
    private lateinit var client: OkHttpClient

    @Before
    fun setUp() {
        // The client and services as the app builds them, pointed at the local server
        val module = ApiModule()
        lateinit var authService: AuthService
        // The Provider reads authService only when the authenticator asks, which is after the
        // assignment below.
        client = module.provideOkHttpClient(TokenRefreshAuthenticator(Provider { authService }), "1.0")
        val retrofit = module.provideRetrofit(
            server.url("/api/v4/").toString(), client, module.provideAdapterFactory(), module.provideConverter()
        )
        authService = retrofit.create(AuthService::class.java)
        ApiConfiguration.setAuthentication("stale")
        TokenRefreshAuthenticator.setOnTokenExpire { expired++ }
    }

    @After
    fun tearDown() {
        server.shutdown()
        ApiConfiguration.clearAuthentication()
    }

    /**
     * Returns only the final status after any refresh and retry; idling the main looper lets work
     * posted there run before the test reads expired.
     */
    private fun getCars(): Int {
        val code = client.newCall(Request.Builder().url(server.url("/api/v4/cars")).build()).execute()
            .use { it.code }
        shadowOf(Looper.getMainLooper()).idle()
        return code
    }

    @Test
    fun staleTokenIsRefreshedOnceAndTheRequestRetriedElseTheSessionExpires() {
        // refresh works: the request is sent again with the new token
        server.enqueue(MockResponse().setResponseCode(401))
        // The refresh answer carries the new token under data.token, which is expected to become
        // the stored token; the empty array is what the retried request receives.
        server.enqueue(MockResponse().setBody("{\"data\": {\"token\": \"fresh\"}}"))
        server.enqueue(MockResponse().setBody("[]"))

        assertEquals(200, getCars())
        assertEquals("Bearer stale", server.takeRequest().getHeader("Authorization"))
        assertEquals("/api/v4/auth/refresh", server.takeRequest().path)
        assertEquals("Bearer fresh", server.takeRequest().getHeader("Authorization"))
        assertEquals("fresh", ApiConfiguration.getAuthenticationToken())
        assertEquals(0, expired)

        // the retried request is refused again: no second refresh, the session ends
        server.enqueue(MockResponse().setResponseCode(401))
        server.enqueue(MockResponse().setBody("{\"data\": {\"token\": \"fresher\"}}"))
        server.enqueue(MockResponse().setResponseCode(401))

        assertEquals(401, getCars())
        // Three more requests: the refused call, the refresh that returns "fresher", and the retry
        // refused again; a second refresh would have made it seven.
        assertEquals(6, server.requestCount)
        assertEquals(1, expired)

        // the refresh itself is refused: the session ends
        server.enqueue(MockResponse().setResponseCode(401))
        server.enqueue(MockResponse().setResponseCode(401))

        assertEquals(401, getCars())
        // Only the refused call and the refused refresh are sent, two more for eight in all.
        assertEquals(8, server.requestCount)
        assertEquals(2, expired)
    }
}

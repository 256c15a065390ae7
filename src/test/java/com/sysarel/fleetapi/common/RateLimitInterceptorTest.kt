/*
 * Checks that RateLimitInterceptor itself answers a request over its limit with 429, before the
 * request goes out.
 */
package com.sysarel.fleetapi.common

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test

class RateLimitInterceptorTest {

    private val server = MockWebServer()

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun requestsPastTheLimitWithinTheWindowAreRefusedWithoutReachingTheServer() {
        repeat(3) { server.enqueue(MockResponse().setBody("{}")) }
        // With 2 and 60_000L the test expects the first two calls through and the third, made at
        // once, refused; of three queued responses only two are taken.
        val client = OkHttpClient.Builder().addInterceptor(RateLimitInterceptor(2, 60_000L)).build()

        val codes = (1..3).map {
            client.newCall(Request.Builder().url(server.url("/api/v4/config/app")).build()).execute()
                .use { response -> response.code }
        }

        assertEquals(listOf(200, 200, 429), codes)
        assertEquals(2, server.requestCount)
    }
}

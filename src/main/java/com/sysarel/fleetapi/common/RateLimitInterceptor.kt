package com.sysarel.fleetapi.common

import java.util.ArrayDeque
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

/**
 * Lets at most [requests] requests through in any window of [timeMillis] milliseconds. A request
 * past the limit is not sent: it gets a local 429 answer whose body has the error shape the
 * client's other local errors use, so callers handle it like a backend refusal.
 */
class RateLimitInterceptor(
    private val requests: Int,
    private val timeMillis: Long
) : Interceptor {

    /** Send times, in ms of a monotonic clock, of the requests within the current window. */
    private val sent = ArrayDeque<Long>()

    /**
     * A refused request never reaches the network and takes no slot in the window.
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        if (!acquire()) {
            return Response.Builder()
                .request(chain.request())
                .protocol(Protocol.HTTP_1_1)
                .code(TOO_MANY_REQUESTS)
                .message(MESSAGE)
                .body(BODY.toResponseBody("application/json".toMediaTypeOrNull()))
                .build()
        }
        return chain.proceed(chain.request())
    }

    /**
     * Interceptors run on many threads and ArrayDeque is not thread-safe, so each check and insert
     * happens under one lock.
     */
    @Synchronized
    private fun acquire(): Boolean {
        // nanoTime is used because it is unaffected by changes to the wall clock.
        val now = System.nanoTime() / NANOS_PER_MILLI
        // This is a sliding window. With requests 2 and timeMillis 1000, sends at 0 and 300 refuse
        // a third at 900; at 1000 the first expires and a new one is admitted.
        while (sent.isNotEmpty() && now - sent.peekFirst()!! >= timeMillis) {
            sent.pollFirst()
        }
        if (sent.size >= requests) return false
        sent.addLast(now)
        return true
    }

    private companion object {
        const val TOO_MANY_REQUESTS = 429
        const val NANOS_PER_MILLI = 1_000_000L
        const val MESSAGE = "Too Many Requests"
        const val BODY = "{\"name\": \"RateLimit\", \"message\": \"$MESSAGE\"}"
    }
}

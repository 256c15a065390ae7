package com.sysarel.fleetapi.api

import android.os.Handler
import android.os.Looper
import com.sysarel.fleetapi.configuration.ApiConfiguration
import com.sysarel.fleetapi.configuration.Credential
import com.sysarel.fleetapi.service.AuthService
import javax.inject.Inject
import javax.inject.Provider
import javax.inject.Singleton
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

/**
 * Answers a 401 from the v4 backend: the token is refreshed once through the auth service (calls
 * refused at the same time share that renewal) and the request sent again with the new token.
 * When that is not possible (a v3 request, no token, the
 * refresh fails, or the retried request is refused again) the session is over: the callback set
 * with [setOnTokenExpire] runs on the main thread. A refused login or logout is the caller's
 * business and ends nothing.
 *
 * The auth service comes through a Provider because it is built on the client this authenticator
 * belongs to.
 */
@Singleton
class TokenRefreshAuthenticator @Inject constructor(
    private val authService: Provider<AuthService>
) : Authenticator {

    override fun authenticate(route: Route?, response: Response): Request? {
        // Matched by substring: any path that contains one of the three names anywhere is left to
        // its caller.
        val path = response.request.url.encodedPath
        // A refused login or logout is the caller's; a refused refresh is handled where it was asked for
        if (path.contains(LOGIN_PATH) || path.contains(LOGOUT_PATH) || path.contains(REFRESH_PATH)) return null
        // OkHttp links each answer to the ones before it: a prior 401 means the retry failed too
        if (response.priorResponse != null || isV3(path)) return expire()
        // The token this request was sent with, without the Bearer prefix. It is null when the
        // request had no Authorization header.
        val sent = response.request.header(ApiConfiguration.AUTHORIZATION)
            ?.removePrefix(Credential.AuthenticationType.BEARER.type)?.trim()
        // One renewal at a time: a call refused while another renewed waits for it, and a call
        // refused with a token that is no longer the current one is sent again with the current one
        val newToken = synchronized(this) {
            // Read under the lock, so a token renewed by another call is seen here.
            val token = ApiConfiguration.getAuthenticationToken()
            // With no token, the 401 goes back to the caller and the expire callback is not run.
            if (token.isNullOrEmpty()) return null
            // A token that differs from the one sent was already set by someone else, so it is
            // reused without another refresh.
            if (token != sent) token
            else (refresh() ?: return expire()).also { ApiConfiguration.setAuthentication(it) }
        }
        // If this retry is refused again, its answer has a priorResponse and the session ends.
        return response.request.newBuilder()
            .header(
                ApiConfiguration.AUTHORIZATION,
                "${Credential.AuthenticationType.BEARER.type} $newToken"
            )
            .build()
    }

    /** The new token, or null when the backend refused or could not be reached. */
    private fun refresh(): String? = try {
        // blockingGet waits while holding the lock, so other refused calls wait for this refresh.
        // An empty token counts as a failure.
        authService.get().refreshToken().blockingGet().data?.token?.takeIf { it.isNotEmpty() }
    } catch (e: Exception) {
        // Any exception from the call counts as a failed refresh and ends the session.
        null
    }

    private fun isV3(path: String) =
        path.contains(ApiConfiguration.ApiVersion.VERSION_3.pathUrlVersion)

    private fun expire(): Request? {
        // Read once, so the callback posted is the one set when the 401 arrived, even if it is
        // replaced before it runs.
        val callback = onTokenExpire
        // Posted rather than called because authenticate runs on an OkHttp thread. Several failing
        // calls may each post it.
        Handler(Looper.getMainLooper()).post { callback() }
        return null
    }

    companion object {
        private const val LOGIN_PATH = "login"
        private const val LOGOUT_PATH = "logout"
        private const val REFRESH_PATH = "auth/refresh"

        /**
         * Volatile because the app sets it while OkHttp threads read it.
         */
        @Volatile
        private var onTokenExpire: () -> Unit = {}

        /**
         * Sets what happens when the session cannot be renewed (usually: log out); replaces the
         * callback set before.
         */
        @JvmStatic
        fun setOnTokenExpire(callback: () -> Unit) {
            onTokenExpire = callback
        }
    }
}

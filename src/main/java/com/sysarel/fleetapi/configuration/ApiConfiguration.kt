/*
 * Holds process-wide API settings: the instance name, the interceptors, and Authorization headers
 * keyed by ApiVersion, where the null key is the default. Every setAuthentication overload ends in
 * the three-argument one, which builds a "<scheme> <token>" header, and getAuthenticationToken
 * reads that header back without the scheme.
 */
package com.sysarel.fleetapi.configuration

import okhttp3.Interceptor

object ApiConfiguration {
    const val AUTHORIZATION = "Authorization"

    var requestHeaders: Map<ApiVersion?, List<Pair<String, String>>> = mutableMapOf()
        private set

    var apiInstance: String = ""

    var interceptorsList: MutableList<Interceptor> = mutableListOf()

    fun init(token: String? = null, apiInstance: String = "mobile") {
        // A null token still stores a header, whose value is just the scheme and a space.
        setAuthentication(authType = Credential.AuthenticationType.BEARER, token = token ?: "")
        ApiConfiguration.apiInstance = apiInstance
    }

    fun setAuthentication(apiVersion: ApiVersion? = null, authType: Credential.AuthenticationType = Credential.AuthenticationType.BEARER, token: String) {
        // Builds a new map in which this key's whole header list is replaced, so any other headers
        // under the key are lost.
        requestHeaders += apiVersion to mutableListOf(AUTHORIZATION to "${authType.type} ${token.trim()}")
    }

    fun clearAuthentication() {
        setAuthentication(authType = Credential.AuthenticationType.BEARER, token = "")
        setAuthentication(ApiVersion.VERSION_3, authType = Credential.AuthenticationType.BEARER, token = "")
    }

    fun getAuthenticationToken() = getAuthenticationToken(null)

    // Strips the authentication scheme prefix from the stored Authorization header value
    fun getAuthenticationToken(apiVersion: ApiVersion? = null) = requestHeaders[apiVersion]
        ?.find { it.first == AUTHORIZATION }
        ?.second
        ?.replace(Credential.AuthenticationType.BEARER.type, "")
        ?.replace(Credential.AuthenticationType.BASIC.type, "")
        ?.trim()

    fun setAuthentication(version: ApiVersion?, token: String) {
        setAuthentication(version, Credential.AuthenticationType.BEARER, token)
    }

    fun setAuthentication(token: String) {
        setAuthentication(null, authType = Credential.AuthenticationType.BEARER, token = token)
    }

    enum class ApiVersion(val pathUrlVersion: String) {
        VERSION_3("/api/prod/v3.02/")
    }
}

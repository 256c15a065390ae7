/*
 * Holds credential field keys and the scheme names used in Authorization headers.
 */
package com.sysarel.fleetapi.configuration

object Credential {
    const val EMAIL_KEY = "email"
    const val PASSWORD_KEY = "password"

    enum class AuthenticationType(val type: String) {
        BASIC("Basic"),
        BEARER("Bearer")
    }
}

package com.sysarel.fleetapi.repository

import com.sysarel.fleetapi.extension.subscribeOnIO
import com.sysarel.fleetapi.service.AuthService
import javax.inject.Inject

/**
 * The v4 session; login and logout go through UserAuthRepository together with v3.
 */
class AuthRepository @Inject constructor(private val service: AuthService) {

    /** A new v4 token for the current one. */
    fun refreshToken() = service.refreshToken().subscribeOnIO()
}

package com.sysarel.fleetapi.repository

import com.sysarel.fleetapi.configuration.ApiConfiguration
import com.sysarel.fleetapi.configuration.Credential
import com.sysarel.fleetapi.extension.subscribeOnIO
import com.sysarel.fleetapi.model.MfaToken
import com.sysarel.fleetapi.model.UserAuth
import com.sysarel.fleetapi.service.AuthService
import com.sysarel.fleetapi.service.UserService
import io.reactivex.Single
import io.reactivex.rxkotlin.zipWith
import javax.inject.Inject

class UserAuthRepository @Inject constructor(private val userService: UserService, private val authService: AuthService) {

    /**
     * Logs in with the MFA token, then, only on success with an access token, performs a second
     * login.
     */
    fun loginV3andV4(mfaToken: String): Single<UserAuth> {
        return userService.login(MfaToken(mfaToken))
            .flatMap { user ->
                if (user.code == null && user.accessToken != null) {
                    // The user's access token authorises only this auth login call and is cleared afterwards
                    ApiConfiguration.setAuthentication(token = user.accessToken, authType = Credential.AuthenticationType.BEARER)

                    // If this call fails, the user's bearer token is cleared as well; the v3 login
                    // credentials stay for a retry.
                    authService.login().doOnError { ApiConfiguration.setAuthentication(token = "") }.flatMap {
                        ApiConfiguration.clearAuthentication()
                        Single.just(UserAuth(user, it.data))
                    }

                } else {
                    // Returned without auth data when the user response carries a code or no
                    // access token.
                    Single.just(UserAuth(user))
                }
            }.subscribeOnIO()
    }

    /**
     * Both logouts must succeed; an error in either fails the zipped result.
     */
    fun logoutV3andV4() =
        userService.logout().zipWith(authService.logout()).subscribeOnIO()
}

/*
 * Loads users from the user service, either by id or through me(), each passed through
 * subscribeOnIO.
 */
package com.sysarel.fleetapi.repository

import com.sysarel.fleetapi.extension.subscribeOnIO
import com.sysarel.fleetapi.model.User
import com.sysarel.fleetapi.service.UserService
import io.reactivex.Single
import javax.inject.Inject

class UserRepository @Inject constructor(private val service: UserService) {

    fun getUser(userId: Int): Single<User> = service.getUser(userId).subscribeOnIO()

    /** The user the current v3 token belongs to. */
    fun me(): Single<User> = service.me().subscribeOnIO()
}

/*
 * Fetches the remote configuration through getResult, so exceptions from the call come back as an
 * error Resource instead of being thrown.
 */
package com.sysarel.fleetapi.repository.config

import com.sysarel.fleetapi.repository.base.BaseRemoteDataSource
import com.sysarel.fleetapi.service.ConfigService
import javax.inject.Inject

class ConfigRemoteDataSource @Inject constructor(
    private val service: ConfigService
) : BaseRemoteDataSource() {

    suspend fun getConfig() = getResult { service.getConfig() }
}

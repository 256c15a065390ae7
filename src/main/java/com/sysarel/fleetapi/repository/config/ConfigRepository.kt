/*
 * Builds the config read from three pieces handed to performGetOperation: a local query, a remote
 * fetch, and a save step that stores the fetched result's data.
 */
package com.sysarel.fleetapi.repository.config

import androidx.lifecycle.map

import com.sysarel.fleetapi.persistence.performGetOperation
import com.sysarel.fleetapi.persistence.dao.ConfigDao

import javax.inject.Inject

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

class ConfigRepository @Inject constructor(
    private val remote: ConfigRemoteDataSource,
    private val local: ConfigDao
) {
    var dispatcher: CoroutineDispatcher = Dispatchers.IO

    fun getConfig() = performGetOperation(
        databaseQuery = { local.getAll().map { it.firstOrNull() } },
        networkCall = { remote.getConfig() },
        saveCallResult = { local.save(it.data) },
        dispatcher = dispatcher
    )

}

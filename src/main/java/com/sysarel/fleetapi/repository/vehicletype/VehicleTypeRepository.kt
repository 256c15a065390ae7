/*
 * Provides vehicle types as LiveData from a local DAO, passing the list request through
 * performGetOperation with a local query, a remote call and a save step.
 */
package com.sysarel.fleetapi.repository.vehicletype

import androidx.lifecycle.LiveData
import com.sysarel.fleetapi.model.Resource
import com.sysarel.fleetapi.model.VehicleType
import com.sysarel.fleetapi.persistence.dao.VehicleTypeDao
import com.sysarel.fleetapi.persistence.performGetOperation
import com.sysarel.fleetapi.repository.base.BaseRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

class VehicleTypeRepository @Inject constructor(
    private val remote: VehicleTypeRemoteDataSource,
    private val local: VehicleTypeDao
) : BaseRepository<VehicleType>(remote, local) {

    /**
     * Passed to performGetOperation; it defaults to Dispatchers.IO and can be reassigned before
     * getVehicleTypes is called.
     */
    var dispatcher: CoroutineDispatcher = Dispatchers.IO

    fun getVehicleTypes(): LiveData<Resource<List<VehicleType>>> = performGetOperation(
        databaseQuery = { local.getAll() },
        networkCall = { remote.getVehicleTypes() },
        saveCallResult = { local.save(it) },
        dispatcher = dispatcher
    )

    /**
     * Reads only the local DAO, so no network request is made for a single type.
     */
    fun getVehicleTypeById(vehicleTypeId: Long): LiveData<VehicleType> =
        local.getById(vehicleTypeId)
}

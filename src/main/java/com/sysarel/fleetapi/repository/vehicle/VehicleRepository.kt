/*
 * Serves vehicle data to callers. Each LiveData method gives performGetOperation three steps: a
 * local DAO query, a remote call and a save step. All three run with the shared dispatcher field.
 * Lookup by UUID goes straight to the remote source as an RxJava Single.
 */
package com.sysarel.fleetapi.repository.vehicle

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import com.sysarel.fleetapi.extension.subscribeOnIO
import com.sysarel.fleetapi.model.BoundsCoordinate
import com.sysarel.fleetapi.model.Coordinate
import com.sysarel.fleetapi.model.Resource
import com.sysarel.fleetapi.model.Vehicle
import com.sysarel.fleetapi.persistence.performGetOperation
import com.sysarel.fleetapi.persistence.dao.VehicleDao
import com.sysarel.fleetapi.repository.base.BaseRepository
import io.reactivex.Single
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import javax.inject.Inject

class VehicleRepository @Inject constructor(
    private val remote: VehicleRemoteDataSource,
    internal val local: VehicleDao
) : BaseRepository<Vehicle>(remote,local) {

    /**
     * Public and mutable; each method reads it when called, so reassigning it affects only later
     * calls.
     */
    var dispatcher: CoroutineDispatcher = Dispatchers.IO

    /**
     * With a vehicleId, all stored rows are filtered to those whose carId matches (id 7 keeps only
     * carId 7). The network call still fetches by bounds alone, and rows with null locationId are
     * dropped before deleteAndInsert.
     */
    fun getVehicles(boundsCoordinate: BoundsCoordinate, vehicleId: Long? = null): LiveData<Resource<List<Vehicle>>> = performGetOperation(
        databaseQuery = {
            if (vehicleId == null) {
                local.getAll()
            } else {
                local.getAll().map { list -> list.filter { it.carId == vehicleId } }
            }
        },
        networkCall = { remote.getVehicles(boundsCoordinate) },
        saveCallResult = { local.deleteAndInsert(it.filter { it.locationId != null }) },
        dispatcher = dispatcher
    )
    /**
     * Unlike getVehicles, results are stored with save and rows with null locationId are kept.
     */
    fun getNearestVehicles(coordinate: Coordinate): LiveData<Resource<List<Vehicle>>> = performGetOperation(
        databaseQuery = { local.getAll() },
        networkCall = { remote.getNearestVehicles(coordinate) },
        saveCallResult = { local.save(it) },
        dispatcher = dispatcher
    )

    fun getVehicleById(id: Long, includeFleetAddons: Boolean = true, forceRefresh: Boolean = true): LiveData<Resource<Vehicle>> = performGetOperation(
        databaseQuery = { local.getById(id) },
        networkCall = { remote.getVehicleById(id, includeFleetAddons, forceRefresh) },
        saveCallResult = { local.save(it) },
        dispatcher = dispatcher
    )


    /**
     * Bypasses the DAO, so this result is never stored locally.
     */
    fun getVehicleByUUID(uuid: String, includeFleetAddons: Boolean = true, forceRefresh: Boolean = true): Single<Vehicle> =
        remote.getVehicleByUUID(uuid, includeFleetAddons, forceRefresh).subscribeOnIO()

}

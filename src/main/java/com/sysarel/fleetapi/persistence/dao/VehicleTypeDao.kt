/*
 * Room queries over the vehicletype table, keyed by vehicleTypeId, both returned as LiveData.
 */
package com.sysarel.fleetapi.persistence.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import com.sysarel.fleetapi.model.VehicleType

@Dao
abstract class VehicleTypeDao : BaseDao<VehicleType>(VehicleType::class.java) {

    /**
     * Emits null while no vehicle type has this id.
     */
    @Query("SELECT * FROM vehicletype WHERE vehicleTypeId = :id")
    abstract override fun getById(id: Long): LiveData<VehicleType>

    @Query("SELECT * FROM vehicletype")
    abstract override fun getAll(): LiveData<List<VehicleType>>
}

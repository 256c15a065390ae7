/*
 * Gives Room the fleetconfig queries for the lookups that BaseDao declares, each returned as
 * LiveData.
 */
package com.sysarel.fleetapi.persistence.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import com.sysarel.fleetapi.model.config.FleetConfig

@Dao
abstract class ConfigDao : BaseDao<FleetConfig>(FleetConfig::class.java) {

    /**
     * Emits null while no row has this id.
     */
    @Query("SELECT * FROM fleetconfig WHERE id = :id")
    abstract override fun getById(id: Long): LiveData<FleetConfig>

    @Query("SELECT * FROM fleetconfig")
    abstract override fun getAll(): LiveData<List<FleetConfig>>
}

package com.sysarel.fleetapi.persistence.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import com.sysarel.fleetapi.model.Vehicle

@Dao
abstract class VehicleDao : BaseDao<Vehicle>(Vehicle::class.java) {

    @Query("DELETE FROM vehicle")
    abstract fun deleteAll()

    /**
     * Runs both steps in one transaction, so observers never see an empty vehicle table between
     * the delete and the insert. Blocking (room-compiler 2.6.1 cannot read the Kotlin 2.2
     * coroutine types a suspending DAO method needs); callers run it on the IO dispatcher.
     */
    @Transaction
    open fun deleteAndInsert(entities: List<Vehicle>) {
        deleteAll()
        save(entities)
    }

    @Query("SELECT * FROM vehicle")
    abstract override fun getAll(): LiveData<List<Vehicle>>

    /**
     * Matches external_id, not a local primary key.
     */
    @Query("SELECT * FROM vehicle WHERE external_id = :id")
    abstract override fun getById(id: Long): LiveData<Vehicle>

}

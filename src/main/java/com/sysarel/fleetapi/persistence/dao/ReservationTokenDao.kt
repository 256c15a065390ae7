/*
 * Room DAO for the reservation_token table. It binds the inherited getById and getAll to SQL and
 * adds a lookup by reservation id.
 */
package com.sysarel.fleetapi.persistence.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import com.sysarel.fleetapi.model.ReservationToken

@Dao
abstract class ReservationTokenDao : BaseDao<ReservationToken>(ReservationToken::class.java) {

    @Query("SELECT * FROM reservation_token WHERE id = :id")
    abstract override fun getById(id: Long): LiveData<ReservationToken>

    /**
     * When no row matches, Room emits null despite the non-null type. When several rows share the
     * reservation_id, it emits the first one returned.
     */
    @Query("SELECT * FROM reservation_token WHERE reservation_id = :id")
    abstract fun getByReservationId(id: Long): LiveData<ReservationToken>

    @Query("SELECT * FROM reservation_token")
    abstract override fun getAll(): LiveData<List<ReservationToken>>

}

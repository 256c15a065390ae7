/*
 * Room queries over the reservation table, keyed by reservationId and optionally filtered by
 * userId. Each returns LiveData that Room queries again when the table changes.
 */
package com.sysarel.fleetapi.persistence.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import com.sysarel.fleetapi.model.Reservation

@Dao
abstract class ReservationDao : BaseDao<Reservation>(Reservation::class.java) {

    /**
     * Matches the reservation whichever user it belongs to.
     */
    @Query("SELECT * FROM reservation WHERE reservationId = :id")
    abstract override fun getById(id: Long): LiveData<Reservation>

    @Query("SELECT * FROM reservation")
    abstract override fun getAll(): LiveData<List<Reservation>>

    /**
     * The reservation only if it belongs to the user; null otherwise.
     */
    @Query("SELECT * FROM reservation WHERE reservationId = :id AND userId = :userId")
    abstract fun getByUserId(id: Long, userId: Long): LiveData<Reservation>

    /**
     * Emits an empty list, not null, when the user has no reservations.
     */
    @Query("SELECT * FROM reservation WHERE userId = :userId")
    abstract fun getAllForUserId(userId: Long): LiveData<List<Reservation>>
}

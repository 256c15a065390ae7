package com.sysarel.fleetapi.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A token that lets the phone unlock the vehicle of a reservation over Bluetooth.
 */
@Entity(tableName = "reservation_token")
data class ReservationToken(
    @PrimaryKey
    val id: Long = 0,
    @ColumnInfo(name = "reservation_id")
    val reservationId: Long? = null,
    val token: String? = null,
    val validUntil: String? = null
)

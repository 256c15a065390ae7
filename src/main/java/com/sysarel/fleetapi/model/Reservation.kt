package com.sysarel.fleetapi.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.sysarel.fleetapi.model.base.DefaultV3ErrorResponse

/**
 * A v3 reservation (a booking or a running rental), cached in the Reservation table. Times are
 * seconds since the epoch, usageTime and parkTime are seconds. A failed v3 call answers with code,
 * error and key instead.
 */
@Entity
data class Reservation(
    @PrimaryKey(autoGenerate = true)
    var reservationId: Int? = null,
    var serviceType: ServiceType? = null,
    var carId: Int? = null,
    var cost: Double? = null,
    var drivenDistance: Int? = null,
    var licencePlate: String? = null,
    var startAddress: String? = null,
    var endAddress: String? = null,
    var userId: Int? = null,
    var isParkModeEnabled: Boolean? = null,
    var damageDescription: String? = null,
    var usageTime: Long? = null,
    var parkTime: Long? = null,
    var bonusMetersUsed: Int? = null,
    var bonusCashUsed: Int? = null,
    var hardwareAuth: Int? = null,
    var hardwareId: String? = null,
    var reservationState: ReservationState? = null,
    var currencyCode: String? = null,
    var openPin: String? = null,
    var fuelCardPin: String? = null,
    var endTime: Long? = null,
    var startTime: Long? = null,
    var openCallSuccessful: Boolean? = null,
    var openCallSuccessfulTime: Long? = null,
    var closeCallSuccessful: Boolean? = null,
    var closeCallSuccessfulTime: Long? = null,
    var currencySymbol: String? = null,
    override var code: Int? = null,
    override var error: String? = null,
    override var key: String? = null
) : DefaultV3ErrorResponse(code, error, key)

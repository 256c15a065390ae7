/*
 * Describes one vehicle both as a Room table row and as a Serializable value. carId is the only
 * required field and also the key, while every other field is nullable and defaults to null, so a
 * record can be built from partial data.
 */
package com.sysarel.fleetapi.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

/**
 * Room stores carId under the column name external_id, not carId. reservationState is the only
 * var, so it is the one property that can change after construction.
 */
@Entity(tableName = "vehicle")
data class Vehicle(
    @PrimaryKey @ColumnInfo(name = "external_id") val carId: Long,
    val locationId: Long? = null,
    val serviceType: Int? = null,
    val title: String? = null,
    val isClean: Boolean? = null,
    val isDamaged: Boolean? = null,
    val licencePlate: String? = null,
    val fuelLevel: Int? = null,
    val vehicleStateId: Int? = null,
    val hardwareId: String? = null,
    val refuelPin: String? = null,
    val vehicleTypeId: Long? = null,
    val pricingTime: String? = null,
    val pricingParking: String? = null,
    val address: String? = null,
    val zipCode: String? = null,
    val city: String? = null,
    val lat: Double? = null,
    val lon: Double? = null,
    val greetSupported: Boolean? = null,
    var reservationState: Int? = null,
    val locationEnabled: Int? = null,
    val isActivatedByHardware: Boolean? = null,
    val damageDescription: String? = null,
    val bluetoothSupported: Bluetooth? = null,
    val damages: List<Damage>? = null,
    val fleetAddons: List<FleetAddon>? = null
) : Serializable {

}

/*
 * Room converters for vehicle and reservation columns: dates become epoch milliseconds and back,
 * and lists and objects become JSON text and back. As with the config converters, from methods go
 * through toJson and to methods parse with Gson. A null column yields null without parsing.
 */
package com.sysarel.fleetapi.persistence.converter

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.sysarel.fleetapi.extension.toJson
import com.sysarel.fleetapi.model.Bluetooth
import com.sysarel.fleetapi.model.BluetoothDTO
import com.sysarel.fleetapi.model.Damage
import com.sysarel.fleetapi.model.DamageGroup
import com.sysarel.fleetapi.model.FleetAddon
import com.sysarel.fleetapi.model.ReservationState
import com.sysarel.fleetapi.model.ServiceType
import java.util.Date

class VehicleConverters {

    /**
     * Reads the column as milliseconds since the epoch; toDate(1500) and toLong(Date(1500))
     * round-trip the same 1500.
     */
    @TypeConverter
    fun toDate(value: Long): Date = Date(value)

    /**
     * Both date converters take non-null values, unlike the JSON converters below.
     */
    @TypeConverter
    fun toLong(value: Date): Long = value.time

    // DAMAGE LIST
    @TypeConverter
    fun fromDamageList(value: List<Damage>?) = value.toJson()

    // DAMAGE GROUP LIST
    @TypeConverter
    fun fromDamageGroupList(value: List<DamageGroup>?) = value.toJson()

    // SERVICE TYPE
    @TypeConverter
    fun fromServiceType(value: ServiceType?) = value.toJson()

    // RESERVATION STATE
    @TypeConverter
    fun fromReservationState(value: ReservationState?) = value.toJson()

    // FLEET ADDONS LIST
    @TypeConverter
    fun fromFleetAddonList(value: List<FleetAddon>?) = value.toJson()

    // BLUETOOTH DTO
    @TypeConverter
    fun fromBluetoothDTO(value: BluetoothDTO?) = value.toJson()

    // BLUETOOTH
    @TypeConverter
    fun fromBluetooth(value: Bluetooth?) = value.toJson()

    //-------------------------------------
    // DAMAGE LIST
    @TypeConverter
    fun toDamageList(value: String?): List<Damage>? = if (value != null)
        /**
         * The anonymous TypeToken subclass keeps List<Damage> at runtime; with a raw List type
         * Gson would build maps instead of Damage objects.
         */
        Gson().fromJson(value,
            object : TypeToken<List<Damage>>() {}.type
        ) else null

    // DAMAGE GROUP LIST
    @TypeConverter
    fun toDamageGroupList(value: String?): List<DamageGroup>? = if (value != null)
        /**
         * Same as toDamageList, with DamageGroup as the element type.
         */
        Gson().fromJson(value,
            object : TypeToken<List<DamageGroup>>() {}.type
        ) else null

    // SERVICE TYPE
    @TypeConverter
    fun toServiceType(value: String?): ServiceType? = if (value != null)
        /**
         * Not generic, so the token is just the ServiceType class.
         */
        Gson().fromJson(value,
            object : TypeToken<ServiceType>() {}.type
        ) else null

    // RESERVATION STATE
    @TypeConverter
    fun toReservationState(value: String?): ReservationState? = if (value != null)
        Gson().fromJson(value,
            object : TypeToken<ReservationState>() {}.type
        ) else null

    // FLEET ADDONS LIST
    @TypeConverter
    fun toFleetAddonList(value: String?): List<FleetAddon>? = if (value != null)
        /**
         * A stored JSON array of length zero parses to an empty list, not null.
         */
        Gson().fromJson(value,
            object : TypeToken<List<FleetAddon>>() {}.type
        ) else null

    // BLUETOOTH DTO
    @TypeConverter
    fun toBluetoothDTO(value: String?): BluetoothDTO? = if (value != null)
        Gson().fromJson(value,
            object : TypeToken<BluetoothDTO>() {}.type
        ) else null

    // BLUETOOTH
    @TypeConverter
    fun toBluetooth(value: String?): Bluetooth? = if (value != null)
        /**
         * Malformed text makes Gson throw JsonSyntaxException, which escapes from the Room read.
         */
        Gson().fromJson(value,
            object : TypeToken<Bluetooth>() {}.type
        ) else null
}

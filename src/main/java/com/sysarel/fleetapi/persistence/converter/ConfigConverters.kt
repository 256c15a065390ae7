/*
 * Lets Room keep each nested configuration object as one text column. Each from method turns a
 * value into text through the toJson extension. The to method of the same name parses the column
 * back with Gson. Room chooses the converter by parameter and return type, and a null column
 * always comes back as null without Gson being called.
 */
package com.sysarel.fleetapi.persistence.converter

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.sysarel.fleetapi.extension.toJson
import com.sysarel.fleetapi.model.config.AppConfig
import com.sysarel.fleetapi.model.config.CardWidgetConfig
import com.sysarel.fleetapi.model.config.DftConfig
import com.sysarel.fleetapi.model.config.ForceUpdateConfig
import com.sysarel.fleetapi.model.config.MapConfig
import com.sysarel.fleetapi.model.config.MenuConfig
import com.sysarel.fleetapi.model.config.MetadataConfig
import com.sysarel.fleetapi.model.config.QrScannerConfig
import com.sysarel.fleetapi.model.config.ReservationConfig
import com.sysarel.fleetapi.model.config.SupportConfig
import com.sysarel.fleetapi.model.config.VehicleConfig

/**
 * Has no state and a no-argument constructor, so Room can create it itself.
 */
class ConfigConverters {

    /**
     * How a null config is written is decided by toJson; the to methods below only map a null
     * column back to null.
     */
    @TypeConverter
    fun fromAppConfig(value: AppConfig?) = value.toJson()

    // CARD WIDGET CONFIG
    @TypeConverter
    fun fromCardWidgetConfig(value: CardWidgetConfig?) = value.toJson()

    // MAP CONFIG
    @TypeConverter
    fun fromMapConfig(value: MapConfig?) = value.toJson()

    // MENU CONFIG
    @TypeConverter
    fun fromMenuConfig(value: MenuConfig?) = value.toJson()

    // METADATA CONFIG
    @TypeConverter
    fun fromMetadataConfig(value: MetadataConfig?) = value.toJson()

    // QR SCANNER CONFIG
    @TypeConverter
    fun fromQrScannerConfig(value: QrScannerConfig?) = value.toJson()

    // RESERVATION CONFIG
    @TypeConverter
    fun fromReservationConfig(value: ReservationConfig?) = value.toJson()

    // SUPPORT CONFIG
    @TypeConverter
    fun fromSupportConfig(value: SupportConfig?) = value.toJson()

    // VEHICLE CONFIG
    @TypeConverter
    fun fromVehicleConfig(value: VehicleConfig?) = value.toJson()

    // DFT CONFIG
    @TypeConverter
    fun fromDftConfig(value: DftConfig?) = value.toJson()

    // FORCE UPDATE CONFIG
    @TypeConverter
    fun fromForceUpdateConfig(value: ForceUpdateConfig?) = value.toJson()

    //-------------------------------------
    // APP CONFIG
    @TypeConverter
    fun toAppConfig(value: String?): AppConfig? = if (value != null)
        /**
         * A new Gson is created for each call. Gson fills fields by matching JSON keys to field
         * names, ignores keys with no field, and throws JsonSyntaxException on malformed text,
         * which then escapes from the Room read.
         */
        Gson().fromJson(value,
            object : TypeToken<AppConfig>() {}.type
        ) else null

    // CARD WIDGET CONFIG
    @TypeConverter
    fun toCardWidgetConfig(value: String?): CardWidgetConfig? = if (value != null)
        /**
         * Same pattern as toAppConfig; the target type is not generic, so the TypeToken yields the
         * plain class.
         */
        Gson().fromJson(value,
            object : TypeToken<CardWidgetConfig>() {}.type
        ) else null

    // MAP CONFIG
    @TypeConverter
    fun toMapConfig(value: String?): MapConfig? = if (value != null)
        Gson().fromJson(value,
            object : TypeToken<MapConfig>() {}.type
        ) else null

    // MENU CONFIG
    @TypeConverter
    fun toMenuConfig(value: String?): MenuConfig? = if (value != null)
        /**
         * Renaming a field in MenuConfig changes the key Gson looks for, so rows already stored
         * keep the old key and that field is not filled on read.
         */
        Gson().fromJson(value,
            object : TypeToken<MenuConfig>() {}.type
        ) else null

    // METADATA CONFIG
    @TypeConverter
    fun toMetadataConfig(value: String?): MetadataConfig? = if (value != null)
        Gson().fromJson(value,
            object : TypeToken<MetadataConfig>() {}.type
        ) else null

    // QR SCANNER CONFIG
    @TypeConverter
    fun toQrScannerConfig(value: String?): QrScannerConfig? = if (value != null)
        /**
         * Same null and error handling as the other to methods.
         */
        Gson().fromJson(value,
            object : TypeToken<QrScannerConfig>() {}.type
        ) else null

    // RESERVATION CONFIG
    @TypeConverter
    fun toReservationConfig(value: String?): ReservationConfig? = if (value != null)
        Gson().fromJson(value,
            object : TypeToken<ReservationConfig>() {}.type
        ) else null

    // SUPPORT CONFIG
    @TypeConverter
    fun toSupportConfig(value: String?): SupportConfig? = if (value != null)
        Gson().fromJson(value,
            object : TypeToken<SupportConfig>() {}.type
        ) else null

    // VEHICLE CONFIG
    @TypeConverter
    fun toVehicleConfig(value: String?): VehicleConfig? = if (value != null)
        /**
         * Like every to method here, an empty column string is not null and goes to Gson.
         */
        Gson().fromJson(value,
            object : TypeToken<VehicleConfig>() {}.type
        ) else null

    // DFT CONFIG
    @TypeConverter
    fun toDftConfig(value: String?): DftConfig? = if (value != null)
        Gson().fromJson(value,
            object : TypeToken<DftConfig>() {}.type
        ) else null

    // FORCE UPDATE CONFIG
    @TypeConverter
    fun toForceUpdateConfig(value: String?): ForceUpdateConfig? = if (value != null)
        /**
         * Paired with fromForceUpdateConfig; both must stay in step for stored rows to read back.
         */
        Gson().fromJson(value,
            object : TypeToken<ForceUpdateConfig>() {}.type
        ) else null
}

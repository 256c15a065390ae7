/*
 * Stores a vehicle type as a Room entity, fills it from JSON through Gson, where some properties
 * take their values from differently named keys, and passes it between Android components as a
 * Parcelable. writeToParcel and Creator.createFromParcel must read and write the fields in exactly
 * the same order. Nullable numbers and the damage group list carry a leading 0/1 presence flag.
 * The companion's CREATOR is the entry point Android uses to rebuild instances.
 */
package com.sysarel.fleetapi.model

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

/**
 * With autoGenerate, a null vehicleTypeId lets Room assign the key on insert.
 */
@Entity
data class VehicleType(
    @PrimaryKey(autoGenerate = true) var vehicleTypeId: Long? = null,
    @SerializedName("isDefault") var defaultType: Int? = null,
    var title: String? = null,
    var color: String? = null,
    var model: String? = null,
    var driverLicenceClass: String? = null,
    var pinNormalImageURL: String? = null,
    var pinActiveImageURL: String? = null,
    var nearByListImageURL: String? = null,
    var detailViewImageURL: String? = null,
    var brandingImageURL: String? = null,
    var iconImageURL: String? = null,
    @SerializedName("markerBackgroundImageDefaultURL") var defaultMarkerImageUrl: String? = null,
    @SerializedName("markerBackgroundImageActiveURL") var activeMarkerImageUrl: String? = null,
    @SerializedName("markerBackgroundImageClusterURL") var clusterMarkerImageUrl: String? = null,
    @SerializedName("markerEnergyLevelIndicator25URL") var quarterFullMarkerImageUrl: String? = null,
    @SerializedName("markerEnergyLevelIndicator50URL") var halfFullMarkerImageUrl: String? = null,
    @SerializedName("markerEnergyLevelIndicator75URL") var threeQuartersFullMarkerImageUrl: String? = null,
    @SerializedName("markerEnergyLevelIndicator100URL") var fullMarkerImageUrl: String? = null,
    var damageGroups: List<DamageGroup>? = null
) : Parcelable {
    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Any field added, removed or reordered here must change identically in createFromParcel, or
     * every later read is shifted.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        val vehicleTypeId = this.vehicleTypeId
        // A null value writes only 0, while a value of 42 writes 1 and then 42L, so the reader
        // knows whether a number follows.
        if (vehicleTypeId == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(vehicleTypeId)
        }
        val defaultType = this.defaultType
        if (defaultType == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(defaultType)
        }
        // Strings need no flag, because writeString and readString carry null themselves.
        out.writeString(title)
        out.writeString(color)
        out.writeString(model)
        out.writeString(driverLicenceClass)
        out.writeString(pinNormalImageURL)
        out.writeString(pinActiveImageURL)
        out.writeString(nearByListImageURL)
        out.writeString(detailViewImageURL)
        out.writeString(brandingImageURL)
        out.writeString(iconImageURL)
        out.writeString(defaultMarkerImageUrl)
        out.writeString(activeMarkerImageUrl)
        out.writeString(clusterMarkerImageUrl)
        out.writeString(quarterFullMarkerImageUrl)
        out.writeString(halfFullMarkerImageUrl)
        out.writeString(threeQuartersFullMarkerImageUrl)
        out.writeString(fullMarkerImageUrl)
        val damageGroups = this.damageGroups
        if (damageGroups == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The element count goes first so the reader knows how many groups to rebuild, and an
            // empty list writes 1 then 0. Each group then writes itself with the same flags.
            out.writeInt(damageGroups.size)
            for (i in damageGroups) {
                i.writeToParcel(out, flags)
            }
        }
    }

    /**
     * Rebuilds a VehicleType by consuming the values in the order writeToParcel produced them.
     */
    class Creator : Parcelable.Creator<VehicleType> {
        override fun createFromParcel(parcel: Parcel): VehicleType {
            return VehicleType(
                vehicleTypeId = if (parcel.readInt() == 0) null else parcel.readLong(),
                defaultType = if (parcel.readInt() == 0) null else parcel.readInt(),
                title = parcel.readString(),
                color = parcel.readString(),
                model = parcel.readString(),
                driverLicenceClass = parcel.readString(),
                pinNormalImageURL = parcel.readString(),
                pinActiveImageURL = parcel.readString(),
                nearByListImageURL = parcel.readString(),
                detailViewImageURL = parcel.readString(),
                brandingImageURL = parcel.readString(),
                iconImageURL = parcel.readString(),
                defaultMarkerImageUrl = parcel.readString(),
                activeMarkerImageUrl = parcel.readString(),
                clusterMarkerImageUrl = parcel.readString(),
                quarterFullMarkerImageUrl = parcel.readString(),
                halfFullMarkerImageUrl = parcel.readString(),
                threeQuartersFullMarkerImageUrl = parcel.readString(),
                fullMarkerImageUrl = parcel.readString(),
                damageGroups = if (parcel.readInt() == 0) null else mutableListOf<DamageGroup>().also {
                    // List(n) is only used to repeat the read n times, and its own result is
                    // discarded. Each DamageGroup is added to the mutable list instead, so flag 1
                    // and count 2 give a list of two groups.
                    List(
                        parcel.readInt()
                    ) { _ -> it.add(DamageGroup.CREATOR.createFromParcel(parcel)) }
                }
            )
        }

        /**
         * Gives Android an all-null array of the requested size.
         */
        override fun newArray(size: Int): Array<VehicleType?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VehicleType> = Creator()
    }
}

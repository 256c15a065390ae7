/*
 * Holds one map point of interest, with its text, position, address fields and attached
 * WunderImage records, and moves it across Android Parcels. writeToParcel writes the fields in
 * declaration order. The private Parcel constructor, reached through CREATOR.createFromParcel,
 * reads them back in exactly that order. Each nullable number or nested object is preceded by an
 * int flag, 0 for null and 1 for present, while strings rely on Parcel's own string null handling.
 */
package com.sysarel.fleetapi.model

import android.os.Parcel
import android.os.Parcelable

data class PointOfInterest(
    val pointOfInterestId: Int,
    val title: String? = null,
    val description: String? = null,
    val descriptionFormatted: String? = null,
    val type: Int? = null,
    val lat: Double,
    val lon: Double,
    val address: String? = null,
    val city: String? = null,
    val zipCode: String? = null,
    val link: String? = null,
    val isClickable: Int? = null,
    val pinNormalImageId: Long? = null,
    val images: List<WunderImage>? = null,
    val pinNormalImage: WunderImage? = null

) : Parcelable {
    companion object CREATOR : Parcelable.Creator<PointOfInterest> {
        override fun createFromParcel(parcel: Parcel): PointOfInterest {
            return PointOfInterest(parcel)
        }

        /**
         * Returns an array of the requested size filled with nulls.
         */
        override fun newArray(size: Int): Array<PointOfInterest?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Each read must mirror writeToParcel one for one, because reading a flag or value out of
     * order shifts every later field and yields wrong data.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readLong(),
        if (parcel.readInt() == 0) null else mutableListOf<WunderImage>().apply {
            // The count that follows the presence flag is read once to bound the loop, so flag 1
            // then count 2 reads two nested images in sequence.
            for (i in 0 until parcel.readInt()) {
                add(WunderImage.CREATOR.createFromParcel(parcel))
            }
        },
        if (parcel.readInt() == 0) null else WunderImage.CREATOR.createFromParcel(parcel)
    )

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Nullable Int, Long and nested values get a leading presence flag so the reader knows whether
     * a value follows, while lat and lon are non-null and written bare.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(pointOfInterestId)
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeString(descriptionFormatted)
        if (type == null) {
            parcel.writeInt(0) // No type
        } else {
            parcel.writeInt(1)
            parcel.writeInt(type)
        }
        parcel.writeDouble(lat)
        parcel.writeDouble(lon)
        parcel.writeString(address)
        parcel.writeString(city)
        parcel.writeString(zipCode)
        parcel.writeString(link)
        if (isClickable == null) {
            parcel.writeInt(0) // No isClickable
        } else {
            parcel.writeInt(1)
            parcel.writeInt(isClickable)
        }
        if (pinNormalImageId == null) {
            parcel.writeInt(0) // No pinNormalImageId
        } else {
            parcel.writeInt(1)
            parcel.writeLong(pinNormalImageId)
        }

        if (images == null) {
            parcel.writeInt(0) // No images
        } else {
            parcel.writeInt(1) // Indicates there is images array
            // The size goes before the elements so the reader knows how many nested images to
            // consume. An empty list writes 1 then 0 and reads back as an empty list, not null.
            parcel.writeInt(images.size) // Size of images array
            images.forEach {
                it.writeToParcel(parcel, flags)
            }
        }

        // The nested image is written after its flag using the same flags, and the reader consumes
        // it last.
        if (pinNormalImage == null) {
            parcel.writeInt(0) // No pinNormalImage
        } else {
            parcel.writeInt(1)
            pinNormalImage.writeToParcel(parcel, flags)
        }
    }
}

/*
 * Describes an uploaded image's id, type, size, dimensions and url, filled from JSON (the url
 * comes from the "s3URL" key) and passed between Android components through a Parcel. Strings are
 * written directly, each nullable number is preceded by a 0/1 presence int, and the Parcel
 * constructor reads everything back in the same order.
 */
package com.sysarel.fleetapi.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class WunderImage(
    val uploadedFileId: Long? = null,
    val mimeType: String? = null,
    val filesizeKB: Long? = null,
    val width: Int? = null,
    val height: Int? = null,
    @SerializedName("s3URL")
    val url: String? = null
) : Parcelable {

    /**
     * The read order must match writeToParcel exactly, or every later field would be misaligned.
     */
    constructor(source: Parcel) : this(
        if (source.readInt() == 0) null else source.readLong(),
        source.readString(),
        if (source.readInt() == 0) null else source.readLong(),
        if (source.readInt() == 0) null else source.readInt(),
        if (source.readInt() == 0) null else source.readInt(),
        source.readString()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        // An id of 7 writes int 1 then long 7, while null writes just 0, so the reader skips
        // readLong.
        if (uploadedFileId == null) writeInt(0) else {
            writeInt(1)
            writeLong(uploadedFileId)
        }
        writeString(mimeType)
        if (filesizeKB == null) writeInt(0) else {
            writeInt(1)
            writeLong(filesizeKB)
        }
        if (width == null) writeInt(0) else {
            writeInt(1)
            writeInt(width)
        }
        if (height == null) writeInt(0) else {
            writeInt(1)
            writeInt(height)
        }
        writeString(url)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WunderImage> = object : Parcelable.Creator<WunderImage> {
            override fun createFromParcel(source: Parcel): WunderImage = WunderImage(source)

            override fun newArray(size: Int): Array<WunderImage?> = arrayOfNulls(size)
        }
    }
}

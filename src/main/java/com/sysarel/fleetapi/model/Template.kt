/*
 * An immutable, parcelable record of template fields, all of them nullable. writeToParcel and
 * CREATOR.createFromParcel handle the same eight fields in the same order, with an int flag (0 for
 * null, 1 for present) in front of each nullable number.
 */
package com.sysarel.fleetapi.model

import android.os.Parcel
import android.os.Parcelable

data class Template(
    val templateVersionId: Long? = null,
    val templateId: Int? = null,
    val languageId: Int? = null,
    val content: String? = null,
    val locationId: Int? = null,
    val frontendUrl: String? = null,
    val createdAt: String? = null,
    val languageCode: String? = null
): Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // templateVersionId is the only Long, so the reader uses readLong only for this first
        // value and readInt for the other numbers.
        if (templateVersionId==null) parcel.writeInt(0) else {parcel.writeInt(1);parcel.writeLong(templateVersionId!!)}
        if (templateId==null) parcel.writeInt(0) else {parcel.writeInt(1);parcel.writeInt(templateId!!)}
        if (languageId==null) parcel.writeInt(0) else {parcel.writeInt(1);parcel.writeInt(languageId!!)}
        // content is a string with no flag, written between languageId and locationId. The reader
        // must keep this same interleaving.
        parcel.writeString(content)
        if (locationId==null) parcel.writeInt(0) else {parcel.writeInt(1);parcel.writeInt(locationId!!)}
        parcel.writeString(frontendUrl)
        parcel.writeString(createdAt)
        parcel.writeString(languageCode)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Template> {
        override fun createFromParcel(parcel: Parcel): Template {
            // For example, a null templateId writes only 0. The reader sees 0 and yields null
            // without reading a value, so the next readInt correctly lands on languageId's flag.
            return Template(
                if (parcel.readInt()==0) null else parcel.readLong(),
                if (parcel.readInt()==0) null else parcel.readInt(),
                if (parcel.readInt()==0) null else parcel.readInt(),
                parcel.readString(),
                if (parcel.readInt()==0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<Template?> {
            return arrayOfNulls(size)
        }
    }

}

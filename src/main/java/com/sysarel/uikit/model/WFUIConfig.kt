/*
 * Carries a button style and a tag style as strings, made Parcelable by hand.
 */
package com.sysarel.uikit.model

import android.os.Parcel
import android.os.Parcelable

data class WFUIConfig(
    val buttonStyle: String,
    val tagStyle: String
) : Parcelable {

    /**
     * Writes buttonStyle then tagStyle; createFromParcel reads in this order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(buttonStyle)
        dest.writeString(tagStyle)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<WFUIConfig> {
        /**
         * The !! makes reading a null string here throw.
         */
        override fun createFromParcel(source: Parcel) = WFUIConfig(
            source.readString()!!,
            source.readString()!!
        )

        override fun newArray(size: Int) = arrayOfNulls<WFUIConfig>(size)
    }
}

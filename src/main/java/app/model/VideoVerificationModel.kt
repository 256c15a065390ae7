/*
 * Carries a video verification index and the base64Videos string list through a Parcel, writing
 * and reading the fields in one fixed order.
 */
package app.model

import android.os.Parcel
import android.os.Parcelable

data class VideoVerificationModel(
    var videoVerificationIndex: Int,
    val base64Videos: MutableList<String>
): Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(videoVerificationIndex)
        parcel.writeStringList(base64Videos)
    }

    companion object CREATOR : Parcelable.Creator<VideoVerificationModel> {
        /**
         * Reads the int first, then the list, matching writeToParcel; a null list from
         * createStringArrayList makes the !! throw.
         */
        override fun createFromParcel(parcel: Parcel) = VideoVerificationModel(
            parcel.readInt(),
            parcel.createStringArrayList()!!
        )

        override fun newArray(size: Int) = arrayOfNulls<VideoVerificationModel>(size)
    }
}

/*
 * A notification record that also carries the code, error and key fields passed up to
 * DefaultV3ErrorResponse, and that can be sent through an Android Parcel. writeToParcel and
 * CREATOR.createFromParcel must handle the same twelve fields in the same order, because a Parcel
 * holds no field names. Nullable numbers are stored as an int flag (0 for null, 1 for present),
 * and the value follows only when the flag is 1.
 */
package com.sysarel.fleetapi.model

import android.os.Parcel
import android.os.Parcelable
import com.sysarel.fleetapi.model.base.DefaultV3ErrorResponse

data class ServiceNotification(
    var notificationId: Long? = null,
    var notificationQueueId: Long? = null,
    var userId: Long? = null,
    var sendTime: Long? = null,
    var receiveTime: Long? = null,
    var title: String? = null,
    var message: String? = null,
    var imageURL: String? = null,
    var destinationURL: String? = null,
    override val code: Int? = null,
    override val error: String? = null,
    override val key: String? = null
) : DefaultV3ErrorResponse(code, error, key), Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // For example, a notificationId of 42 writes 1 and then 42, while null writes only 0. The
        // reader therefore reads a value only after it sees a flag of 1.
        if (notificationId==null) parcel.writeInt(0) else {parcel.writeInt(1);parcel.writeLong(notificationId!!)}
        if (notificationQueueId==null) parcel.writeInt(0) else {parcel.writeInt(1);parcel.writeLong(notificationQueueId!!)}
        if (userId==null) parcel.writeInt(0) else {parcel.writeInt(1);parcel.writeLong(userId!!)}
        if (sendTime==null) parcel.writeInt(0) else {parcel.writeInt(1);parcel.writeLong(sendTime!!)}
        if (receiveTime==null) parcel.writeInt(0) else {parcel.writeInt(1);parcel.writeLong(receiveTime!!)}
        // writeString records null by itself, so string fields need no flag.
        parcel.writeString(title)
        parcel.writeString(message)
        parcel.writeString(imageURL)
        parcel.writeString(destinationURL)
        // code is an Int, so its value follows the flag through writeInt, not writeLong, and the
        // reader must use readInt to match.
        if (code==null) parcel.writeInt(0) else {parcel.writeInt(1);parcel.writeInt(code!!)}
        parcel.writeString(error)
        parcel.writeString(key)
    }

    /**
     * 0 declares that the parcel holds no special contents such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ServiceNotification> {
        override fun createFromParcel(parcel: Parcel): ServiceNotification {
            // Arguments are read in the exact order writeToParcel wrote them. If either side is
            // reordered, every later field is read from the wrong position.
            return ServiceNotification(
                if (parcel.readInt()==0) null else parcel.readLong(),
                if (parcel.readInt()==0) null else parcel.readLong(),
                if (parcel.readInt()==0) null else parcel.readLong(),
                if (parcel.readInt()==0) null else parcel.readLong(),
                if (parcel.readInt()==0) null else parcel.readLong(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt()==0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readString()
            )
        }

        /**
         * Returns an array of nulls that the framework fills when it unparcels arrays.
         */
        override fun newArray(size: Int): Array<ServiceNotification?> {
            return arrayOfNulls(size)
        }
    }

}

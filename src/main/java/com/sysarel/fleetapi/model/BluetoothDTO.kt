/*
 * BluetoothDTO pairs an optional id with an optional Bluetooth and parcels both behind presence
 * flags. The nested Bluetooth is written inline by calling its own writeToParcel, and it is read
 * back through Bluetooth.CREATOR, so no class name is stored.
 */
package com.sysarel.fleetapi.model

import android.os.Parcel
import android.os.Parcelable

data class BluetoothDTO(
        val id: Long? = null,
        val bluetooth: Bluetooth? = null
) : Parcelable {
        override fun describeContents(): Int = 0
        override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.run {
                        // Nullable values are written as a 0/1 presence flag followed by the value
                        if (id == null) {
                                writeInt(0)
                        } else {
                                writeInt(1)
                                writeLong(id)
                        }
                        if (bluetooth == null) {
                                writeInt(0)
                        } else {
                                writeInt(1)
                                // Writes Bluetooth's three strings straight into this parcel, so
                                // the reader must know the nested type rather than discover it
                                // from the data.
                                bluetooth.writeToParcel(this, flags)
                        }
                }
        }

        companion object CREATOR : Parcelable.Creator<BluetoothDTO> {
                override fun createFromParcel(parcel: Parcel): BluetoothDTO {
                        // Example: with id null and bluetooth present, the parcel holds int 0, int
                        // 1, then three strings; the reader gets a null id and then rebuilds the
                        // Bluetooth.
                        return BluetoothDTO(parcel.run {
                                readInt().let { if (it != 0) readLong() else null }
                        }, parcel.run {
                                // A zero flag consumes nothing more, and a nonzero flag lets
                                // Bluetooth.CREATOR consume exactly the three strings that were
                                // written.
                                readInt().let { if (it != 0) Bluetooth.CREATOR.createFromParcel(this) else null }
                        })
                }

                override fun newArray(size: Int): Array<BluetoothDTO?> {
                        return arrayOfNulls(size)
                }
        }
}

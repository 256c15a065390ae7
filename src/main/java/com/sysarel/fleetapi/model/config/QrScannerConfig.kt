/*
 * Holds the QR scanner switches and parcels each Boolean as an int, 1 or 0, in declaration order.
 * createFromParcel reads them in the same order and treats any non-zero value as true.
 */
package com.sysarel.fleetapi.model.config

import android.os.Parcel
import android.os.Parcelable

/**
 * Whether vehicles can be found by QR code, and whether the map shows the scan button
 * prominently.
 */
data class QrScannerConfig(
        val enabled: Boolean = true,
        val prominentButton: Boolean = false
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (enabled) 1 else 0)
        dest.writeInt(if (prominentButton) 1 else 0)
    }

    class Creator : Parcelable.Creator<QrScannerConfig> {
        override fun createFromParcel(p: Parcel) = QrScannerConfig(
                enabled = p.readInt() != 0,
                prominentButton = p.readInt() != 0
        )

        override fun newArray(size: Int) = arrayOfNulls<QrScannerConfig>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<QrScannerConfig> = Creator()
    }
}

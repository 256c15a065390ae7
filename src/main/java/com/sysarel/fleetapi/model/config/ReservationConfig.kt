/*
 * Carries reservation and rental settings and parcels them as eight ints: the six Booleans become
 * 1 or 0, and the two duration picker numbers are written as they are. writeToParcel and
 * createFromParcel walk the properties in the same fixed order, and that order is the only thing
 * tying each int to its property.
 */
package com.sysarel.fleetapi.model.config

import android.os.Parcel
import android.os.Parcelable

/**
 * Booking and rental flow switches: reservations and their duration picker (total hours, minute
 * steps), what the rental summary shows, and the after-rental picture and rating screens.
 */
data class ReservationConfig(
        val enabled: Boolean = true,
        val durationPickerHoursTotal: Int = 24,
        val durationPickerMinutesSteps: Int = 15,
        val distance: Boolean = true,
        val totalCost: Boolean = true,
        val rating: Boolean = true,
        val afterRentalPicture: Boolean = false,
        val afterRentalPictureSkip: Boolean = true
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (enabled) 1 else 0)
        // The two picker numbers are copied raw, with no range check, so a value such as 0 or a
        // negative number arrives unchanged.
        dest.writeInt(durationPickerHoursTotal)
        dest.writeInt(durationPickerMinutesSteps)
        dest.writeInt(if (distance) 1 else 0)
        dest.writeInt(if (totalCost) 1 else 0)
        dest.writeInt(if (rating) 1 else 0)
        dest.writeInt(if (afterRentalPicture) 1 else 0)
        dest.writeInt(if (afterRentalPictureSkip) 1 else 0)
    }

    class Creator : Parcelable.Creator<ReservationConfig> {
        /**
         * With the defaults the parcel holds 1, 24, 15, 1, 1, 1, 0, 1, and reading them back in
         * this order restores an equal object.
         */
        override fun createFromParcel(p: Parcel) = ReservationConfig(
                enabled = p.readInt() != 0,
                durationPickerHoursTotal = p.readInt(),
                durationPickerMinutesSteps = p.readInt(),
                distance = p.readInt() != 0,
                totalCost = p.readInt() != 0,
                rating = p.readInt() != 0,
                afterRentalPicture = p.readInt() != 0,
                afterRentalPictureSkip = p.readInt() != 0
        )

        override fun newArray(size: Int) = arrayOfNulls<ReservationConfig>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ReservationConfig> = Creator()
    }
}

/*
 * Holds the full fleet configuration as one Room entity and passes it between Android components
 * through a Parcel. writeToParcel writes the id and then each nested section in a fixed order. The
 * Creator reads them back in that same order, so each section consumes exactly what it wrote.
 * Adding, removing or reordering a section needs the same change in both methods.
 */
package com.sysarel.fleetapi.model.config

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Each default-constructed config gets id 0, so default instances share the same primary key.
 */
@Entity
data class FleetConfig(
        @PrimaryKey var id: Int = 0,
        var app: AppConfig = AppConfig(),
        var cardWidgets: CardWidgetConfig = CardWidgetConfig(),
        var map: MapConfig = MapConfig(),
        var menu: MenuConfig = MenuConfig(),
        var metadata: MetadataConfig = MetadataConfig(),
        var qrScanner: QrScannerConfig = QrScannerConfig(),
        var reservation: ReservationConfig = ReservationConfig(),
        var support: SupportConfig = SupportConfig(),
        var vehicle: VehicleConfig = VehicleConfig(),
        var dft: DftConfig = DftConfig()
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The id goes first because createFromParcel reads it first.
        dest.writeInt(id)
        // Each section writes its fields straight into the shared Parcel with no length or marker,
        // so its own Creator must read back exactly that many values.
        app.writeToParcel(dest, flags)
        cardWidgets.writeToParcel(dest, flags)
        map.writeToParcel(dest, flags)
        menu.writeToParcel(dest, flags)
        metadata.writeToParcel(dest, flags)
        qrScanner.writeToParcel(dest, flags)
        reservation.writeToParcel(dest, flags)
        support.writeToParcel(dest, flags)
        vehicle.writeToParcel(dest, flags)
        dft.writeToParcel(dest, flags)
    }

    class Creator : Parcelable.Creator<FleetConfig> {

        /**
         * Kotlin evaluates named arguments in the order written, which here matches the write
         * order; moving an argument moves its read.
         */
        override fun createFromParcel(p: Parcel) = FleetConfig(
                id = p.readInt(),
                app = AppConfig.CREATOR.createFromParcel(p),
                cardWidgets = CardWidgetConfig.CREATOR.createFromParcel(p),
                map = MapConfig.CREATOR.createFromParcel(p),
                menu = MenuConfig.CREATOR.createFromParcel(p),
                metadata = MetadataConfig.CREATOR.createFromParcel(p),
                qrScanner = QrScannerConfig.CREATOR.createFromParcel(p),
                reservation = ReservationConfig.CREATOR.createFromParcel(p),
                support = SupportConfig.CREATOR.createFromParcel(p),
                vehicle = VehicleConfig.CREATOR.createFromParcel(p),
                dft = DftConfig.CREATOR.createFromParcel(p)
        )

        override fun newArray(size: Int) = arrayOfNulls<FleetConfig>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FleetConfig> = Creator()
    }
}

/*
 * Wraps a fleet vehicle and its optional type to supply display values for it. Most values are
 * lazy and so are computed once on first read. distance holds the result of the last distanceTo
 * call.
 */
package com.sysarel.businesscomponents.vehicle

import android.location.Location
import android.location.LocationManager
import com.google.android.gms.maps.model.LatLng
import com.sysarel.businesscomponents.R
import com.sysarel.businesscomponents.util.FleetFormat
import com.sysarel.fleetapi.model.ReservationState
import com.sysarel.fleetapi.model.Vehicle
import com.sysarel.fleetapi.model.VehicleType
import kotlin.math.roundToInt

class VehicleDTO(
    val vehicle: Vehicle,
    var vehicleType: VehicleType? = null
) {
    var distance: Double = 0.0
        private set

    /**
     * A vehicle is active unless its reservation state equals the not-reservable state; a missing
     * state counts as active.
     */
    fun isActive(): Boolean = vehicle.reservationState == null ||
            vehicle.reservationState != ReservationState.RESERVATION_STATE_NOT_RESERVABLE.state

    /**
     * Null when either coordinate is missing.
     */
    val position: LatLng?
        get() = vehicle.lat?.let { lat ->
            vehicle.lon?.let { lon ->
                LatLng(lat, lon)
            }
        }

    /**
     * Cached on first read, so later distanceTo calls do not change the formatted text.
     */
    val formattedDistance by lazy {
        FleetFormat.formatMeters(distance.roundToInt())
    }

    val vehicleTypeTitle by lazy {
        vehicleType?.title ?: ""
    }
    val imageURL by lazy {
        vehicleType?.detailViewImageURL
    }

    val energyLevel by lazy {
        FleetFormat.formatEnergyLevel(vehicle.fuelLevel ?: 0)
    }

    val address by lazy {
        "${vehicle.address}\n${vehicle.zipCode} ${vehicle.city}"
    }

    val fuelIcon by lazy {
        val icons: List<Int> = listOf(
            R.drawable.icon_detail_power_1_primary, R.drawable.icon_detail_power_2_primary,
            R.drawable.icon_detail_power_3_primary, R.drawable.icon_detail_power_4_primary
        )
        // Each quarter of fuel level picks one icon: 60 gives 59/25 = 2, the third icon; 0 gives
        // -1/25 = 0 in Kotlin's truncating division; 101 gives 4, which is out of range.
        var index: Int = ((vehicle.fuelLevel ?: 0) - 1) / QUARTER
        // Any out-of-range index, such as 4 for a level above 100, falls back to the last icon.
        index =
            if (index >= 0 && index <= icons.lastIndex) index
            else icons.size - 1
        icons[index]
    }

    fun distanceTo(latitude: Double, longitude: Double): Double {
        val startPoint = Location(LocationManager.NETWORK_PROVIDER)
        // Missing coordinates fall back to 0.0 rather than failing.
        startPoint.latitude = vehicle.lat ?: 0.0
        startPoint.longitude = vehicle.lon ?: 0.0

        val endPoint = Location(LocationManager.NETWORK_PROVIDER)
        endPoint.latitude = latitude
        endPoint.longitude = longitude
        // Stores the straight-line distance in metres from Location.distanceTo.
        distance = startPoint.distanceTo(endPoint).toDouble()
        return distance
    }

    companion object {
        private const val QUARTER: Int = 100 / 4
    }
}

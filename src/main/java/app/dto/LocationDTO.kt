/*
 * Read-only Parcelable view over a fleet-api Location. Most properties forward straight to the
 * wrapped object, while integer flags become Booleans and coordinates become a LatLng. Parceling
 * writes only the wrapped Location, and CREATOR rebuilds the wrapper around it.
 */
package app.dto

import android.os.Parcel
import android.os.Parcelable

import com.google.android.gms.maps.model.LatLng
import com.sysarel.fleetapi.model.LatestTerms
import com.sysarel.fleetapi.model.Location

class LocationDTO(private val location: Location) : Parcelable {

    val locationId: Int
        get() = location.locationId

    val address: String?
        get() = location.address

    val city: String?
        get() = location.city

    val title: String?
        get() = location.title

    val zipCode: String?
        get() = location.zipCode

    val description: String?
        get() = location.description

    val imageURL: String?
        get() = location.imageURL

    val type: String?
        get() = location.type

    val supportPhoneNumber: String?
        get() = location.supportPhoneNumber

    val supportMail: String?
        get() = location.supportMail

    /**
     * True only when the flag is exactly 1; null or any other value gives false.
     */
    val acceptTermsRequired: Boolean
        get() = location.acceptTermsRequired?.equals(1) ?: false

    /**
     * Opposite default from acceptTermsRequired: null or any non-zero value shows the location,
     * and only 0 hides it, e.g. null→true, 2→true, 0→false.
     */
    val showInLocationSelector: Boolean
        get() = location.showInLocationSelector == null || location.showInLocationSelector != 0

    fun isDefault(): Boolean =
            location.isDefault()?.equals(1) ?: false

    /**
     * Builds a new LatLng on every access.
     */
    val position: LatLng
        get() = LatLng(
                location.lat,
                location.lon
        )

    val latestTerms: List<LatestTerms>
        get() = location.latestTerms

    /**
     * Exact, case-sensitive match on templateLanguageCode; the first match is returned, or null if
     * none matches.
     */
    fun getLatestTermsForLangCode(langCode: String): LatestTerms? {
        return latestTerms.firstOrNull { latestTerms ->  latestTerms.templateLanguageCode == langCode }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(location, flags)
    }

    companion object CREATOR : Parcelable.Creator<LocationDTO> {
        override fun createFromParcel(parcel: Parcel): LocationDTO {
            // Reads back the Location that writeToParcel stored; the !! throws if null was read.
            return LocationDTO(parcel.readParcelable<Location>(LocationDTO::class.java.classLoader)!!)
        }

        override fun newArray(size: Int): Array<LocationDTO?> {
            return arrayOfNulls(size)
        }
    }
}

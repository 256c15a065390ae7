/*
 * Parcelable model of a served city, read from JSON. The isDefault key fills defaultLocation, and
 * the isDefault() function returns that value. Its 0/1 flags stay as nullable numbers, not
 * booleans.
 */
package com.sysarel.fleetapi.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * A city the fleet serves. The 0/1 flags arrive as numbers; a missing showInLocationSelector
 * counts as shown.
 */
@Parcelize
data class Location(
    val locationId: Int = 0,
    val title: String? = null,
    val description: String? = null,
    val address: String? = null,
    val city: String? = null,
    val zipCode: String? = null,
    val imageURL: String? = null,
    val type: String? = null,
    val supportPhoneNumber: String? = null,
    val supportMail: String? = null,
    val acceptTermsRequired: Int? = null,
    val showInLocationSelector: Int? = null,
    @SerializedName("isDefault")
    val defaultLocation: Int? = null,
    val lat: Double = 0.0,
    val lon: Double = 0.0,
    val latestTerms: List<LatestTerms> = emptyList()
) : Parcelable {

    /**
     * Returns the raw flag: 1, 0, or null when the backend left it out. Callers must compare it
     * with 1 rather than test it for truth.
     */
    fun isDefault(): Int? = defaultLocation
}

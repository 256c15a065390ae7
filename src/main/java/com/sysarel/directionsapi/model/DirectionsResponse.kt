/*
 * Holds the routes list and a status mapped through DirectionsStatus; both default to null, so a
 * missing key leaves its field null.
 */
package com.sysarel.directionsapi.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class DirectionsResponse(
    @SerializedName("routes")
    val routes: List<Route>? = null,
    val status: DirectionsStatus? = null,
): Parcelable

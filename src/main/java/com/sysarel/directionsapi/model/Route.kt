/*
 * Maps the JSON key overview_polyline to polyline, a Point that holds the encoded points string.
 */
package com.sysarel.directionsapi.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class Route(
    @SerializedName("overview_polyline")
    val polyline: Point? = null,
): Parcelable

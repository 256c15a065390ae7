/*
 * Reads the JSON key points into polyline, which stays null when that key is absent.
 */
package com.sysarel.directionsapi.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class Direction(
    @SerializedName("points")
    val polyline: Point? = null,
): Parcelable

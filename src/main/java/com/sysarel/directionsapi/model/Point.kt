/*
 * Holds the points string exactly as received; this class does not decode it.
 */
package com.sysarel.directionsapi.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Point(
    val points: String? = null,
): Parcelable

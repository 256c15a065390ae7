package com.sysarel.fleetapi.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A position as the backend reads it: plain lat/lon numbers, sent as the body of an end-rental
 * request and used as the corners of a points-of-interest query.
 */
@Parcelize
data class LatLng(
    val lat: Double,
    val lon: Double
) : Parcelable

/*
 * Holds a light and a dark StaticColors scheme, passable through a Parcel.
 */
package com.sysarel.uikit.model.colors

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class WFStaticColors constructor(
        val lightScheme: StaticColors,
        val darkScheme: StaticColors
) : Parcelable

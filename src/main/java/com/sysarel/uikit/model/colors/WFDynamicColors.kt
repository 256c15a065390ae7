/*
 * Holds a light and a dark DynamicColors scheme as one Parcelable value.
 */
package com.sysarel.uikit.model.colors

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class WFDynamicColors constructor(
        val lightScheme: DynamicColors,
        val darkScheme: DynamicColors
) : Parcelable

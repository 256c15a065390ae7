package com.sysarel.uikit.model.colors

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * One scheme (light or dark) of wf_static_colors.json: surface and text colours as "#RRGGBB"
 * strings.
 */
@Parcelize
data class StaticColors constructor(
        val primarySurface: String,
        val secondarySurface: String,
        val tertiarySurface: String,
        val disabledSurface: String,
        val textPrimary: String,
        val textSecondary: String,
        val textNegative: String,
        val textInactive: String,
        val backgroundDimmer: String
) : Parcelable

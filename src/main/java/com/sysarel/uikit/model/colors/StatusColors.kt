package com.sysarel.uikit.model.colors

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Success, warning and danger colours of one scheme, as "#RRGGBB" strings; textOnStatus is the
 * content colour on the three status colours.
 */
@Parcelize
data class StatusColors constructor(
        val success: String,
        val successBg: String,
        val warning: String,
        val warningBg: String,
        val danger: String,
        val dangerBg: String,
        val dangerPressed: String,
        val textOnStatus: String
) : Parcelable

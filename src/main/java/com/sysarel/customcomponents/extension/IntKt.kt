@file:JvmName("IntKt")

package com.sysarel.customcomponents.extension

import androidx.core.graphics.ColorUtils

/**
 * Colours whose relative luminance is above one half count as light: white and light greys are
 * light, black and saturated blues are not. Alpha is ignored.
 */
fun Int.isLightColor(): Boolean = ColorUtils.calculateLuminance(this or OPAQUE) > LIGHT_LUMINANCE

private const val LIGHT_LUMINANCE = 0.5
private const val OPAQUE = 0xFF000000.toInt()

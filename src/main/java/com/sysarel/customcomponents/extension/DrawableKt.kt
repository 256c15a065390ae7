@file:JvmName("DrawableKt")

package com.sysarel.customcomponents.extension

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt

/**
 * Paints the drawable's shape in [color]; null clears any colour filter, so the drawable shows
 * its own colours again.
 */
fun Drawable.setColorFilter(@ColorInt color: Int?) {
    if (color == null) clearColorFilter()
    else colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
}

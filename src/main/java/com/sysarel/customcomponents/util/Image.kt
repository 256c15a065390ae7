package com.sysarel.customcomponents.util

import android.graphics.drawable.Drawable

/**
 * An image handed to the views of this library, shown by ImageView.loadImage.
 */
sealed class Image {

    /**
     * An image that is already at hand as a drawable.
     */
    data class LocalImage(val drawable: Drawable) : Image()
}

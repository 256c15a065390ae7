@file:JvmName("ImageViewKt")

package com.sysarel.customcomponents.extension

import android.widget.ImageView
import com.sysarel.customcomponents.util.Image

fun ImageView.loadImage(image: Image) {
    when (image) {
        is Image.LocalImage -> setImageDrawable(image.drawable)
    }
}

/*
 * Starts the system share chooser for a plain-text ACTION_SEND intent that carries the given
 * string.
 */
package com.sysarel.log.extension

import android.content.Context
import android.content.Intent

fun Context.openStringChooser(stringToShare: String, chooserTitle: String = "") {
    val intent = Intent()
        .setAction(Intent.ACTION_SEND)
        .apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, stringToShare)
        }
    this.startActivity(Intent.createChooser(intent, chooserTitle))
}

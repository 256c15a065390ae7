/*
 * Helpers that read and set a window's status bar color and its light-status-bar flag.
 */
package com.sysarel.customcomponents.extension

import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.Window
import android.view.WindowManager

/**
 * ANDs with the inverted flag, which clears only the light bit and leaves the other system UI bits
 * as they were.
 */
fun Window.clearLightStatusBar() {
    decorView.systemUiVisibility = (decorView.systemUiVisibility
            and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv())
}

fun Window.isLightStatusBar() = (decorView.systemUiVisibility
        and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0

@JvmOverloads
fun Window.setCustomStatusBarColor(
    color: Int,
    flag: Int? = WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
) {
    // The flag is cleared and re-added on a later main-loop pass, while the color and light bit
    // below are applied at once. A null flag skips this step.
    flag?.apply {
        Handler(Looper.getMainLooper()).post {
            clearFlags(this)
            addFlags(this)
        }
    }
    statusBarColor = color
    // A light color sets the light flag so the status bar icons contrast with it; a dark color
    // clears that flag.
    decorView.systemUiVisibility = if (color.isLightColor()) {
        decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    } else {
        decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
    }
}

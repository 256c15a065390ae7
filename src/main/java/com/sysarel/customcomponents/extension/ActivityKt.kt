@file:JvmName("ActivityKt")

package com.sysarel.customcomponents.extension

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.Window
import com.sysarel.customcomponents.notificationbanner.FleetBanner
import kotlin.math.roundToInt

/**
 * Shows a notification banner in the given parent.
 * @param anchorView the anchor view to check if it should be changed for the suitable parent
 * @param title the Banner type title
 * @param message the Banner type message
 * @param type the FleetBanner type
 * @param duration the banner display duration
 */
@JvmOverloads
fun Activity.showNotificationBanner(
    anchorView: View = findViewById(android.R.id.content),
    title: String,
    message: String,
    type: FleetBanner.BannerType = FleetBanner.BannerType.Success,
    window: Window? = this.window,
    duration: Long = 5000L,
): FleetBanner {
    // The banner needs a parent found from the anchor; if none is found, this fails with
    // IllegalArgumentException rather than returning.
    val parent = anchorView.findSuitableParent()
        ?: throw IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.")
    // The banner is shown at once and also returned so the caller can keep a handle on it.
    return FleetBanner(this, window, parent, title, message, type, duration = duration).also { banner -> banner.show() }
}

fun Activity.getRootView(): View {
    return findViewById<View>(android.R.id.content)
}

/**
 * Checks if the keyboard is opened or not just by calculating the delta between
 * root view height and root view window visible display frame height
 */
fun Activity.isKeyboardOpen(): Boolean {
    val visibleBounds = Rect()
    this.getRootView().getWindowVisibleDisplayFrame(visibleBounds)
    // The gap between the full root height and the visible frame is the space taken by system UI
    // and the keyboard.
    val heightDiff = getRootView().rootView.height - visibleBounds.height()
    // Gaps of 200dp or less count as closed; at density 2.0 the limit is 400px, so bars alone
    // don't read as an open keyboard.
    val marginOfError = convertDpToPx(200f).roundToInt()
    return heightDiff > marginOfError
}

/*
 * Extension functions on Context for reading colors, strings, drawables and fonts, reading
 * clipboard text, showing and hiding the soft keyboard, checking permissions and converting dp to
 * pixels. Each helper is standalone, with no shared state. stringRes and getStringIdentifier
 * return the caller's default instead of failing when a string is missing. The JvmName annotation
 * makes Java callers see these as static methods of ContextKt.
 */
@file:JvmName("ContextKt")

package com.sysarel.customcomponents.extension

import android.content.ClipboardManager
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.FontRes
import androidx.annotation.Nullable
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

fun Context.colorRes(@ColorRes colorResId: Int): Int = ContextCompat.getColor(this, colorResId)

/**
 * Only Resources.NotFoundException is caught, so an unknown id yields defaultValue while other
 * exceptions still propagate.
 */
fun Context.stringRes(@StringRes stringResId: Int, defaultValue: String): String {
    return try {
        getString(stringResId)
    } catch (notFound: Resources.NotFoundException) {
        defaultValue
    }
}

/**
 * Returns null when the clipboard service or primary clip is missing, when the clip has no items,
 * or when the first item has no text; only item 0 is read.
 */
fun Context.pasteText(): String? = ContextCompat.getSystemService(this, ClipboardManager::class.java)?.primaryClip?.run {
    val item = if (itemCount > 0) getItemAt(0) else null
    item?.text?.toString()
}

fun Context.getDrawableFromResources(@DrawableRes drawableRes: Int): Drawable? =
    ContextCompat.getDrawable(this, drawableRes)

@Nullable
fun Context.getFont(@FontRes fontResId: Int): Typeface? =
    ResourcesCompat.getFont(this, fontResId)

fun Context.hideKeyboard(view: View): Boolean {
    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    return imm.hideSoftInputFromWindow(view.windowToken, 0)
}

fun Context.showKeyboard() {
    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // toggleSoftInput flips the keyboard's state, so calling this while the keyboard is already
    // shown can hide it.
    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)
}

fun Context.getStringIdentifier(key: String, defaultValue: String): String {
    // Looks the name up at runtime among this app's string resources; a result of 0 means no match
    // and selects defaultValue.
    val resourceId: Int = resources.getIdentifier(key, "string", packageName)
    return if (resourceId != 0) {
        resources.getString(resourceId)
    } else {
        defaultValue
    }
}

/**
 * Stops at the first permission that is not granted; an empty array returns true.
 */
fun Context.permissionsGranted(permissions: Array<String>): Boolean {
    var result = true
    for (p in permissions) {
        if (ContextCompat.checkSelfPermission(this, p) != PackageManager.PERMISSION_GRANTED) {
            result = false
            break
        }
    }
    return result
}

fun Context.convertDpToPx(dp: Float): Float {
    // Scales by the screen density; for example, 200 dp at density 2.0 gives 400 px.
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics
    )
}

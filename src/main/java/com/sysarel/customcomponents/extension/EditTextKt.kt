/*
 * Sets and reads an EditText's cursor drawable. From Q onward this goes through the public
 * textCursorDrawable property, and before Q through a TextView field that holds a drawable
 * resource id. On older versions any reflection failure is swallowed, so setting does nothing and
 * reading returns null.
 */
@file:JvmName("EditTextKt")

package com.sysarel.customcomponents.extension

import android.graphics.drawable.Drawable
import android.os.Build
import android.widget.EditText
import android.widget.TextView

fun EditText.setCursorDrawable(drawableRes: Int) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
        // No public cursor drawable API before Q, so the private field is set via reflection
        try {
            val field = TextView::class.java.getDeclaredField("mCursorDrawableRes")
            field.isAccessible = true
            field[this] = drawableRes
        } catch (ignored: Exception) {
        }
    } else {
        textCursorDrawable = context.getDrawableFromResources(drawableRes)
    }
}

fun EditText.getCursorDrawable(): Drawable? {
    var drawable: Drawable? = null
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
        try {
            val field = TextView::class.java.getDeclaredField("mCursorDrawableRes")
            field.isAccessible = true
            // The field stores a resource id rather than a drawable, so it is resolved through
            // getDrawableFromResources.
            drawable = context.getDrawableFromResources(field[this] as Int)
        } catch (ignored: Exception) {
        }
    } else {
        drawable = textCursorDrawable
    }
    return drawable
}

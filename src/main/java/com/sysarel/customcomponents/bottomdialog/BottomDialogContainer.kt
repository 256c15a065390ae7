package com.sysarel.customcomponents.bottomdialog

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout

/**
 * A container shown as a dialog along the bottom of the screen, over the content of a frame it is
 * added to. Made in code it starts with full-width layout params at the bottom, so subclasses can
 * set its margins in their constructors; inflated from XML it takes the layout's params.
 * It takes the taps that land on it, so they do not reach the views below.
 */
open class BottomDialogContainer : FrameLayout {

    constructor(context: Context) : super(context) {
        // Full width, content height and bottom gravity, so a FrameLayout parent places it along
        // its bottom edge.
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM)
        isClickable = true
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        // Set in both constructors so instances inflated from XML also swallow taps.
        isClickable = true
    }
}

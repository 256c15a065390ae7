package com.sysarel.customcomponents.loadingview

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.ProgressBar

/**
 * A veil with a spinning progress indicator laid over other views; while shown it takes the taps
 * meant for the views below it. Its visibility comes from the layout until shown or hidden.
 */
class FleetLoadingView : FrameLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    init {
        setBackgroundColor(VEIL_COLOR)
        isClickable = true
        isFocusable = true
        addView(ProgressBar(context), LayoutParams(WRAP_CONTENT, WRAP_CONTENT, Gravity.CENTER))
    }

    fun showProgress() {
        visibility = VISIBLE
    }

    fun hideProgress() {
        visibility = GONE
    }

    private companion object {
        /** White at about 60% opacity, so the content below stays faintly visible. */
        val VEIL_COLOR = Color.argb(153, 255, 255, 255)
    }
}

package com.sysarel.customcomponents.switchbutton

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import androidx.annotation.ColorInt
import androidx.appcompat.widget.SwitchCompat
import com.sysarel.customcomponents.R
import com.sysarel.customcomponents.extension.colorRes

/**
 * The library's on/off switch.
 */
class FleetSwitchButton : SwitchCompat {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    /**
     * The track takes [color] while the switch is on and the greyed-out colour while it is off.
     */
    fun setTrackColor(@ColorInt color: Int) {
        // States are matched in order and the first match wins, so state_checked must stay first;
        // the empty set matches every state and, placed first, would keep the track grey even when
        // checked.
        trackTintList = ColorStateList(
            arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf()),
            intArrayOf(color, context.colorRes(R.color.gray_out_background))
        )
    }
}

/*
 * A floating action button that fades its background tint between its starting colour and an
 * inactive colour whenever enabled changes. It tints the icon only while disabled. The
 * constructors record the tint present at creation as the colour to return to, and setEnabled
 * starts a short blend from the current tint toward the target.
 */
package com.sysarel.customcomponents.button

import android.animation.ValueAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import androidx.annotation.ColorInt
import androidx.core.graphics.ColorUtils
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.sysarel.customcomponents.R
import com.sysarel.customcomponents.extension.colorRes

class FleetFloatingButton : FloatingActionButton {

    companion object {

        private const val ANIMATION_DURATION_MILLISECONDS = 333L
        private const val MIN_ALPHA = 0.0f
        private const val MAX_ALPHA = 1.0f
    }

    /**
     * Used only when neither tint list is set at construction.
     */
    private var initialBackgroundColor = context.colorRes(R.color.primary)

    constructor(context: Context) : super(context) {
        supportBackgroundTintList?.defaultColor?.let { color ->
            initialBackgroundColor = color
        }
        // The platform tint list is checked second, so if both lists are set, its default colour
        // wins.
        backgroundTintList?.defaultColor?.let { color ->
            initialBackgroundColor = color
        }
    }

    constructor(context: Context, attributes: AttributeSet) : super(context, attributes) {
        supportBackgroundTintList?.defaultColor?.let { color ->
            initialBackgroundColor = color
        }
        backgroundTintList?.defaultColor?.let { color ->
            initialBackgroundColor = color
        }
    }

    /**
     * A null image tint list removes the icon tint when enabled. The inactive icon colour is
     * applied only when disabled.
     */
    override fun setEnabled(enabled: Boolean) {
        val imageTintList = if (enabled) {
            animateBackgroundColorChange(initialBackgroundColor)
            null
        } else {
            animateBackgroundColorChange(context.colorRes(R.color.fab_inactive_background))
            ColorStateList.valueOf(context.colorRes(R.color.fab_inactive_icon))
        }
        supportImageTintList = imageTintList
        super.setEnabled(enabled)
    }

    private fun animateBackgroundColorChange(@ColorInt afterColor: Int) {
        val colorAnimation = ValueAnimator.ofFloat(MIN_ALPHA, MAX_ALPHA)
        // With no current tint, the start and end colours are the same, so the animation just
        // holds the target colour.
        var beforeColorState = supportBackgroundTintList ?: ColorStateList.valueOf(afterColor)
        colorAnimation.apply {
            duration = ANIMATION_DURATION_MILLISECONDS
            removeAllUpdateListeners()
            addUpdateListener { valueAnimator ->
                val currentColor = ColorUtils.blendARGB(
                    beforeColorState.defaultColor,
                    afterColor,
                    valueAnimator.animatedValue as Float
                )
                // The start colour is replaced on every frame, so each step blends from the
                // previous frame's colour rather than the original one. Because the fraction ends
                // at 1, the final frame is exactly afterColor.
                beforeColorState = ColorStateList.valueOf(currentColor)
                supportBackgroundTintList = ColorStateList.valueOf(currentColor)
            }
            cancel()
            start()
        }
    }
}

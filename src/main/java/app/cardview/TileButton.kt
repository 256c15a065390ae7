package app.cardview

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * Custom view class for tinting colors on views that are able to change color
 * based on their drawable state.
 */
class TileButton : AppCompatImageView {
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

    private var tint: ColorStateList? = null

    override fun drawableStateChanged() {
        super.drawableStateChanged()
        // The tint is re-resolved only when it varies by state; a fixed tint was already applied
        // once in setColorFilter.
        if (tint != null && tint!!.isStateful()) updateTintColor()
    }

    fun setColorFilter(tint: ColorStateList) {
        this.tint = tint
        // Applies the tint for the current state right away, and falls back to transparent when no
        // state matches.
        super.setColorFilter(tint.getColorForState(drawableState, Color.TRANSPARENT))
    }

    private fun updateTintColor() {
        val color = tint!!.getColorForState(drawableState, Color.TRANSPARENT)
        super.setColorFilter(color)
    }
}

/*
 * Turns the button and tag style strings of a WFUIConfig into Compose rounded-corner shapes,
 * taking each corner radius from a dimension resource. init must run before buttonShape or
 * tagShape is read, because both are lateinit and are only assigned there. Calling init again
 * rebuilds both shapes from the new config.
 */
package com.sysarel.uikit.provider

import android.content.Context
import android.util.Log

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Shape

import com.sysarel.uikit.R
import com.sysarel.uikit.model.WFUIConfig

internal class ShapeProvider(private val context: Context) {

    private lateinit var config: WFUIConfig

    internal lateinit var buttonShape: Shape

    internal lateinit var tagShape: Shape

    /**
     * The config is stored first because both create functions read it; building a shape before
     * this assignment would throw on the uninitialized lateinit.
     */
    internal fun init(config: WFUIConfig) {
        this.config = config
        this.buttonShape = createButtonShape()
        this.tagShape = createTagShape()
    }

    private fun createButtonShape(): RoundedCornerShape {
        // Matching is exact and case-sensitive against the lowercase enum values, so "Sharp" or
        // "PILL" goes to the else branch.
        val cornerDimen = when(config.buttonStyle) {
            WunderShape.SHARP.value -> context.resources.getDimension(R.dimen.button_style_sharp)
            WunderShape.SMOOTH.value -> context.resources.getDimension(R.dimen.button_style_smooth)
            WunderShape.SOFT.value -> context.resources.getDimension(R.dimen.button_style_soft)
            WunderShape.PILL.value -> context.resources.getDimension(R.dimen.button_style_pill)
            else -> {
                // Unknown styles are logged and fall back to the pill radius instead of failing.
                Log.e(this.toString(), "requested unsupported button style: ${config.buttonStyle}")
                context.resources.getDimension(R.dimen.button_style_pill)
            }
        }
        // getDimension returns pixels, and this overload applies that pixel radius to all four
        // corners.
        return RoundedCornerShape(cornerDimen)
    }

    private fun createTagShape(): RoundedCornerShape {
        val cornerDimen = when(config.tagStyle) {
            WunderShape.SHARP.value -> context.resources.getDimension(R.dimen.tag_style_sharp)
            WunderShape.SMOOTH.value -> context.resources.getDimension(R.dimen.tag_style_smooth)
            WunderShape.SOFT.value -> context.resources.getDimension(R.dimen.tag_style_soft)
            WunderShape.PILL.value -> context.resources.getDimension(R.dimen.tag_style_pill)
            else -> {
                Log.e(this.toString(), "requested unsupported tag style: ${config.tagStyle}")
                context.resources.getDimension(R.dimen.tag_style_pill)
            }
        }
        return RoundedCornerShape(cornerDimen)
    }

    /**
     * Only the value strings are used, as keys that the config style strings are compared against.
     */
    private enum class WunderShape(val value: String) {
        SHARP("sharp"),
        SMOOTH("smooth"),
        SOFT("soft"),
        PILL("pill")
    }
}

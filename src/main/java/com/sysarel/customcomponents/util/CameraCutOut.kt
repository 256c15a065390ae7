package com.sysarel.customcomponents.util

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import kotlin.math.min

/**
 * A dark veil over a camera preview with a clear rounded square in its middle, the frame a code
 * to scan is held in.
 */
class CameraCutOut : View {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    private val veilPaint = Paint().apply { color = VEIL_COLOR }
    private val holePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        // CLEAR makes the covered pixels fully transparent whatever the paint's colour, which is
        // why this paint needs no colour of its own.
        xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    }
    private val hole = RectF()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val width = width.toFloat()
        val height = height.toFloat()
        // The hole is cut in an own layer, so it clears the veil and not the preview below.
        val layer = canvas.saveLayer(0f, 0f, width, height, null)
        // The veil covers the whole layer first; the hole drawn next removes part of it again.
        canvas.drawRect(0f, 0f, width, height, veilPaint)
        // The hole is a square centred in the view. On a 1080 by 1920 view the side is 1080 * 0.7
        // = 756, leaving 162 pixels of veil to the left and right.
        val side = min(width, height) * HOLE_FRACTION
        hole.set((width - side) / 2, (height - side) / 2, (width + side) / 2, (height + side) / 2)
        // The corners scale with the hole: 756 * 0.08 gives a radius of about 60 pixels.
        val radius = side * CORNER_FRACTION
        canvas.drawRoundRect(hole, radius, radius, holePaint)
        // Restoring the layer composites it onto the canvas; without this the veil and hole would
        // not show.
        canvas.restoreToCount(layer)
    }

    private companion object {
        /** Black at about 60% opacity. */
        val VEIL_COLOR = Color.argb(153, 0, 0, 0)
        const val HOLE_FRACTION = 0.7f
        const val CORNER_FRACTION = 0.08f
    }
}

// Stand-in for com.wx.wheelview.graphics.CommonDrawable of the wx wheelview library, which no
// registry serves: the background of a WheelView with the Common skin.
// app/cardview/CardWidgetDurationPicker sets the private static SHADOWS_COLORS by reflection
// (to fade the wheel's edges into its card), so that field keeps its name, stays non-final and
// is read at every draw.
package com.wx.wheelview.graphics;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.wx.wheelview.widget.WheelView;

/**
 * Fills the wheel with the style's background colour, shades the rows above and below the
 * selected one with a gradient from the edge (SHADOWS_COLORS[0]) towards the middle, and draws
 * the style's border colour above and below the selected row.
 */
public class CommonDrawable extends Drawable {

    /** Gradient colours from the wheel's edge towards the selected row. */
    @SuppressWarnings("FieldMayBeFinal")
    private static int[] SHADOWS_COLORS = {0xFFE0E0E0, 0x00FFFFFF, 0x00FFFFFF};

    private final WheelView.WheelViewStyle style;
    private final int wheelSize;
    private final int itemHeight;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int alpha = 255;

    /**
     * @param wheelSize  rows shown (odd; the middle one is the selected row)
     * @param itemHeight height of one row, in pixels
     */
    public CommonDrawable(@NonNull WheelView.WheelViewStyle style, int wheelSize, int itemHeight) {
        this.style = style;
        this.wheelSize = wheelSize;
        this.itemHeight = itemHeight;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect bounds = getBounds();
        paint.setShader(null);
        paint.setStyle(Paint.Style.FILL);
        setPaintColor(style.backgroundColor);
        canvas.drawRect(bounds, paint);

        float middle = bounds.exactCenterY();
        float bandTop = middle - itemHeight / 2f;
        float bandBottom = middle + itemHeight / 2f;
        int[] colors = SHADOWS_COLORS;
        if (colors != null && colors.length >= 2) {
            setPaintColor(0xFF000000);
            paint.setShader(new LinearGradient(0, bounds.top, 0, bandTop, colors, null, Shader.TileMode.CLAMP));
            canvas.drawRect(bounds.left, bounds.top, bounds.right, bandTop, paint);
            paint.setShader(new LinearGradient(0, bounds.bottom, 0, bandBottom, colors, null, Shader.TileMode.CLAMP));
            canvas.drawRect(bounds.left, bandBottom, bounds.right, bounds.bottom, paint);
            paint.setShader(null);
        }

        setPaintColor(style.holoBorderColor);
        float lineWidth = Math.max(1f, itemHeight / 30f);
        canvas.drawRect(bounds.left, bandTop - lineWidth / 2f, bounds.right, bandTop + lineWidth / 2f, paint);
        canvas.drawRect(bounds.left, bandBottom - lineWidth / 2f, bounds.right, bandBottom + lineWidth / 2f, paint);
    }

    /** The height this background wants: one row per shown row. */
    @Override
    public int getIntrinsicHeight() {
        return wheelSize * itemHeight;
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        invalidateSelf();
    }

    /** Sets the paint colour, with this drawable's alpha on top of the colour's own. */
    private void setPaintColor(int color) {
        paint.setColor(color);
        paint.setAlpha(Math.round((color >>> 24) * alpha / 255f));
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}

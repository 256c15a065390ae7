/*
 * Draws the launch background onto any canvas, scaled to a height of twice the canvas width and
 * centred vertically, using a Context obtained by injection when the drawable is built.
 */
package app;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import app.injection.ApplicationModule;

import javax.inject.Inject;

public class SplashDrawable extends Drawable {

    @Inject
    protected Context context;

    public SplashDrawable() {
        // Injection runs in the constructor, so context is set before draw can use it.
        ApplicationModule.getAggregatorEntryPoint().inject(this);
    }

    @Override
    public void draw(Canvas canvas) {
        Drawable background = context.getResources().getDrawable(R.drawable.background_launch);
        // Stretch the background to twice the canvas width in height, centred vertically
        final int topOffset = (2 * canvas.getWidth() - canvas.getHeight()) / 2;
        // For a 1080 by 1920 canvas, topOffset is (2160 - 1920) / 2 = 120, giving bounds from -120
        // to 2040, so 120 pixels are cropped at top and bottom; when the canvas is taller than
        // twice its width the offset turns negative and the image sits inside the canvas.
        background.setBounds(0, -topOffset, canvas.getWidth(), canvas.getHeight() + topOffset);
        background.draw(canvas);
    }

    /**
     * Alpha and colour filters are ignored; the background is always drawn unchanged.
     */
    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }
}

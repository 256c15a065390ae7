/*
 * Draws one dot per page in a horizontal row centred in the view: the dot at position is filled
 * with the primary colour, the rest with grey. Sizes are given in dp and turned into pixels once,
 * in the constructor. setCount and setPosition keep position inside the dot range. onMeasure and
 * onDraw both use contentWidth, so the measured width matches the drawn row.
 */
package app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.R;

/**
 * A row of dots, one per page, centred; the dot of the current page is drawn in the app colour.
 */
public class PageIndicator extends View {

    /**
     * Both sizes are multiplied by the display density in the constructor; at density 2 a dot has
     * a radius of 8 px and neighbouring dots are 16 px apart.
     */
    static final float DOT_RADIUS_DP = 4f;
    static final float DOT_SPACING_DP = 8f;

    private final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float spacing;

    private int count = 0;
    private int position = 0;

    public PageIndicator(Context context) {
        this(context, null);
    }

    public PageIndicator(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        radius = DOT_RADIUS_DP * density;
        spacing = DOT_SPACING_DP * density;
        activePaint.setColor(ContextCompat.getColor(context, R.color.primary));
        inactivePaint.setColor(0xFFCCCCCC);
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = Math.max(0, count);
        // A shorter row pulls the marked page back to the last dot, so position 5 with a count of
        // 3 becomes 2, and a count of 0 gives 0.
        position = Math.min(position, Math.max(0, this.count - 1));
        requestLayout();
        invalidate();
    }

    public int getPosition() {
        return position;
    }

    /** Marks the page; a position outside 0..count-1 is clamped. */
    public void setPosition(int position) {
        // With a count of 0 the upper bound is -1, and the outer max still yields 0.
        this.position = Math.max(0, Math.min(position, count - 1));
        invalidate();
    }

    private float contentWidth() {
        // Three dots of radius 8 px with 16 px spacing take 48 + 32 = 80 px.
        return count <= 0 ? 0 : count * 2 * radius + (count - 1) * spacing;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize((int) Math.ceil(contentWidth()) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize((int) Math.ceil(2 * radius) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (count <= 0) return;
        // Centre of the first dot: in a 200 px wide view with an 80 px row it is (200 - 80) / 2 +
        // 8 = 68 px, and the next centres are 100 and 132 px.
        float start = (getWidth() - contentWidth()) / 2f + radius;
        float centerY = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            float centerX = start + i * (2 * radius + spacing);
            canvas.drawCircle(centerX, centerY, radius, i == position ? activePaint : inactivePaint);
        }
    }
}

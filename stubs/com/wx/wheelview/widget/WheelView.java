// Stand-in for com.wx.wheelview.widget.WheelView of the wx wheelview library, which no registry
// serves. app/cardview/CardWidgetDurationPicker (through app/databinding/
// CardWidgetDurationPickerBinding) shows the reservation durations in it: a working picker that
// draws its items as a vertical list, the selected one in the middle, scrolls with drags and
// flings, snaps to a row and reports the selected row to its listener.
package com.wx.wheelview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.Scroller;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.graphics.CommonDrawable;

import java.util.List;

/**
 * A wheel picker: {@link #WHEEL_SIZE} rows on screen, the middle one selected. Drag or fling to
 * turn it (it always comes to rest on a row), tap a row to turn it there, or call
 * {@link #setSelection(int)}. Each time it comes to rest on another row, the listener hears the
 * new position and item.
 */
public class WheelView<T> extends View {

    /** Rows shown at once; the middle one is the selected row. */
    public static final int WHEEL_SIZE = 3;

    private static final float ITEM_HEIGHT_DP = 40f;
    private static final float TEXT_SIZE_SP = 16f;
    private static final float SELECTED_TEXT_SIZE_SP = 18f;
    private static final int SNAP_DURATION_MS = 250;

    /** The look of the wheel's background. */
    public enum Skin {
        /** A plain fill with the style's background colour. */
        None,
        /** Shaded edges and border lines around the selected row (see CommonDrawable). */
        Common
    }

    /** Colours of the wheel; set the fields, then pass it to setStyle. */
    public static class WheelViewStyle {
        public int backgroundColor = 0xFFFFFFFF;
        /** The lines above and below the selected row (Common skin). */
        public int holoBorderColor = 0xFFB0B0B0;
        public int textColor = 0xFF999999;
        public int selectedTextColor = 0xFF222222;
    }

    /** Told the position and item of the row the wheel came to rest on. */
    public interface OnWheelItemSelectedListener<T> {
        void onItemSelected(int position, T t);
    }

    /**
     * The library's WheelView is a ListView whose adapter supplies one row view per item. This
     * stub is a plain View that draws each item's text itself.
     */
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller scroller;
    private final int itemHeight;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private final float textSize;
    private final float selectedTextSize;

    private ArrayWheelAdapter<T> adapter;
    private WheelViewStyle style = new WheelViewStyle();
    private Skin skin = Skin.None;
    private OnWheelItemSelectedListener<T> listener;

    /** How far the wheel is turned, in pixels: row i is selected at i * itemHeight. */
    private float offset;
    private int selectedPosition;
    private boolean settling;
    private VelocityTracker velocityTracker;
    private boolean dragging;
    private float downY;
    private float lastY;

    /** One frame of a fling or turn; at its end the wheel rests on a row. */
    private final Runnable settleStep = new Runnable() {
        @Override
        public void run() {
            if (!settling) return;
            if (scroller.computeScrollOffset()) {
                offset = scroller.getCurrY();
                invalidate();
                postOnAnimation(this);
            } else {
                settling = false;
                selectRow(Math.round(offset / itemHeight), true);
            }
        }
    };

    public WheelView(@NonNull Context context) {
        this(context, null);
    }

    public WheelView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(context);
        itemHeight = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ITEM_HEIGHT_DP,
                getResources().getDisplayMetrics()));
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP, getResources().getDisplayMetrics());
        selectedTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, SELECTED_TEXT_SIZE_SP,
                getResources().getDisplayMetrics());
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setWheelAdapter(@NonNull ArrayWheelAdapter<T> adapter) {
        this.adapter = adapter;
        selectRow(0, false);
    }

    /**
     * Shows these items. The selected row stays where it was when the new list is long enough,
     * else moves to the last row; no listener call.
     */
    public void setWheelData(@Nullable List<T> data) {
        if (adapter == null) adapter = new ArrayWheelAdapter<>(getContext());
        adapter.setData(data);
        selectRow(Math.min(selectedPosition, Math.max(0, count() - 1)), false);
        requestLayout();
    }

    public void setSkin(@NonNull Skin skin) {
        this.skin = skin;
        updateBackground();
    }

    public void setStyle(@NonNull WheelViewStyle style) {
        this.style = style;
        updateBackground();
        invalidate();
    }

    public void setOnWheelItemSelectedListener(@Nullable OnWheelItemSelectedListener<T> listener) {
        this.listener = listener;
    }

    /**
     * Turns the wheel to position at once; the listener hears it if that is another row.
     *
     * @throws IndexOutOfBoundsException when position is not a row of the wheel
     */
    public void setSelection(int position) {
        if (position < 0 || position >= count()) {
            throw new IndexOutOfBoundsException("position " + position + " of " + count() + " rows");
        }
        scroller.forceFinished(true);
        settling = false;
        removeCallbacks(settleStep);
        selectRow(position, true);
    }

    /** The selected row, or -1 while the wheel has no items. */
    public int getCurrentPosition() {
        return count() == 0 ? -1 : selectedPosition;
    }

    /** The item of the selected row, or null while the wheel has no items. */
    @Nullable
    public T getSelectionItem() {
        return count() == 0 ? null : adapter.getItem(selectedPosition);
    }

    // --- layout and drawing ---------------------------------------------------------------------

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float widest = 0;
        textPaint.setTextSize(selectedTextSize);
        for (int i = 0; i < count(); i++) widest = Math.max(widest, textPaint.measureText(adapter.getItemText(i)));
        int width = Math.max(getSuggestedMinimumWidth(), Math.round(widest) + getPaddingLeft() + getPaddingRight());
        int height = WHEEL_SIZE * itemHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        int count = count();
        if (count == 0) return;
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        int first = Math.max(0, (int) Math.floor(offset / itemHeight) - WHEEL_SIZE / 2 - 1);
        int last = Math.min(count - 1, (int) Math.ceil(offset / itemHeight) + WHEEL_SIZE / 2 + 1);
        for (int i = first; i <= last; i++) {
            float rowCenter = centerY + i * itemHeight - offset;
            float distance = Math.abs(i * itemHeight - offset) / itemHeight;
            boolean selected = distance < 0.5f;
            textPaint.setTextSize(selected ? selectedTextSize : textSize);
            int color = selected ? style.selectedTextColor : style.textColor;
            // rows fade towards the edges of the wheel
            float fade = selected ? 1f : Math.max(0.3f, 1f - 0.35f * distance);
            textPaint.setColor(color);
            textPaint.setAlpha(Math.round((color >>> 24) * fade));
            Paint.FontMetrics metrics = textPaint.getFontMetrics();
            float baseline = rowCenter - (metrics.ascent + metrics.descent) / 2f;
            canvas.drawText(adapter.getItemText(i), centerX, baseline, textPaint);
        }
    }

    // --- touch ----------------------------------------------------------------------------------

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        if (!isEnabled() || count() == 0) return super.onTouchEvent(event);
        if (velocityTracker == null) velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(event);
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                settling = false;
                removeCallbacks(settleStep);
                dragging = false;
                downY = lastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(y - downY) > touchSlop) {
                    dragging = true;
                    ViewParent parent = getParent();
                    if (parent != null) parent.requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) {
                    // the rows follow the finger
                    offset = clampOffset(offset + (lastY - y));
                    lastY = y;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    float velocity = velocityTracker.getYVelocity();
                    if (Math.abs(velocity) > minFlingVelocity) fling(-velocity);
                    else turnTo(Math.round(offset / itemHeight));
                } else {
                    performClick();
                    // a tap turns the tapped row into the middle
                    float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
                    int rows = Math.round((y - centerY) / itemHeight);
                    turnTo(Math.max(0, Math.min(count() - 1, selectedPosition + rows)));
                }
                endTouch();
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) turnTo(Math.round(offset / itemHeight));
                endTouch();
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void endTouch() {
        dragging = false;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /** Flings the wheel, then lets it come to rest on the row nearest where the fling ends. */
    private void fling(float velocity) {
        int max = (count() - 1) * itemHeight;
        scroller.fling(0, Math.round(offset), 0, Math.round(velocity), 0, 0, 0, max);
        int row = Math.round((float) scroller.getFinalY() / itemHeight);
        scroller.setFinalY(Math.max(0, Math.min(max, row * itemHeight)));
        startSettling();
    }

    /** Turns the wheel smoothly to a row. */
    private void turnTo(int position) {
        int target = position * itemHeight;
        scroller.startScroll(0, Math.round(offset), 0, target - Math.round(offset), SNAP_DURATION_MS);
        startSettling();
    }

    private void startSettling() {
        settling = true;
        removeCallbacks(settleStep);
        postOnAnimation(settleStep);
    }

    // --- state ----------------------------------------------------------------------------------

    private int count() {
        return adapter == null ? 0 : adapter.getCount();
    }

    private float clampOffset(float value) {
        return Math.max(0, Math.min((count() - 1) * itemHeight, value));
    }

    /** Makes position the selected row, at rest; tells the listener when asked and it changed. */
    private void selectRow(int position, boolean notify) {
        int previous = selectedPosition;
        selectedPosition = Math.max(0, position);
        offset = selectedPosition * itemHeight;
        setContentDescription(count() == 0 ? null : adapter.getItemText(selectedPosition));
        invalidate();
        if (notify && listener != null && previous != selectedPosition && count() > 0) {
            listener.onItemSelected(selectedPosition, adapter.getItem(selectedPosition));
        }
    }

    /** The skin's background; until setSkin or setStyle is called, the view keeps its own. */
    private void updateBackground() {
        // Only Common gets a drawable here. The library also has a Holo skin, which this stub's
        // Skin lacks.
        if (skin == Skin.Common) setBackground(new CommonDrawable(style, WHEEL_SIZE, itemHeight));
        else setBackgroundColor(style.backgroundColor);
    }
}

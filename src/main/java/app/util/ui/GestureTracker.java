package app.util.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.Nullable;

/**
 * Touch area that turns a drag into movement steps: once the finger moved past the touch slop,
 * every move reports the distance since the last one (screen coordinates, so it stays right while
 * the view itself is moved along), and lifting the finger reports the release. A plain tap is not
 * a drag and is passed on as a click.
 */
public class GestureTracker extends View {

    public interface Listener {
        void onDrag(float distX, float distY);

        void onDragRelease();
    }

    private Listener listener;
    /**
     * In pixels, scaled to the screen density.
     */
    private final int touchSlop;
    private float downX, downY;
    private float lastX, lastY;
    private boolean isDragging = false;

    public GestureTracker(Context context) {
        this(context, null);
    }

    public GestureTracker(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GestureTracker(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setListener(@Nullable Listener listener) {
        this.listener = listener;
    }

    public boolean isDragging() {
        return isDragging;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates, so moving this view during the drag does not change the
                // distances.
                downX = lastX = event.getRawX();
                downY = lastY = event.getRawY();
                isDragging = false;
                // Claiming the down event is what makes the following move and up events arrive
                // here.
                return true;

            case MotionEvent.ACTION_MOVE: {
                float x = event.getRawX();
                float y = event.getRawY();
                // The drag starts once either axis moves more than the slop from the down point.
                if (!isDragging && (Math.abs(x - downX) > touchSlop || Math.abs(y - downY) > touchSlop)) {
                    isDragging = true;
                    // From here on the parent, for example a scroll container, cannot take the
                    // gesture over.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    // Resetting here makes the first onDrag report 0, 0 instead of the slop jump.
                    // With a slop of 24 and a first move of 30, onDrag gets (0, 0).
                    lastX = x;
                    lastY = y;
                }
                if (isDragging) {
                    // Distance since the last move, not since the down point.
                    if (listener != null) listener.onDrag(x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                }
                return true;
            }

            case MotionEvent.ACTION_UP:
                if (isDragging) {
                    isDragging = false;
                    if (listener != null) listener.onDragRelease();
                } else {
                    // Movement within the slop still counts as a tap.
                    performClick();
                }
                return true;

            case MotionEvent.ACTION_CANCEL:
                // A cancel ends a drag with a release but never clicks.
                if (isDragging) {
                    isDragging = false;
                    if (listener != null) listener.onDragRelease();
                }
                return true;
        }
        // Other actions, such as a second pointer, get the default handling.
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}

package app.ux.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

/**
 * Stack of alternative views of which one is shown at a time: switching cross-fades from the
 * shown child to the new one (or switches at once without animation).
 */
public class ViewTransitionContainer extends FrameLayout {

    /**
     * In milliseconds, used for both the fade-in and the fade-out.
     */
    static final long TRANSITION_DURATION_MILLIS = 200L;

    private int shownIndex = 0;

    public ViewTransitionContainer(Context context) {
        super(context);
    }

    public ViewTransitionContainer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewTransitionContainer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children from the layout start with child 0 shown and the others hidden, without
        // animation.
        showChild(shownIndex, false);
    }

    public int getShownIndex() {
        return shownIndex;
    }

    /**
     * Shows the child at the index and hides the others; an index out of range hides all.
     */
    public void showChild(int index, boolean animated) {
        // Kept even when out of range, so getShownIndex returns what was asked for.
        shownIndex = index;
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            final boolean show = i == index;
            // Cancelling a running fade also drops its end action, so a quick switch back cannot
            // hide the child that should now show.
            child.animate().cancel();
            if (!animated) {
                child.setAlpha(show ? 1f : 0f);
                // INVISIBLE rather than GONE, so the hidden children keep taking part in the
                // layout.
                child.setVisibility(show ? VISIBLE : INVISIBLE);
            } else if (show) {
                child.setVisibility(VISIBLE);
                // Fades from the current alpha, for example from 0 for a child hidden before.
                child.animate().alpha(1f).setDuration(TRANSITION_DURATION_MILLIS).start();
            } else if (child.getVisibility() == VISIBLE) {
                child.animate().alpha(0f).setDuration(TRANSITION_DURATION_MILLIS)
                        .withEndAction(() -> child.setVisibility(INVISIBLE)).start();
            }
        }
    }
}

package app.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 *
 * Composite view which supports moving children with animation.
 * This provides possibility to offset children multiple times (and cancels previous animation).
 */
public class OffsetAnimationView extends FrameLayout {

    private int offsetX;
    private int offsetY;

    private ValueAnimator offsetAnimator;

    private float currentAnimationPosition;

    public OffsetAnimationView(Context context) {
        super(context);
    }

    public OffsetAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OffsetAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Moves all children to original position.
     * @param animate set to true in order to use offset animation.
     */
    public void moveToOrigin(boolean animate) {
       // Animates from the current fraction, so cancelling midway and reversing continues from
       // where the children are.
       if (animate) {
           if (offsetAnimator != null) {
               offsetAnimator.cancel();
           }
           offsetAnimator = ValueAnimator.ofFloat(currentAnimationPosition, 0.0f);
           // A fixed 333 ms regardless of distance left to travel.
           offsetAnimator.setDuration(333);
           offsetAnimator.addUpdateListener(this::updateOffset);
           offsetAnimator.start();
       } else {
           if (offsetAnimator != null) {
               offsetAnimator.cancel();
           }
           setTranslationX(0);
           setTranslationY(0);
           currentAnimationPosition = 0;
       }
    }

    /**
     * Moves all children into offset position.
     * @param animate set to true in order to use offset animation.
     */
    public void moveToOffset(boolean animate) {
        if (animate) {
            if (offsetAnimator != null) {
                offsetAnimator.cancel();
            }
            offsetAnimator = ValueAnimator.ofFloat(currentAnimationPosition, 1.0f);
            offsetAnimator.setDuration(333);
            offsetAnimator.addUpdateListener(this::updateOffset);
            offsetAnimator.start();
        } else {
            if (offsetAnimator != null) {
                offsetAnimator.cancel();
            }
            setTranslationX(offsetX);
            setTranslationY(offsetY);
            currentAnimationPosition = 1.0f;
        }
    }

    private void updateOffset(ValueAnimator animator) {
        float offset = (float) animator.getAnimatedValue();
        currentAnimationPosition = offset;
        // The fraction scales the target offset: with offsetX 100 and fraction 0.25 the
        // translation is 25.
        setTranslationX(offsetX * offset);
        setTranslationY(offsetY * offset);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (offsetAnimator != null) {
            offsetAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    /**
     * Sets target offset position for children.
     */
    public void setOffsetPosition(int x, int y) {
        this.offsetX = x;
        this.offsetY = y;
    }
}

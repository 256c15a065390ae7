/*
 * Implements a slide-to-confirm control: the user drags a thumb along a track, and releasing it
 * far enough snaps it to the end and notifies the listener once. The thumb's left margin is the
 * single source of progress, from 0 at the start to 1 at the end of the track. Both dragging and
 * the snap animation write that margin and recolor the background and captions from it. Touches
 * are ignored while snapping, while disabled and after triggering, and reset animates the thumb
 * back and re-arms the trigger.
 */
package app.cardview;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import app.R;
import app.databinding.CardWidgetSwipeButtonBinding;
import app.util.Util;

import com.sysarel.lib_logger.WunderLogger;

import dagger.hilt.android.AndroidEntryPoint;

import javax.inject.Inject;

/**
 * Swipe Button widget
 */
@AndroidEntryPoint(FrameLayout.class)
public class CardWidgetSwipeButton
        extends Hilt_CardWidgetSwipeButton
        implements CardWidget {

    @Inject protected WunderLogger log;

    /**
     * Length in milliseconds of the enable/disable cross-fade.
     */
    public static final int TOGGLE_ENABLED_DURATION = 200;

    /**
     * True while the snap animation runs; the drag listener ignores touches then.
     */
    private boolean isSnapping = false;
    /**
     * Set once the listener has been notified. It blocks further drags and notifications until a
     * snap towards the start clears it.
     */
    private boolean isTriggered = false;

    private int colorBackgroundNormal;
    private int colorBackgroundActive;
    private int colorFont;

    private Listener listener;

    private ValueAnimator animatorEnable;
    private ValueAnimator animatorSnapping;

    protected CardWidgetSwipeButtonBinding binding;

    public interface Listener {
        void onTriggered(CardWidgetSwipeButton swipeButton);
    }

    public CardWidgetSwipeButton(Context context) {
        this(context, null);
    }

    public CardWidgetSwipeButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public static CardWidgetSwipeButton createView(Context context) {
        return (CardWidgetSwipeButton)LayoutInflater.from(context)
                .inflate(R.layout.card_widget_swipe_button, null);
    }

    public void setEnabledCaption(String caption) {
        binding.enabledCaption.setText(caption);
    }

    public void setDisabledCaption(String caption) {
        binding.disabledCaption.setText(caption);
    }

    /**
     * Usable track width inside the background's padding, never negative: 400 px with 20 px
     * padding on each side gives 360.
     */
    private int getBackgroundWidth() {
        return Math.max(0
                , binding.swipeButtonToolbarBackground.getMeasuredWidth()
                - binding.swipeButtonToolbarBackground.getPaddingLeft()
                - binding.swipeButtonToolbarBackground.getPaddingRight());
    }

    private float getProgress() {
        // The thumb can travel the track width minus its own width, so with a 360 px track and a
        // 60 px thumb, a 150 px margin is 150/300 = 0.5.
        return ((FrameLayout.LayoutParams)binding.thumb.getLayoutParams()).leftMargin / (float)(getBackgroundWidth() - binding.thumb.getMeasuredWidth());
    }

    private void setButtonColor(int color) {
        Drawable drawable = binding.swipeButtonToolbarBackground.getBackground();
        if (drawable == null) {
            log.error("Can't set button background color; Background drawable is null!");
            return;
        }

        // SRC_ATOP paints the color only where the drawable already has pixels, which keeps its
        // shape.
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

    public void reset() {
        // With reset, snapping always heads to 0 and clears the triggered state, unless the thumb
        // is already at 0.
        snap(true);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        // Disabling hides the thumb and the enabled caption and shows the disabled caption in
        // their place.
        final float targetAlpha = enabled ? 1.0f : 0.0f;
        final float currentAlpha = binding.thumb.getAlpha();

        if (animatorEnable != null) animatorEnable.cancel();
        // Starting from the current alpha lets a toggle during a running fade carry on from where
        // it stopped instead of jumping.
        animatorEnable = ValueAnimator.ofFloat(currentAlpha, targetAlpha);
        animatorEnable.setDuration(TOGGLE_ENABLED_DURATION);
        animatorEnable.addUpdateListener((valueAnimator) -> {
            float value = (float)animatorEnable.getAnimatedValue();
            binding.thumb.setAlpha(value);
            binding.enabledCaption.setAlpha(value);
            binding.disabledCaption.setAlpha(1.0f - value);
        });
        animatorEnable.start();

        // Disabling while the thumb is away from the start also slides it back.
        if (!enabled && getProgress() > 0.0f) reset();
    }

    public void setThumbIcon(int drawable) {
        binding.thumbIcon.setImageResource(drawable);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        binding = CardWidgetSwipeButtonBinding.bind(this);

        // Colors are read once here and reused for every progress update.
        colorBackgroundNormal = getContext().getResources().getColor(R.color.card_swipe_button_background_normal);
        colorBackgroundActive = getContext().getResources().getColor(R.color.card_swipe_button_background_active);
        colorFont = getContext().getResources().getColor(R.color.card_swipe_button_font);

        binding.thumb.setOnTouchListener(dragListener);

        setButtonColor(colorBackgroundNormal);
    }

    @Override
    public void onAttachedToCard() {
        // Replays the fade-in on attach, since detaching cancels the fade and can leave the alphas
        // part way.
        if (isEnabled()) setEnabled(true);
    }

    @Override
    public void onDetachedFromCard() {
        if (animatorEnable != null) {
            animatorEnable.cancel();
            animatorEnable = null;
        }
        if (animatorSnapping != null) {
            animatorSnapping.cancel();
            animatorSnapping = null;
        }
    }

    private void snap() {
        snap(false);
    }

    /**
     * Snaps the swipe button progress bar either to zero or one position given the previous
     * progress. If the progress is equal or greater than about 2/3, it will snap to the end;
     * otherwise, or when resetting, it will snap towards the beginning.
     */
    private void snap(boolean reset) {
        float progress = getProgress();

        float endProgress = 0.0f;

        // At 0 there is nothing to animate, and isTriggered is left as it was.
        if (progress == 0.0f) {
            return;
        } else if (!reset) {
            // A release exactly at the end triggers at once, with no animation.
            if (progress == 1.0f) {
                trigger();
                return;
            } else if (progress >= 0.666f) {
                endProgress = 1.0f;
            } else {
                isTriggered = false;
            }
        } else {
            isTriggered = false;
        }

        if (animatorSnapping != null)
            animatorSnapping.cancel();

        animatorSnapping = ValueAnimator.ofFloat(progress, endProgress);
        // Duration scales with distance, 250 ms for the whole track: releasing at 0.8 takes 50 ms
        // to reach the end, and releasing at 0.4 takes 100 ms to return to the start.
        animatorSnapping.setDuration((long)(250.0f * Math.abs(progress - endProgress)));
        animatorSnapping.addUpdateListener((valueAnimator) -> updateThumb((float)valueAnimator.getAnimatedValue()));
        animatorSnapping.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(@NonNull Animator animator) {
                isSnapping = true;
            }
            @Override
            public void onAnimationEnd(@NonNull Animator animator) {
                isSnapping = false;
                // The trigger fires only if the thumb really reached the end. updateThumb makes
                // this exact by setting the margin to the full travel at value 1.
                if (getProgress() == 1.0f) trigger();
            }
            @Override
            public void onAnimationCancel(@NonNull Animator animator) {
                isSnapping = false;
            }
            @Override
            public void onAnimationRepeat(@NonNull Animator animator) {
                isSnapping = true;
            }
        });
        animatorSnapping.start();
    }

    private final View.OnTouchListener dragListener = new View.OnTouchListener() {
        // Distance between the finger's screen x and the thumb's margin at touch-down, so the
        // thumb keeps its offset under the finger instead of jumping.
        private int xDelta;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            if (isSnapping || !isEnabled()) return true;

            if (isTriggered) return true;

            // Raw screen coordinates are used because the thumb itself moves, which would shift
            // any coordinates taken relative to it.
            int xCursor = (int)event.getRawX();

            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN: {
                    ViewParent parent = getScrollableParent(view);
                    // Keeps an enclosing scroll view from taking over the gesture while the thumb
                    // is being dragged.
                    if (parent != null) parent.requestDisallowInterceptTouchEvent(true);

                    if (binding != null) {
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) binding.thumb.getLayoutParams();
                        // Example: a finger at 500 with a margin of 100 gives 400, so a move to
                        // 560 places the margin at 160.
                        xDelta = xCursor - layoutParams.leftMargin;
                    }
                    break;
                }

                case MotionEvent.ACTION_UP: {
                    ViewParent parent = getScrollableParent(view);
                    if (parent != null) parent.requestDisallowInterceptTouchEvent(false);

                    // Lifting the finger decides the outcome through the snap rules.
                    snap();
                    break;
                }

                case MotionEvent.ACTION_MOVE: {
                    if (binding != null) {
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) binding.thumb.getLayoutParams();
                        // Clamped to the track: never below 0 and never past the travel width,
                        // which is progress 1.
                        layoutParams.leftMargin = Math.min(getBackgroundWidth() - binding.thumb.getMeasuredWidth(), Math.max(0, xCursor - xDelta));
                        binding.thumb.setLayoutParams(layoutParams);
                    }
                    updateBackground(getProgress());
                    break;
                }
            }

            if (binding != null) binding.swipeButtonToolbarBackground.invalidate();
            // Consuming every event keeps the gesture on the thumb, including the events ignored
            // above.
            return true;
        }
    };

    private void updateBackground(float progress) {
        setButtonColor(Util.lerpColors(colorBackgroundNormal, colorBackgroundActive, progress));
        // Captions fade from the font color to fully transparent as progress grows, so they are
        // invisible at the end.
        binding.enabledCaption.setTextColor(Util.lerpColors(colorFont, 0x00000000, progress));
        binding.disabledCaption.setTextColor(Util.lerpColors(colorFont, 0x00000000, progress));
    }

    private void updateThumb(float progress) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)binding.thumb.getLayoutParams();
        // Inverse of getProgress: progress 0.5 on a 300 px travel puts the margin at 150.
        layoutParams.leftMargin = (int)((getBackgroundWidth() - binding.thumb.getMeasuredWidth()) * progress);
        binding.thumb.setLayoutParams(layoutParams);
        updateBackground(progress);
    }

    private void trigger() {
        // Blocks a second notification until a snap towards the start clears isTriggered.
        if (isTriggered) return;
        isTriggered = true;
        if (listener != null) listener.onTriggered(this);
    }

    private ViewParent getScrollableParent(View view) {
        ViewParent parent = view.getParent();
        if (parent == null) {
            return null;
        }
        if (parent instanceof ScrollView || parent instanceof NestedScrollView) {
            return parent;
        }
        // The climb stops with null at a parent that is not a View, such as the root of the view
        // hierarchy.
        try {
            return getScrollableParent((View) parent);
        } catch (ClassCastException e) {
            return null;
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

}

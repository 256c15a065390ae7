/*
 * Draws a two-state switch whose thumb slides across a background, with the background color
 * blended between a neutral color and the checked color. setChecked stores the state and notifies
 * the listener. It then either jumps straight to position 0 or 1, or starts an animator that feeds
 * in-between fractions to setCheckedPosition. thumbPosition records the last drawn fraction, so a
 * new animation starts from wherever the previous one stopped. The binding and the click handler
 * are set up when the view is attached.
 */
package app.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import app.R;
import app.databinding.ViewToggleButtonBinding;
import app.util.Util;

/**
 * Simple toggle button / switch with two states.
 * Allows to configure color in on-state.
 * Allows to listen for check event.
 */
public class ToggleButton extends FrameLayout {

    private static final float ANIMATION_CHECK_DURATION_MILLISECONDS = 150;

    private boolean checked;
    /**
     * Holds a color resource ID, not a color value. It is resolved each time a position is drawn.
     */
    private int checkedColor = R.color.extra;
    private Listener listener;
    private float thumbPosition;

    private ValueAnimator animatorChecked;

    private ViewToggleButtonBinding binding;

    public ToggleButton(Context context) {
        this(context, null);
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToggleButton(Context context, AttributeSet attrs, int defStyleAttrs) {
        super(context, attrs, defStyleAttrs);

        inflate(context, R.layout.view_toggle_button, this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The binding is created on attach, so a state set earlier is stored but not drawn.
        // Re-applying the state here draws it, and it also notifies the listener again with the
        // unchanged value.
        binding = ViewToggleButtonBinding.bind(this);

        setChecked(checked, false);

        setOnClickListener(v -> {
            setChecked(!checked, true);
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animatorChecked != null) {
            animatorChecked.cancel();
            animatorChecked = null;
        }

        setOnClickListener(null);
    }

    /**
     * Checks or unchecks toggle
     * @param checked new state
     * @param animate true to use animation, false otherwise.
     */
    public void setChecked(boolean checked, boolean animate) {
        this.checked = checked;
        // The listener fires on every call, even when the state does not change, and it fires
        // before any animation starts.
        if (listener != null) {
            listener.onCheckedChanged(this, checked);
        }

        if (animate) {
            animateCheck(checked);
        } else {
            if (animatorChecked != null) {
                animatorChecked.cancel();
                animatorChecked = null;
            }
            setCheckedPosition(checked ? 1 : 0);
        }
    }

    private void setCheckedPosition(float animationFraction) {
        // Before attach nothing is drawn, and thumbPosition stays unchanged.
        if (binding == null)
            return;

        int currentColor = Util.lerpColors(
            ContextCompat.getColor(getContext(), R.color.middleground_primary),
            ContextCompat.getColor(getContext(), checkedColor),
            animationFraction);

        binding.buttonBackground.getBackground().setColorFilter(currentColor, PorterDuff.Mode.SRC_ATOP);

        FrameLayout.LayoutParams backgroundParams = (FrameLayout.LayoutParams) binding.buttonBackground.getLayoutParams();
        ViewGroup.MarginLayoutParams pinLayoutParams = (ViewGroup.MarginLayoutParams) binding.buttonThumb.getLayoutParams();

        // The thumb can travel the background's layout width minus its horizontal padding and the
        // thumb width. Example: width 100, padding 4 and 4, and thumb 40 give 52, so fraction 0.5
        // puts the left margin at 26.
        pinLayoutParams.leftMargin = (int)(
            animationFraction * (
                backgroundParams.width
               - binding.buttonBackground.getPaddingLeft()
               - binding.buttonBackground.getPaddingRight()
               - pinLayoutParams.width
            )
        );

        binding.buttonThumb.setLayoutParams(pinLayoutParams);

        thumbPosition = animationFraction;
    }

    private void animateCheck(boolean checked) {
        if (animatorChecked != null) {
            animatorChecked.cancel();
        }

        float targetValue = checked ? 1 : 0;
        animatorChecked = ValueAnimator.ofFloat(thumbPosition, targetValue);
        // Duration scales with the remaining distance. Going from 0.4 to 1 lasts 150 × 0.6 = 90
        // ms, and a full switch from 0 to 1 lasts 150 ms.
        animatorChecked.setDuration((long)(ANIMATION_CHECK_DURATION_MILLISECONDS * Math.abs(thumbPosition - targetValue)));
        animatorChecked.addUpdateListener(animator -> {float animationValue = (float) animator.getAnimatedValue(); setCheckedPosition(animationValue);});
        animatorChecked.start();
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * @param color Used to indicate positive state of the toggle, eg. ON state.
     */
    public void setColor(int color) {
        // Takes effect on the next redraw, from setChecked or an animation frame.
        this.checkedColor = color;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void onCheckedChanged(ToggleButton toggle, boolean checked);
    }
}

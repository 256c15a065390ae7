/*
 * Hosts card widgets in a vertically scrolling container and draws scroll cues around it: a top
 * and a bottom border whose height grows with the content hidden on that side, arrow icons that
 * fade with those borders, and a thin scroll bar that fades out after each scroll. onFinishInflate
 * binds the views, listens for scroll changes and hides the icons. onAttachedToCard then shows the
 * icons and turns the borders into step-scroll buttons. Every scroll recomputes the borders and
 * scroll bar in updateBorders and restarts the fade in bumpVisibility, and onDetachedFromCard
 * hides the icons and stops the fade.
 */
package app.cardview;

import android.widget.FrameLayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import app.R;
import app.databinding.CardWidgetScrollViewBinding;

import com.sysarel.lib_logger.WunderLogger;

import dagger.hilt.android.AndroidEntryPoint;

import javax.inject.Inject;

@AndroidEntryPoint(FrameLayout.class)
public class CardWidgetScrollView
        extends Hilt_CardWidgetScrollView
        implements CardWidget, NestedScrollView.OnScrollChangeListener {

    @Inject protected WunderLogger log;

    /**
     * Together these give the scroll bar a hold phase and a fade phase, run as one 1250 ms
     * animation in bumpVisibility.
     */
    private static final float ANIMATION_VISIBLE_STAY_DURATION_MILLISECONDS = 1000.0f;
    private static final float ANIMATION_VISIBLE_FADEOUT_DURATION_MILLISECONDS = 250.0f;

    private CardWidgetScrollViewBinding binding;
    private ValueAnimator animatorVisibility;

    public CardWidgetScrollView(Context context) {
        this(context, null);
    }

    public CardWidgetScrollView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public static CardWidgetScrollView createView(Context context) {
        // Inflated without a parent and then cast, so the layout's root element must be this
        // class; onFinishInflate runs during inflation and sets up the binding.
        return (CardWidgetScrollView)LayoutInflater.from(context).inflate(R.layout.card_widget_scroll_view, null);
    }

    @Override
    public void onAttachedToCard() {
        // Borders are computed before the icons are shown, so at scroll position 0 the top border
        // is already collapsed and its icon transparent.
        updateBorders();

        binding.borderBottomIcon.setVisibility(VISIBLE);
        binding.borderTopIcon.setVisibility(VISIBLE);

        binding.borderTop.setOnClickListener((v) -> onClickScrollUp());
        binding.borderBottom.setOnClickListener((v) -> onClickScrollDown());

        bumpVisibility();
    }

    @Override
    public void onDetachedFromCard() {
        binding.borderBottomIcon.setVisibility(GONE);
        binding.borderTopIcon.setVisibility(GONE);

        if (animatorVisibility != null) {
            animatorVisibility.cancel();
            animatorVisibility = null;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        binding = CardWidgetScrollViewBinding.bind(this);

        binding.scrollView.setOnScrollChangeListener(this);

        binding.borderBottomIcon.setVisibility(GONE);
        binding.borderTopIcon.setVisibility(GONE);
    }

    /**
     * Widgets go into the inner content container rather than this frame, so they scroll; a
     * CardWidget that is not a View is logged and skipped.
     */
    public void addWidget(CardWidget widget) {
        if (!(widget instanceof View)) {
            log.error("Aborted adding widget: " + widget + "; must inherit from View!");
            return;
        }
        binding.contentContainer.addView((View)widget);
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        updateBorders();
        bumpVisibility();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            updateBorders();
        }
    }

    private void updateBorders() {
        // Pixels of content still below the visible window; it is zero once scrolled to
        // the end, so the bottom border collapses there.
        final float remainingScroll = Math.max(0.0f, binding.contentContainer.getBottom() - (binding.scrollView.getHeight() + binding.scrollView.getScrollY()));
        final float priorScroll = binding.scrollView.getScrollY();
        final float borderSize = getContext().getResources().getDimension(R.dimen.card_scroll_border_height);

        // Each border grows with its hidden amount up to the dimension size: with a 24 px border,
        // 10 px scrolled gives a 10 px top border and 100 px gives 24 px.
        binding.borderTop.getLayoutParams().height = (int)Math.min(borderSize, priorScroll);
        binding.borderTop.requestLayout();
        binding.borderBottom.getLayoutParams().height = (int)Math.min(borderSize, remainingScroll);
        binding.borderBottom.requestLayout();

        binding.borderTopIcon.setAlpha(Math.min(priorScroll / borderSize, 1.0f));
        binding.borderBottomIcon.setAlpha(Math.min(remainingScroll / borderSize, 1.0f));

        // Full content height as seen by the scroll view. Example: viewport 300, scrollY 150 and
        // 450 px below give 900, so the bar is 300/900*300 = 100 px tall with a 150/900*300 = 50
        // px top margin.
        final float totalHeight = remainingScroll + priorScroll + binding.scrollView.getHeight();
        float barHeight = (binding.scrollView.getHeight() / totalHeight) * binding.scrollView.getHeight();
        float barMargin = (binding.scrollView.getScrollY() / totalHeight) * binding.scrollView.getHeight();

        // When nothing is hidden above or below, the bar would fill the whole viewport, so its
        // height is set to 0 to hide it.
        if (totalHeight == barHeight) barHeight = 0.0f;

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)binding.scrollBar.getLayoutParams();
        layoutParams.height = (int)barHeight;
        layoutParams.topMargin = (int)barMargin;
        binding.scrollBar.setLayoutParams(layoutParams);
    }

    void onClickScrollUp() {
        // A zero-velocity fling replaces any running fling, halting its momentum before the step
        // scroll starts.
        binding.scrollView.fling(0);

        final float borderSize = getContext().getResources().getDimension(R.dimen.card_scroll_border_height);
        // Each tap scrolls a third of the viewport, and the step grows by a border height if it
        // would stop within one border height of the top. Example: 600 px viewport, 24 px border,
        // scrollY 210: 210-200 = 10 < 24, so it scrolls 224 px, which smoothScrollBy clamps at the
        // top.
        final int stepSize = binding.scrollView.getMeasuredHeight() / 3;

        int adjustedStepSize = stepSize;
        if (binding.scrollView.getScrollY() - stepSize < borderSize)
            adjustedStepSize = (int)(stepSize + borderSize);

        binding.scrollView.smoothScrollBy(0, -adjustedStepSize);
    }

    void onClickScrollDown() {
        binding.scrollView.fling(0);

        final float borderSize = getContext().getResources().getDimension(R.dimen.card_scroll_border_height);
        final int stepSize = binding.scrollView.getMeasuredHeight() / 3;

        int adjustedStepSize = stepSize;
        // Same rule towards the end: the step grows by a border height when less than one border
        // height of content would remain below it.
        if (binding.contentContainer.getBottom() - (binding.scrollView.getHeight() + binding.scrollView.getScrollY()) - stepSize < borderSize)
            adjustedStepSize = (int)(stepSize + borderSize);

        binding.scrollView.smoothScrollBy(0, adjustedStepSize);
    }

    private void bumpVisibility() {
        if (animatorVisibility != null)
            animatorVisibility.cancel();

        // Runs from (1000+250)/250 = 5 down to 0 over 1250 ms. Since alpha is min(1, value), the
        // bar stays opaque until the value drops below 1 and fades only after that, and each new
        // bump restarts the hold.
        animatorVisibility = ValueAnimator.ofFloat(
                (ANIMATION_VISIBLE_STAY_DURATION_MILLISECONDS + ANIMATION_VISIBLE_FADEOUT_DURATION_MILLISECONDS) / ANIMATION_VISIBLE_FADEOUT_DURATION_MILLISECONDS,
                0.0f
        );
        animatorVisibility.setDuration((long)(ANIMATION_VISIBLE_FADEOUT_DURATION_MILLISECONDS + ANIMATION_VISIBLE_STAY_DURATION_MILLISECONDS));
        animatorVisibility.addUpdateListener((animation) -> {
            if (binding == null) return;
            float offset = (float)animation.getAnimatedValue();
            binding.scrollBar.setAlpha(Math.min(1.0f, offset));
        });
        animatorVisibility.start();
    }

}

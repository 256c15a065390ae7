/*
 * Lays out widgets side by side, each wrapped in its own FrameLayout child of this horizontal
 * LinearLayout, with widths shared out by layout weight. Adding an item appends a container and
 * resets all weights to equal shares. setItem fills a slot and first adds empty containers if the
 * slot does not exist yet. setWeights, setHidden and setItemWidth adjust individual slots by
 * index.
 */
package app.cardview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import app.R;

import com.sysarel.lib_logger.WunderLogger;

import dagger.hilt.android.AndroidEntryPoint;

import javax.inject.Inject;

/**
 * Card split view used to split the card into different horizontal sections. The split section can
 * be defined by the user by weights.
 */
@AndroidEntryPoint(LinearLayout.class)
public class CardWidgetSplitView
        extends Hilt_CardWidgetSplitView
        implements CardWidget {

    @Inject protected WunderLogger log;

    public CardWidgetSplitView(Context context) {
        this(context, null);
    }

    public CardWidgetSplitView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public static CardWidgetSplitView createView(Context context) {
        return (CardWidgetSplitView)LayoutInflater.from(context).inflate(R.layout.card_widget_split_view, null);
    }

    @Override
    public void onAttachedToCard() {

    }

    @Override
    public void onDetachedFromCard() {

    }

    int getItemCount() {
        return getChildCount();
    }

    void addItem() {
        FrameLayout container = new FrameLayout(getContext());
        // Zero width leaves the width to the weight. addView converts these params into
        // LinearLayout params, and the weight casts below depend on that.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // Every item after the first gets a left gap equal to the horizontal card margin, so n
        // items have n-1 gaps.
        if (getItemCount() > 0)
            layoutParams.leftMargin = (int)getContext().getResources().getDimension(R.dimen.card_horizontal_margin);
        container.setLayoutParams(layoutParams);
        addView(container);
        normalizeWeights();
    }

    /**
     * Adds {@link CardWidget}s to this split view
     * @param widget the widget to be added
     */
    public void addWidget(CardWidget widget) {
        if (!(widget instanceof View)) {
            log.error("Aborted adding widget: " + widget + "; must inherit from View!");
            return;
        }
        addItem();
        // addItem has already appended the slot, so the widget goes into the new last index.
        setItem((View)widget, getItemCount() - 1);
        normalizeWeights();
    }

    public void normalizeWeights() {
        // Equal shares that sum to 1: three items get 1/3 each.
        float weight = 1.0f / getItemCount();
        for (int i = 0; i < getItemCount(); ++i)
            setWeight(weight, i);
        setWeightSum(1.0f);
    }

    public void setItem(View view, int at) {
        // Missing slots up to the index are created empty, so setItem(v, 2) on an empty view
        // creates three containers and fills only the last one.
        while (at >= getChildCount())
            addItem();
        normalizeWeights();
        FrameLayout container = getItemContainerView(at);
        // Any earlier view in the slot is removed first, and the slot is made visible again in
        // case setHidden had hidden it.
        container.removeAllViews();
        container.addView(view);
        container.setVisibility(VISIBLE);
    }

    public void setHidden(boolean hidden, int at) {
        FrameLayout container = getItemContainerView(at);
        // GONE takes the slot out of layout entirely, unlike INVISIBLE, which would keep its
        // space.
        container.setVisibility(hidden
                ? GONE
                : VISIBLE
        );
    }

    /**
     * Sets the view width of the item at the other index (1 - at)
     * @param width width in dimension resource
     */
    public void setItemWidth(int width, int at) {
        int pixelWidth = (int)getContext().getResources().getDimension(width);
        // This only makes sense with two items: at 0 sizes item 1, and at 1 sizes item 0. The
        // dimension resource is converted to pixels first.
        FrameLayout container = getItemContainerView(1 - at);
        container.getLayoutParams().width = pixelWidth;
    }

    private void setWeight(float value, int index) {
        FrameLayout container = getItemContainerView(index);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)container.getLayoutParams();
        layoutParams.weight = value;
        container.setLayoutParams(layoutParams);
    }

    /**
     * Sets the weights of the items in order
     * @param weights array of weights
     */
    public void setWeights(float... weights) {
        float weightSum = 0.0f;
        for (int i = 0; i < weights.length; ++i) {
            if (i >= getItemCount()) return;

            float weight = weights[i];
            weightSum += weight;

            FrameLayout container = getItemContainerView(i);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)container.getLayoutParams();
            layoutParams.weight = weight;
        }
        // The sum of the given weights becomes weightSum, so weights 2 and 1 give the first item
        // 2/3 of the space and the second 1/3.
        setWeightSum(weightSum);
    }

    public FrameLayout getItemContainerView(int at) {
        // getChildAt returns null for an index outside the children, so callers get null there.
        return (FrameLayout)getChildAt(at);
    }

}

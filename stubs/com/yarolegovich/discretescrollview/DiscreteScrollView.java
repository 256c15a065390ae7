// Stand-in for com.yarolegovich.discretescrollview.DiscreteScrollView of yarolegovich
// discrete-scrollview, which no registry serves. app/map/MapWidgetLocationCarousel (through
// app/databinding/MapWidgetLocationCarouselBinding) shows the locations in it: a working
// horizontal carousel on RecyclerView that comes to rest with one item in the middle, transforms
// its items by their distance from the middle and tells listeners when a scroll starts, goes on
// and ends.
package com.yarolegovich.discretescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.yarolegovich.discretescrollview.transform.DiscreteScrollItemTransformer;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontal RecyclerView that always comes to rest with an item in its middle (the current
 * item). The first and last items can reach the middle too: the side padding is set to half the
 * free width around an item. A fling moves one item on, or with {@link #setSlideOnFling} on,
 * one item per slideOnFlingThreshold px/s of fling speed.
 */
public class DiscreteScrollView extends RecyclerView {

    /** Fling speed, in px/s, that moves one more item when sliding on fling. */
    private static final int DEFAULT_SLIDE_ON_FLING_THRESHOLD = 2100;

    /** Told about the scrolls of a DiscreteScrollView. */
    public interface ScrollStateChangeListener<T extends ViewHolder> {
        /** A scroll leaves the current item, which was at adapterPosition. */
        void onScrollStart(@NonNull T currentItemHolder, int adapterPosition);

        /** A scroll came to rest with the item at adapterPosition in the middle. */
        void onScrollEnd(@NonNull T currentItemHolder, int adapterPosition);

        /**
         * A scroll step: scrollPosition is how far the item at currentIndex has left the middle
         * towards newIndex, from 0 to 1 (to -1 when scrolling back towards lower positions).
         */
        void onScroll(float scrollPosition, int currentIndex, int newIndex,
                      @Nullable T currentHolder, @Nullable T newCurrent);
    }

    private final List<ScrollStateChangeListener<ViewHolder>> scrollStateChangeListeners = new ArrayList<>();
    private CarouselLayoutManager carouselLayoutManager;
    private DiscreteScrollItemTransformer itemTransformer;
    private boolean slideOnFling;
    private int slideOnFlingThreshold = DEFAULT_SLIDE_ON_FLING_THRESHOLD;
    private boolean scrolling;
    private int scrollStartPosition = NO_POSITION;

    public DiscreteScrollView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public DiscreteScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DiscreteScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        carouselLayoutManager = new CarouselLayoutManager(context);
        setLayoutManager(carouselLayoutManager);
        setClipToPadding(false);
        new CenterSnapHelper().attachToRecyclerView(this);
        addOnScrollListener(new ScrollReporter());
    }

    /** Whether a fling may move more than one item (see the class comment). Off by default. */
    public void setSlideOnFling(boolean result) {
        slideOnFling = result;
    }

    /** The fling speed, in px/s, per item moved when sliding on fling. */
    public void setSlideOnFlingThreshold(int threshold) {
        if (threshold <= 0) throw new IllegalArgumentException("threshold must be positive: " + threshold);
        slideOnFlingThreshold = threshold;
    }

    /** Changes the look of every item by its position; applied at once and after each layout and scroll step. */
    public void setItemTransformer(@Nullable DiscreteScrollItemTransformer transformer) {
        itemTransformer = transformer;
        applyItemTransformer();
    }

    @SuppressWarnings("unchecked")
    public void addScrollStateChangeListener(@NonNull ScrollStateChangeListener<?> listener) {
        scrollStateChangeListeners.add((ScrollStateChangeListener<ViewHolder>) listener);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (updateSidePadding()) {
            // lay out again at once: a layout requested from within onLayout would be dropped
            super.onLayout(changed, l, t, r, b);
        }
        applyItemTransformer();
    }

    /**
     * Sets the side padding to half the free width around an item, so that every item can rest in
     * the middle; returns whether it changed.
     */
    private boolean updateSidePadding() {
        if (getChildCount() == 0) return false;
        View child = getChildAt(0);
        LayoutParams params = (LayoutParams) child.getLayoutParams();
        int itemWidth = carouselLayoutManager.getDecoratedMeasuredWidth(child) + params.leftMargin + params.rightMargin;
        int side = Math.max(0, (getWidth() - itemWidth) / 2);
        if (side == getPaddingLeft() && side == getPaddingRight()) return false;
        // the item laid out at the start of the old padded area (at first: the first item) goes
        // to the start of the new one, which is the middle
        int anchor = NO_POSITION;
        int best = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View candidate = getChildAt(i);
            int distance = Math.abs(carouselLayoutManager.getDecoratedLeft(candidate) - getPaddingLeft());
            if (distance < best) {
                best = distance;
                anchor = getChildAdapterPosition(candidate);
            }
        }
        setPadding(side, getPaddingTop(), side, getPaddingBottom());
        carouselLayoutManager.scrollToPositionWithOffset(anchor == NO_POSITION ? 0 : anchor, 0);
        return true;
    }

    private void applyItemTransformer() {
        if (itemTransformer == null) return;
        float middle = middle();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float width = child.getWidth();
            if (width <= 0) continue;
            float position = (childCenter(child) - middle) / width;
            itemTransformer.transformItem(child, Math.max(-1f, Math.min(1f, position)));
        }
    }

    /** The adapter position of the item nearest the middle, or NO_POSITION when there is none. */
    private int currentPosition() {
        View nearest = nearestToMiddle();
        return nearest == null ? NO_POSITION : getChildAdapterPosition(nearest);
    }

    @Nullable
    private View nearestToMiddle() {
        float middle = middle();
        View nearest = null;
        float best = Float.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float distance = Math.abs(childCenter(child) - middle);
            if (distance < best) {
                best = distance;
                nearest = child;
            }
        }
        return nearest;
    }

    private float middle() {
        return getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
    }

    private float childCenter(View child) {
        return (carouselLayoutManager.getDecoratedLeft(child) + carouselLayoutManager.getDecoratedRight(child)) / 2f;
    }

    @Nullable
    private ViewHolder holderAt(int position) {
        return position == NO_POSITION ? null : findViewHolderForAdapterPosition(position);
    }

    /** Horizontal linear layout whose smooth scrolls bring the target item to the middle. */
    private static final class CarouselLayoutManager extends LinearLayoutManager {

        CarouselLayoutManager(Context context) {
            super(context, HORIZONTAL, false);
        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, State state, int position) {
            LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
                @Override
                public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                    return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
                }
            };
            scroller.setTargetPosition(position);
            startSmoothScroll(scroller);
        }
    }

    /** Snaps to the middle; a fling moves on from the item being left, one item or more (slide on fling). */
    private final class CenterSnapHelper extends LinearSnapHelper {

        @Override
        public int findTargetSnapPosition(LayoutManager layoutManager, int velocityX, int velocityY) {
            int count = layoutManager.getItemCount();
            if (count == 0 || velocityX == 0) return NO_POSITION;
            boolean forward = velocityX > 0;
            // the item being left: the last one whose centre has passed the middle in the fling's direction
            float middle = middle();
            int base = NO_POSITION;
            float best = Float.MAX_VALUE;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                float offset = childCenter(child) - middle;
                boolean behind = forward ? offset <= 0 : offset >= 0;
                if (behind && Math.abs(offset) < best) {
                    best = Math.abs(offset);
                    base = getChildAdapterPosition(child);
                }
            }
            if (base == NO_POSITION) return NO_POSITION;
            int steps = slideOnFling ? Math.max(1, Math.abs(velocityX) / slideOnFlingThreshold) : 1;
            return Math.max(0, Math.min(count - 1, base + (forward ? steps : -steps)));
        }
    }

    /** Turns RecyclerView's scroll states into scroll start, scroll and scroll end calls, and transforms items. */
    private final class ScrollReporter extends OnScrollListener {

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            if (newState != SCROLL_STATE_IDLE && !scrolling) {
                scrolling = true;
                scrollStartPosition = currentPosition();
                ViewHolder holder = holderAt(scrollStartPosition);
                if (holder != null) {
                    for (ScrollStateChangeListener<ViewHolder> l : new ArrayList<>(scrollStateChangeListeners)) {
                        l.onScrollStart(holder, scrollStartPosition);
                    }
                }
            } else if (newState == SCROLL_STATE_IDLE && scrolling && getScrollState() == SCROLL_STATE_IDLE) {
                // the snap helper hears IDLE first; when it starts a snap, the scroll goes on
                scrolling = false;
                int position = currentPosition();
                ViewHolder holder = holderAt(position);
                if (holder != null) {
                    for (ScrollStateChangeListener<ViewHolder> l : new ArrayList<>(scrollStateChangeListeners)) {
                        l.onScrollEnd(holder, position);
                    }
                }
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            applyItemTransformer();
            if (!scrolling || scrollStartPosition == NO_POSITION) return;
            View current = carouselLayoutManager.findViewByPosition(scrollStartPosition);
            if (current == null || current.getWidth() <= 0) return;
            float left = (middle() - childCenter(current)) / current.getWidth();
            float scrollPosition = Math.max(-1f, Math.min(1f, left));
            int count = carouselLayoutManager.getItemCount();
            int newIndex = scrollPosition > 0 ? scrollStartPosition + 1
                    : scrollPosition < 0 ? scrollStartPosition - 1 : scrollStartPosition;
            newIndex = Math.max(0, Math.min(count - 1, newIndex));
            ViewHolder currentHolder = holderAt(scrollStartPosition);
            ViewHolder newHolder = holderAt(newIndex);
            for (ScrollStateChangeListener<ViewHolder> l : new ArrayList<>(scrollStateChangeListeners)) {
                l.onScroll(scrollPosition, scrollStartPosition, newIndex, currentHolder, newHolder);
            }
        }
    }
}

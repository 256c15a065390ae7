// Stand-in for com.yarolegovich.discretescrollview.transform.DiscreteScrollItemTransformer of
// yarolegovich discrete-scrollview, which no registry serves. app/map/MapWidgetLocationCarousel
// implements it to scale and tint the carousel's items by their distance from the middle.
package com.yarolegovich.discretescrollview.transform;

import android.view.View;

/** Changes an item's look by where it is: DiscreteScrollView calls it after every layout and scroll step. */
public interface DiscreteScrollItemTransformer {

    /**
     * @param item     an item view on screen
     * @param position where it is: 0 in the middle, -1 one item width (or more) to the left, 1 to
     *                 the right
     */
    void transformItem(View item, float position);
}

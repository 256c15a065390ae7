// Stand-in for com.yarolegovich.discretescrollview.transform.Pivot of yarolegovich
// discrete-scrollview, which no registry serves. app/map/MapWidgetLocationCarousel's item
// transformer centres the scale pivot of each item with Pivot.X.CENTER and Pivot.Y.CENTER.
package com.yarolegovich.discretescrollview.transform;

import android.view.View;

import androidx.annotation.NonNull;

/** A point of a view, on one axis, about which it is scaled and rotated. */
public final class Pivot {

    private final boolean horizontal;
    private final float fraction;

    private Pivot(boolean horizontal, float fraction) {
        this.horizontal = horizontal;
        this.fraction = fraction;
    }

    /** Puts this pivot on the view, for its current size. */
    public void setOn(@NonNull View view) {
        if (horizontal) view.setPivotX(view.getWidth() * fraction);
        else view.setPivotY(view.getHeight() * fraction);
    }

    /** Pivots on the horizontal axis. */
    public enum X {
        CENTER(0.5f);

        private final float fraction;

        X(float fraction) {
            this.fraction = fraction;
        }

        @NonNull
        public Pivot create() {
            return new Pivot(true, fraction);
        }
    }

    /** Pivots on the vertical axis. */
    public enum Y {
        CENTER(0.5f);

        private final float fraction;

        Y(float fraction) {
            this.fraction = fraction;
        }

        @NonNull
        public Pivot create() {
            return new Pivot(false, fraction);
        }
    }
}

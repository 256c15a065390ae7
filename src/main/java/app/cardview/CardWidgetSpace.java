/*
 * Fills vertical space between card widgets using a height given in dp.
 */
package app.cardview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.R;

/**
 * Empty room between card widgets, {@link #DEFAULT_HEIGHT_DP} high unless set otherwise.
 */
public class CardWidgetSpace extends View implements CardWidget {

    public static final int DEFAULT_HEIGHT_DP = 16;

    public CardWidgetSpace(@NonNull Context context) {
        this(context, null);
    }

    public CardWidgetSpace(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setHeightDp(DEFAULT_HEIGHT_DP);
    }

    public static CardWidgetSpace createView(@NonNull Context context) {
        return (CardWidgetSpace) LayoutInflater.from(context).inflate(R.layout.card_widget_space, null);
    }

    public void setHeightDp(int heightDp) {
        // Converts dp to pixels with the screen density, e.g. 16 dp at density 2.0 gives 32 px and
        // at 1.5 gives 24 px; it sets only a minimum height, then requests a new layout so the
        // change applies.
        setMinimumHeight(Math.round(heightDp * getResources().getDisplayMetrics().density));
        requestLayout();
    }

    @Override
    public void onAttachedToCard() {}

    @Override
    public void onDetachedFromCard() {}
}

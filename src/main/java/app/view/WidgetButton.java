/*
 * Button that, after inflation, applies the SECONDARY display mode, an asset font, 16sp text and
 * no text transformation. setDisplayMode can later switch its colours, enabled state and
 * background. Each mode call tints the filled card drawable and sets it as the background.
 */
package app.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import app.R;

@Deprecated
public class WidgetButton extends AppCompatButton {

    //region Public Enum

    public enum DisplayMode {
        PRIMARY,
        INACTIVE_PRIMARY,
        SECONDARY,
        TRANSPARENT
    }

    //endregion

    //region Constructor

    public WidgetButton(Context context) {
        this(context, null);
    }

    public WidgetButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    //endregion

    //region onFinishInflate

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Running after inflation, these replace any display mode, font, size or caps transform
        // given in the layout. A null transformation method shows the text as typed, without the
        // button's default all-caps.
        setDisplayMode(DisplayMode.SECONDARY);
        setFont("inter_regular.ttf");
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        setTransformationMethod(null);
    }

    //endregion

    //region Public Methods

    /**
     * Setup the font.
     */
    @SuppressWarnings("SameParameterValue")
    public void setFont(@NonNull final String font) {
        // Typeface.createFromAsset throws if the named asset is missing, and each call creates a
        // new typeface.
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), font));
    }

    public void setDisplayMode(DisplayMode displayMode) {

        Drawable button = getContext().getResources().getDrawable(R.drawable.background_card_button_filled);

        final int backgroundSecondary = ContextCompat.getColor(getContext(), R.color.background_secondary);
        final int foregroundSecondary = ContextCompat.getColor(getContext(), R.color.foreground_secondary);
        final int foregroundPrimary = ContextCompat.getColor(getContext(), R.color.foreground_primary);
        final int transparent = ContextCompat.getColor(getContext(), R.color.transparent);

        switch (displayMode) {
            case PRIMARY:
            case INACTIVE_PRIMARY:
                // PRIMARY and INACTIVE_PRIMARY share colours; INACTIVE_PRIMARY is disabled and
                // drawn at half opacity.
                setEnabled(displayMode == DisplayMode.PRIMARY);
                setAlpha(displayMode == DisplayMode.PRIMARY ? 1.0f : 0.5f);
                button.setColorFilter(backgroundSecondary, PorterDuff.Mode.SRC_ATOP);
                setTextColor(foregroundSecondary);
                break;
            case SECONDARY:
                button.setColorFilter(foregroundSecondary, PorterDuff.Mode.SRC_ATOP);
            case TRANSPARENT:
                setEnabled(true);
                button.setColorFilter(transparent, PorterDuff.Mode.CLEAR);
                setTextColor(foregroundPrimary);
                break;
        }

        // The tinted drawable replaces the background on every mode call.
        setBackgroundDrawable(button);
    }

    //endregion
}

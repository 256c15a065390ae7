/*
 * A top bar button view that inflates its icon and text into itself and sets a padding of 12
 * density-independent pixels. setType chooses the icon and caption and the visibility and
 * clickability; NONE hides the button. setTint colors the icon and the text alike.
 */
package app.topbar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.ImageViewCompat;

import app.R;
import app.databinding.ToolbarButtonBinding;

/**
 * One button of the top bar: the icon of its {@link TopBarView.ButtonType} and its caption, which
 * also describes it for accessibility; hidden for NONE.
 */
public class BarButton extends LinearLayout {

    private ToolbarButtonBinding binding;
    private TopBarView.ButtonType type = TopBarView.ButtonType.NONE;

    public BarButton(Context context) {
        this(context, null);
    }

    public BarButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BarButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        binding = ToolbarButtonBinding.inflate(LayoutInflater.from(context), this);
        // Converts 12 dp to pixels; at density 2.75 this gives round(33.0) = 33 px on each side.
        int padding = Math.round(12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        // A new button starts as NONE, so it stays hidden and unclickable until a type is set.
        setType(TopBarView.ButtonType.NONE);
    }

    public TopBarView.ButtonType getType() {
        return type;
    }

    public void setType(@NonNull TopBarView.ButtonType type) {
        this.type = type;
        if (type == TopBarView.ButtonType.NONE) {
            setVisibility(View.GONE);
            setClickable(false);
            // NONE leaves the previous icon and caption in place, since the hidden view does not
            // show them.
            return;
        }
        binding.toolbarBarButtonImage.setImageResource(iconFor(type));
        // The caption comes from the enum name, so CALL_SERVICE becomes "call service"; the text
        // is not taken from string resources.
        String caption = type.name().toLowerCase(java.util.Locale.ROOT).replace('_', ' ');
        binding.toolbarBarButtonText.setText(caption);
        setContentDescription(caption);
        setClickable(true);
        setVisibility(View.VISIBLE);
    }

    public void setTint(@ColorInt int color) {
        ImageViewCompat.setImageTintList(binding.toolbarBarButtonImage, ColorStateList.valueOf(color));
        binding.toolbarBarButtonText.setTextColor(color);
    }

    @DrawableRes
    static int iconFor(TopBarView.ButtonType type) {
        switch (type) {
            case OPEN_MENU:
                return R.drawable.icon_navigation_menu;
            case CALL_SERVICE:
                return R.drawable.icon_navigation_call;
            case BACK:
                return R.drawable.icon_navigation_back;
            // CLOSE and every type without its own case, including NONE, get the close icon.
            case CLOSE:
            default:
                return R.drawable.icon_navigation_close;
        }
    }
}

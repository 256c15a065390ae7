/*
 * A top bar view that inflates a single image into itself. The image shows the top bar logo
 * drawable and is labelled with the app name for accessibility. setTint recolors only the image.
 */
package app.topbar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.core.widget.ImageViewCompat;

import app.R;
import app.databinding.ToolbarLogoBinding;

/**
 * The operator's logo in the middle of the top bar, tinted to the bar style.
 */
public class BarLogo extends FrameLayout {

    private final ToolbarLogoBinding binding;

    public BarLogo(Context context) {
        this(context, null);
    }

    public BarLogo(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BarLogo(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The two-argument inflate attaches the layout to this view, so the logo needs no addView
        // call.
        binding = ToolbarLogoBinding.inflate(LayoutInflater.from(context), this);
        binding.toolbarLogoImage.setImageResource(R.drawable.logo_topbar);
        // The app name is the spoken label, because the image has no text of its own.
        binding.toolbarLogoImage.setContentDescription(context.getString(R.string.app_name));
    }

    public void setTint(@ColorInt int color) {
        // Only the image tint changes; the drawable stays the same.
        ImageViewCompat.setImageTintList(binding.toolbarLogoImage, ColorStateList.valueOf(color));
    }
}

/*
 * A menu row view and the Entry value that describes it: a caption string resource, an optional
 * icon resource and a Runnable. The view is inflated from XML, binds its own children in
 * onFinishInflate and installs one click listener there. The adapter rebinds the row through
 * setEntry, and a click runs the action of whichever entry was bound last.
 */
package app.panelview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import app.databinding.PanelContentMainMenuItemBinding;

/**
 * One row of the main menu: an icon and a caption; a click runs the row's action.
 */
public class PanelControllerMainMenuItem extends LinearLayout {

    /**
     * What a row shows and does.
     */
    public static final class Entry {
        @StringRes
        public final int caption;
        /**
         * A value of 0 means no icon, and setEntry then hides the image.
         */
        @DrawableRes
        public final int icon;
        @NonNull
        public final Runnable action;

        public Entry(@StringRes int caption, @DrawableRes int icon, @NonNull Runnable action) {
            this.caption = caption;
            this.icon = icon;
            this.action = action;
        }
    }

    private PanelContentMainMenuItemBinding binding;
    private Entry entry;

    public PanelControllerMainMenuItem(Context context) {
        this(context, null);
    }

    public PanelControllerMainMenuItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Set in code, so the item layout does not need to declare its orientation or gravity.
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binds to this view's own children, so the view must be the inflated root of the item
        // layout. setEntry before inflation finishes would find binding null.
        binding = PanelContentMainMenuItemBinding.bind(this);
        setClickable(true);
        setOnClickListener(v -> {
            // A click before any setEntry does nothing; after a rebind it runs the newest entry's
            // action.
            if (entry != null) entry.action.run();
        });
    }

    public void setEntry(@NonNull Entry entry) {
        this.entry = entry;
        binding.caption.setText(entry.caption);
        if (entry.icon != 0) {
            binding.icon.setImageResource(entry.icon);
            binding.icon.setVisibility(View.VISIBLE);
        } else {
            binding.icon.setVisibility(View.GONE);
        }
    }

    @Nullable
    public Entry getEntry() {
        return entry;
    }
}

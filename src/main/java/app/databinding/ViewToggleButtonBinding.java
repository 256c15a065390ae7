/*
 * Binds the toggle button layout, whose root FrameLayout doubles as the button background, to that
 * background and its thumb view. Inflating goes through bind, which requires the thumb child and
 * throws with its resource name if it is absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

public final class ViewToggleButtonBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * Always the same object as rootView, because bind assigns the root itself to this field.
     */
    @NonNull
    public final FrameLayout buttonBackground;

    @NonNull
    public final View buttonThumb;

    private ViewToggleButtonBinding(@NonNull FrameLayout rootView,
            @NonNull FrameLayout buttonBackground, @NonNull View buttonThumb) {
        this.rootView = rootView;
        this.buttonBackground = buttonBackground;
        this.buttonThumb = buttonThumb;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewToggleButtonBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewToggleButtonBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_toggle_button, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewToggleButtonBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        missingId: {
            // The background is the root itself, so no lookup is needed; a root that is not a
            // FrameLayout throws ClassCastException here, before any id is set.
            FrameLayout buttonBackground = (FrameLayout) rootView;

            // Only the thumb is searched for, which makes it the sole id that can appear in the
            // missing-view message.
            id = R.id.button_thumb;
            View buttonThumb = ViewBindings.findChildViewById(rootView, id);
            if (buttonThumb == null) {
                break missingId;
            }

            return new ViewToggleButtonBinding((FrameLayout) rootView, buttonBackground,
                    buttonThumb);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

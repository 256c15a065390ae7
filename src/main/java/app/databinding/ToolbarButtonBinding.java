/*
 * Binds the toolbar button layout, which is inflated straight into a required parent rather than
 * into a root of its own. inflate adds the layout's content to the given parent and then binds
 * against that parent, so getRoot returns the caller's container and bind finds the image and text
 * beneath it. A missing child ends in an exception naming the first absent id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

public final class ToolbarButtonBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final ImageView toolbarBarButtonImage;

    @NonNull
    public final TextView toolbarBarButtonText;

    private ToolbarButtonBinding(@NonNull View rootView,
            @NonNull ImageView toolbarBarButtonImage, @NonNull TextView toolbarBarButtonText) {
        this.rootView = rootView;
        this.toolbarBarButtonImage = toolbarBarButtonImage;
        this.toolbarBarButtonText = toolbarBarButtonText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ToolbarButtonBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // @NonNull is only an annotation, so this explicit check makes a null parent fail at once
        // with the message parent instead of failing later inside inflation.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // With a non-null root and no attach flag, the inflater attaches the inflated content to
        // parent, so no separate addView is needed.
        inflater.inflate(R.layout.toolbar_button, parent);
        // Binding the parent rather than the inflate result makes the parent the root view of this
        // binding.
        return bind(parent);
    }

    @NonNull
    public static ToolbarButtonBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.toolbar_bar_button_image;
            ImageView toolbarBarButtonImage = ViewBindings.findChildViewById(rootView, id);
            if (toolbarBarButtonImage == null) {
                break missingId;
            }

            id = R.id.toolbar_bar_button_text;
            TextView toolbarBarButtonText = ViewBindings.findChildViewById(rootView, id);
            if (toolbarBarButtonText == null) {
                break missingId;
            }

            return new ToolbarButtonBinding(rootView, toolbarBarButtonImage,
                    toolbarBarButtonText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

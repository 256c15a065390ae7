/*
 * Binds the toolbar logo layout, which is inflated directly into a caller-supplied parent that
 * then serves as the binding's root. bind requires one image child and throws with its resource
 * name when that child cannot be found.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

public final class ToolbarLogoBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final ImageView toolbarLogoImage;

    private ToolbarLogoBinding(@NonNull View rootView, @NonNull ImageView toolbarLogoImage) {
        this.rootView = rootView;
        this.toolbarLogoImage = toolbarLogoImage;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ToolbarLogoBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // A null parent is rejected with its own message, since this inflate can only place the
        // content inside a parent.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // Attaches the inflated content to parent, so the following bind must look the image up
        // under parent.
        inflater.inflate(R.layout.toolbar_logo, parent);
        return bind(parent);
    }

    @NonNull
    public static ToolbarLogoBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.toolbar_logo_image;
            ImageView toolbarLogoImage = ViewBindings.findChildViewById(rootView, id);
            if (toolbarLogoImage == null) {
                break missingId;
            }

            // rootView is stored uncast, because it is whatever view the caller passed and not a
            // fixed layout type.
            return new ToolbarLogoBinding(rootView, toolbarLogoImage);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds the panel_content_main_menu_item layout, whose root is a PanelControllerMainMenuItem, and
 * exposes its caption text and icon image. inflate builds the tree and passes it to bind. bind
 * finds the caption, then the icon, before casting the root and building the binding. A missing
 * child leads to a NullPointerException naming the first id not found.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;
import app.panelview.PanelControllerMainMenuItem;

@SuppressWarnings("unused")
public final class PanelContentMainMenuItemBinding implements ViewBinding {
    @NonNull
    private final PanelControllerMainMenuItem rootView;

    @NonNull
    public final TextView caption;

    @NonNull
    public final ImageView icon;

    private PanelContentMainMenuItemBinding(@NonNull PanelControllerMainMenuItem rootView,
                                            @NonNull TextView caption, @NonNull ImageView icon) {
        this.rootView = rootView;
        this.caption = caption;
        this.icon = icon;
    }

    @Override
    @NonNull
    public PanelControllerMainMenuItem getRoot() {
        return rootView;
    }

    @NonNull
    public static PanelContentMainMenuItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PanelContentMainMenuItemBinding inflate(@NonNull LayoutInflater inflater,
                                                          @Nullable ViewGroup parent,
                                                          boolean attachToParent) {
        // Inflates without attaching so bind always runs on the inflated root itself, whether or
        // not it was then added to parent.
        View root = inflater.inflate(R.layout.panel_content_main_menu_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PanelContentMainMenuItemBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be reported by name.
        int id;
        missingId: {
            // The caption is looked up before the icon; a row missing both is reported as missing
            // caption.
            id = R.id.caption;
            TextView caption = ViewBindings.findChildViewById(rootView, id);
            if (caption == null) {
                break missingId;
            }

            id = R.id.icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            // The root must be the PanelControllerMainMenuItem type or this cast throws
            // ClassCastException, even though both children were found.
            return new PanelContentMainMenuItemBinding((PanelControllerMainMenuItem) rootView,
                    caption, icon);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

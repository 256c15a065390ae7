/*
 * Binds the top bar layout's logo, background view, and left and right bar buttons, all placed
 * inside a parent supplied by the caller. inflate puts the layout's content into that parent and
 * binds the parent itself, so getRoot returns the caller's container. bind resolves the four
 * children in order and throws naming the first one that is absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;
import app.topbar.BarButton;
import app.topbar.BarLogo;

/**
 * All four child fields are filled, or the instance is never created.
 */
public final class TopbarViewBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final BarLogo barLogo;

    @NonNull
    public final View toolbarBackground;

    @NonNull
    public final BarButton toolbarButtonLeft;

    @NonNull
    public final BarButton toolbarButtonRight;

    private TopbarViewBinding(@NonNull View rootView, @NonNull BarLogo barLogo,
            @NonNull View toolbarBackground, @NonNull BarButton toolbarButtonLeft,
            @NonNull BarButton toolbarButtonRight) {
        this.rootView = rootView;
        this.barLogo = barLogo;
        this.toolbarBackground = toolbarBackground;
        this.toolbarButtonLeft = toolbarButtonLeft;
        this.toolbarButtonRight = toolbarButtonRight;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static TopbarViewBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // Guards against a null parent at runtime despite the @NonNull annotation, failing with
        // the message parent.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches the content to parent, so parent becomes the root that
        // bind must search.
        inflater.inflate(R.layout.topbar_view, parent);
        return bind(parent);
    }

    @NonNull
    public static TopbarViewBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.bar_logo;
            BarLogo barLogo = ViewBindings.findChildViewById(rootView, id);
            if (barLogo == null) {
                break missingId;
            }

            // toolbarBackground is typed as plain View, so any view type with this id satisfies
            // the lookup.
            id = R.id.toolbar_background;
            View toolbarBackground = ViewBindings.findChildViewById(rootView, id);
            if (toolbarBackground == null) {
                break missingId;
            }

            id = R.id.toolbar_button_left;
            BarButton toolbarButtonLeft = ViewBindings.findChildViewById(rootView, id);
            if (toolbarButtonLeft == null) {
                break missingId;
            }

            // The left and right buttons share the BarButton type but are found by distinct ids;
            // each is looked up separately, and if either is missing the bind fails.
            id = R.id.toolbar_button_right;
            BarButton toolbarButtonRight = ViewBindings.findChildViewById(rootView, id);
            if (toolbarButtonRight == null) {
                break missingId;
            }

            return new TopbarViewBinding(rootView, barLogo, toolbarBackground, toolbarButtonLeft,
                    toolbarButtonRight);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Gives typed access to the caption and icon of one map_widget_location_carousel_item view, a
 * FrameLayout-rooted item. inflate creates the tree and defers to bind, which resolves both
 * children in a fixed order before building the immutable binding. The first absent child aborts
 * binding with a NullPointerException naming that child's id, so a binding never holds a partial
 * set of views.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;
import app.util.ui.CustomTextView;

@SuppressWarnings("unused")
public final class MapWidgetLocationCarouselItemBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final CustomTextView caption;

    @NonNull
    public final ImageView icon;

    private MapWidgetLocationCarouselItemBinding(@NonNull FrameLayout rootView,
                                                 @NonNull CustomTextView caption,
                                                 @NonNull ImageView icon) {
        this.rootView = rootView;
        this.caption = caption;
        this.icon = icon;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MapWidgetLocationCarouselItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MapWidgetLocationCarouselItemBinding inflate(@NonNull LayoutInflater inflater,
                                                               @Nullable ViewGroup parent,
                                                               boolean attachToParent) {
        View root = inflater.inflate(R.layout.map_widget_location_carousel_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MapWidgetLocationCarouselItemBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be reported by name.
        int id;
        missingId: {
            // Lookups run caption first, then icon. If both are absent, the message names only
            // caption, because the first miss leaves the block before icon is tried.
            id = R.id.caption;
            CustomTextView caption = ViewBindings.findChildViewById(rootView, id);
            if (caption == null) {
                break missingId;
            }

            // Overwriting id before each lookup is what lets the error path report the right view:
            // if only icon is missing, id holds R.id.icon when the block is left.
            id = R.id.icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            // Reached only when both lookups succeeded; a root that is not a FrameLayout throws
            // ClassCastException here.
            return new MapWidgetLocationCarouselItemBinding((FrameLayout) rootView, caption, icon);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds the map_widget_location_carousel layout, whose root must be a MapWidgetLocationCarousel,
 * and exposes its DiscreteScrollView picker as a field. The inflate overloads build the tree and
 * pass it to bind. bind looks up the picker, casts the root and constructs the binding, so each
 * successful route yields a binding with both references set. Without the picker, bind throws a
 * NullPointerException carrying the picker's resource name.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;
import app.map.MapWidgetLocationCarousel;

import com.yarolegovich.discretescrollview.DiscreteScrollView;

@SuppressWarnings("unused")
public final class MapWidgetLocationCarouselBinding implements ViewBinding {
    @NonNull
    private final MapWidgetLocationCarousel rootView;

    @NonNull
    public final DiscreteScrollView picker;

    private MapWidgetLocationCarouselBinding(@NonNull MapWidgetLocationCarousel rootView,
                                             @NonNull DiscreteScrollView picker) {
        this.rootView = rootView;
        this.picker = picker;
    }

    @Override
    @NonNull
    public MapWidgetLocationCarousel getRoot() {
        return rootView;
    }

    @NonNull
    public static MapWidgetLocationCarouselBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MapWidgetLocationCarouselBinding inflate(@NonNull LayoutInflater inflater,
                                                           @Nullable ViewGroup parent,
                                                           boolean attachToParent) {
        // Inflation never attaches the view itself; when attachToParent is true, parent must be
        // non-null for the addView below.
        View root = inflater.inflate(R.layout.map_widget_location_carousel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MapWidgetLocationCarouselBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be reported by name.
        int id;
        missingId: {
            id = R.id.picker;
            DiscreteScrollView picker = ViewBindings.findChildViewById(rootView, id);
            if (picker == null) {
                break missingId;
            }

            // The cast assumes the layout's root element is the carousel view; any other root type
            // throws ClassCastException here, after the picker lookup has already passed.
            return new MapWidgetLocationCarouselBinding((MapWidgetLocationCarousel) rootView,
                    picker);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

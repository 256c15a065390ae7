/*
 * Wraps the map_marker_city layout so callers reach its caption text view through a typed field
 * instead of repeated lookups. Either inflate overload builds the view tree and hands it to bind,
 * which finds the caption, casts the root to FrameLayout and builds the binding. bind can also be
 * called alone on a view that is already inflated. A missing caption ends in a
 * NullPointerException that names its resource id.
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
import app.util.ui.CustomTextView;

@SuppressWarnings("unused")
public final class MapMarkerCityBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final CustomTextView caption;

    private MapMarkerCityBinding(@NonNull FrameLayout rootView,
                                 @NonNull CustomTextView caption) {
        this.rootView = rootView;
        this.caption = caption;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MapMarkerCityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MapMarkerCityBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with false lets the inflater use the parent to build layout parameters,
        // while adding the view is left to the step below.
        View root = inflater.inflate(R.layout.map_marker_city, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MapMarkerCityBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be reported by name.
        int id;
        // A break from this labeled block skips the return and falls through to the error path,
        // with id still holding the lookup that failed.
        missingId: {
            id = R.id.caption;
            CustomTextView caption = ViewBindings.findChildViewById(rootView, id);
            if (caption == null) {
                break missingId;
            }

            return new MapMarkerCityBinding((FrameLayout) rootView, caption);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

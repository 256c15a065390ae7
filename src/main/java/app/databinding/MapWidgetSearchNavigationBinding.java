/*
 * Binds the map_widget_search_navigation layout, rooted at a MapWidgetSearchNavigation, to fields
 * for a CardView background and three FrameLayout buttons: locate, nearby and reader. inflate
 * creates the tree and passes it to bind. bind resolves the four children one after another and
 * only then casts the root and constructs the binding. The first child not found stops the
 * sequence and is reported by resource name in a NullPointerException.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;
import app.map.MapWidgetSearchNavigation;

@SuppressWarnings("unused")
public final class MapWidgetSearchNavigationBinding implements ViewBinding {
    @NonNull
    private final MapWidgetSearchNavigation rootView;

    @NonNull
    public final CardView navButtonBackground;

    @NonNull
    public final FrameLayout navButtonLocate;

    @NonNull
    public final FrameLayout navButtonNearby;

    @NonNull
    public final FrameLayout navButtonReader;

    private MapWidgetSearchNavigationBinding(@NonNull MapWidgetSearchNavigation rootView,
                                             @NonNull CardView navButtonBackground,
                                             @NonNull FrameLayout navButtonLocate,
                                             @NonNull FrameLayout navButtonNearby,
                                             @NonNull FrameLayout navButtonReader) {
        this.rootView = rootView;
        this.navButtonBackground = navButtonBackground;
        this.navButtonLocate = navButtonLocate;
        this.navButtonNearby = navButtonNearby;
        this.navButtonReader = navButtonReader;
    }

    @Override
    @NonNull
    public MapWidgetSearchNavigation getRoot() {
        return rootView;
    }

    @NonNull
    public static MapWidgetSearchNavigationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MapWidgetSearchNavigationBinding inflate(@NonNull LayoutInflater inflater,
                                                           @Nullable ViewGroup parent,
                                                           boolean attachToParent) {
        View root = inflater.inflate(R.layout.map_widget_search_navigation, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MapWidgetSearchNavigationBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be reported by name.
        int id;
        missingId: {
            // The background is checked first, so a layout lacking it fails here even if the
            // buttons are present.
            id = R.id.nav_button_background;
            CardView navButtonBackground = ViewBindings.findChildViewById(rootView, id);
            if (navButtonBackground == null) {
                break missingId;
            }

            // Each step stores its id before searching. For example, if nav_button_nearby is
            // absent, id is still R.id.nav_button_nearby when the break happens, and that name
            // appears in the message.
            id = R.id.nav_button_locate;
            FrameLayout navButtonLocate = ViewBindings.findChildViewById(rootView, id);
            if (navButtonLocate == null) {
                break missingId;
            }

            id = R.id.nav_button_nearby;
            FrameLayout navButtonNearby = ViewBindings.findChildViewById(rootView, id);
            if (navButtonNearby == null) {
                break missingId;
            }

            id = R.id.nav_button_reader;
            FrameLayout navButtonReader = ViewBindings.findChildViewById(rootView, id);
            if (navButtonReader == null) {
                break missingId;
            }

            // The root cast happens last, so a missing child is reported before a wrong root type
            // would raise ClassCastException.
            return new MapWidgetSearchNavigationBinding((MapWidgetSearchNavigation) rootView,
                    navButtonBackground, navButtonLocate, navButtonNearby, navButtonReader);
        }
        // getResourceName gives the package:type/entry form of the id, which is what the exception
        // message shows.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

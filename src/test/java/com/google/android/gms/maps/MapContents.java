/*
 * Lets tests in other packages read a MapView's map through MapView.map(): its markers, polygons,
 * polylines, its projection or the map itself. Every method goes through that same call on the
 * given view.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.Polyline;
import java.util.List;

/** What the stand-in map of a MapView holds, for tests outside this package. */
public final class MapContents {
    /**
     * Has no instances; only the static accessors are used.
     */
    private MapContents() {}

    public static List<Marker> markers(MapView view) {
        return view.map().markers();
    }

    public static Projection projection(MapView view) {
        return view.map().getProjection();
    }

    public static List<Polygon> polygons(MapView view) {
        return view.map().polygons();
    }

    public static List<Polyline> polylines(MapView view) {
        return view.map().polylines();
    }

    public static GoogleMap map(MapView view) {
        return view.map();
    }
}

package com.google.android.gms.maps;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polygon;
import java.util.List;

/** What the stand-in map of a MapView holds, for tests outside this package. */
public final class MapContents {
    private MapContents() {}

    public static List<Marker> markers(MapView view) {
        return view.map().markers();
    }

    public static List<Polygon> polygons(MapView view) {
        return view.map().polygons();
    }
}

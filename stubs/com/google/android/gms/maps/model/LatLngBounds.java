// Stand-in for com.google.android.gms.maps.model.LatLngBounds of play-services-maps, which the
// build leaves out (the real maps renderer needs the Google Play services app, absent here).
// The app reads the fields of the map's visible region (app/map/MapFragment,
// app/controller/vehicle/VehicleController).
package com.google.android.gms.maps.model;

import androidx.annotation.NonNull;

/** A rectangle in latitude/longitude, given by its south-west and north-east corners. */
public final class LatLngBounds {

    /**
     * There is no equals here, so bounds compare by identity; the library compares both corners.
     */
    @NonNull
    public final LatLng southwest;

    @NonNull
    public final LatLng northeast;

    /**
     * @throws IllegalArgumentException when the south-west corner lies north of the north-east
     *                                  one (a box may cross the 180th meridian, so longitudes are
     *                                  not compared)
     */
    public LatLngBounds(@NonNull LatLng southwest, @NonNull LatLng northeast) {
        if (northeast.latitude < southwest.latitude) {
            throw new IllegalArgumentException("southern latitude exceeds northern latitude ("
                    + southwest.latitude + " > " + northeast.latitude + ")");
        }
        this.southwest = southwest;
        this.northeast = northeast;
    }

    @NonNull
    @Override
    public String toString() {
        return "LatLngBounds{southwest=" + southwest + ", northeast=" + northeast + "}";
    }
}

// Stand-in for com.google.android.gms.maps.model.VisibleRegion of play-services-maps, which the
// build leaves out (the real maps renderer needs the Google Play services app, absent here).
// app/map/MapFragment reads latLngBounds of map.getProjection().getVisibleRegion().
package com.google.android.gms.maps.model;

import androidx.annotation.NonNull;

/** The four corners of the part of the map on screen, and the bounds that enclose them. */
public final class VisibleRegion {

    /** Bottom left corner of the camera's view. */
    @NonNull
    public final LatLng nearLeft;

    /** Bottom right corner of the camera's view. */
    @NonNull
    public final LatLng nearRight;

    /** Top left corner of the camera's view. */
    @NonNull
    public final LatLng farLeft;

    /** Top right corner of the camera's view. */
    @NonNull
    public final LatLng farRight;

    /** The smallest bounds that hold all four corners. */
    @NonNull
    public final LatLngBounds latLngBounds;

    /**
     * There is no equals here, so regions compare by identity; the library compares all five
     * fields.
     */
    public VisibleRegion(@NonNull LatLng nearLeft, @NonNull LatLng nearRight, @NonNull LatLng farLeft,
                         @NonNull LatLng farRight, @NonNull LatLngBounds latLngBounds) {
        this.nearLeft = nearLeft;
        this.nearRight = nearRight;
        this.farLeft = farLeft;
        this.farRight = farRight;
        this.latLngBounds = latLngBounds;
    }
}

// Stand-in for com.google.android.gms.maps.model.CameraPosition of play-services-maps, which the
// build leaves out (the real maps renderer needs the Google Play services app, absent here).
// app/map/MapFragment builds one with (target, zoom, tilt, bearing) and reads target, zoom and
// bearing of map.getCameraPosition().
package com.google.android.gms.maps.model;

import androidx.annotation.NonNull;

/** Where the camera looks: its target, zoom level, tilt and bearing. Immutable. */
public final class CameraPosition {

    /** The point in the centre of the (padded) map. */
    @NonNull
    public final LatLng target;

    /** Zoom level: at zoom z the whole world is 256 * 2^z dp wide. */
    public final float zoom;

    /** Angle from the nadir in degrees; this stand-in draws every map flat (tilt 0). */
    public final float tilt;

    /** Direction the top of the map points to, in degrees clockwise from north, in [0, 360). */
    public final float bearing;

    public CameraPosition(@NonNull LatLng target, float zoom, float tilt, float bearing) {
        if (target == null) throw new NullPointerException("camera target must not be null");
        if (tilt < 0 || tilt > 90) throw new IllegalArgumentException("tilt needs to be between 0 and 90 inclusive: " + tilt);
        this.target = target;
        this.zoom = zoom;
        this.tilt = tilt;
        float b = bearing % 360f;
        this.bearing = b < 0 ? b + 360f : b;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof CameraPosition)) return false;
        CameraPosition that = (CameraPosition) other;
        return target.equals(that.target) && Float.compare(zoom, that.zoom) == 0
                && Float.compare(tilt, that.tilt) == 0 && Float.compare(bearing, that.bearing) == 0;
    }

    @Override
    public int hashCode() {
        int h = target.hashCode();
        h = 31 * h + Float.floatToIntBits(zoom);
        h = 31 * h + Float.floatToIntBits(tilt);
        return 31 * h + Float.floatToIntBits(bearing);
    }

    @NonNull
    @Override
    public String toString() {
        return "CameraPosition{target=" + target + ", zoom=" + zoom + ", tilt=" + tilt + ", bearing=" + bearing + "}";
    }
}

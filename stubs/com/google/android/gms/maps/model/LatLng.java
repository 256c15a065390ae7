// Stand-in for com.google.android.gms.maps.model.LatLng of play-services-maps, which the build
// leaves out (the real maps renderer needs the Google Play services app, which no machine here
// has). Binary-compatible with what android-maps-utils' PolyUtil/SphericalUtil use: the
// constructor (double, double), the public final fields latitude/longitude and equals.
package com.google.android.gms.maps.model;

import androidx.annotation.NonNull;

/** A point on the earth, in degrees. */
public final class LatLng {

    /** Latitude in degrees, clamped to [-90, 90]. */
    public final double latitude;

    /** Longitude in degrees, wrapped into [-180, 180). */
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = Math.max(-90.0, Math.min(90.0, latitude));
        // wrapped into [-180, 180): 180 becomes -180, 190 becomes -170
        if (-180.0 <= longitude && longitude < 180.0) {
            this.longitude = longitude;
        } else {
            this.longitude = ((longitude - 180.0) % 360.0 + 360.0) % 360.0 - 180.0;
        }
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof LatLng)) return false;
        LatLng that = (LatLng) other;
        return Double.doubleToLongBits(latitude) == Double.doubleToLongBits(that.latitude)
                && Double.doubleToLongBits(longitude) == Double.doubleToLongBits(that.longitude);
    }

    @Override
    public int hashCode() {
        long lat = Double.doubleToLongBits(latitude);
        long lng = Double.doubleToLongBits(longitude);
        return 31 * (int) (lat ^ (lat >>> 32)) + (int) (lng ^ (lng >>> 32));
    }

    @NonNull
    @Override
    public String toString() {
        return "lat/lng: (" + latitude + "," + longitude + ")";
    }
}

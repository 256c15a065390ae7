// Stand-in for com.google.android.gms.maps.Projection of play-services-maps, which the build
// leaves out (the real maps renderer needs the Google Play services app, absent here).
// app/map/MapFragment reads getVisibleRegion().latLngBounds to query vehicles and points of
// interest in view; the stand-in MapView draws and hit-tests through it.
package com.google.android.gms.maps;

import android.graphics.Point;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

/**
 * Converts between LatLng and screen pixels of the map view, with the Web Mercator projection
 * that Google Maps uses: at zoom z the world is 256 * 2^z dp wide, the camera target sits in the
 * middle of the padded area and the map is turned by the camera bearing (tilt is not drawn). A
 * snapshot: it does not follow later camera moves.
 */
public final class Projection {

    /** Beyond this latitude Web Mercator runs off to infinity; Google Maps cuts the world here. */
    private static final double MAX_LATITUDE = 85.05112877980659;

    private final double worldSize;
    private final double targetX;
    private final double targetY;
    private final double centerX;
    private final double centerY;
    private final double cos;
    private final double sin;
    private final int width;
    private final int height;
    private final int[] padding;

    /**
     * @param padding left, top, right, bottom, in pixels
     */
    Projection(@NonNull CameraPosition camera, int width, int height, @NonNull int[] padding, float density) {
        this.worldSize = 256.0 * density * Math.pow(2.0, camera.zoom);
        this.targetX = worldX(camera.target.longitude);
        this.targetY = worldY(camera.target.latitude);
        this.width = width;
        this.height = height;
        this.padding = padding.clone();
        this.centerX = padding[0] + (width - padding[0] - padding[2]) / 2.0;
        this.centerY = padding[1] + (height - padding[1] - padding[3]) / 2.0;
        double radians = Math.toRadians(camera.bearing);
        this.cos = Math.cos(radians);
        this.sin = Math.sin(radians);
    }

    /** Width of the whole world in pixels at this zoom. */
    double worldSize() {
        return worldSize;
    }

    /** The screen point of location, on the copy of the world nearest the camera target. */
    @NonNull
    public Point toScreenLocation(@NonNull LatLng location) {
        double[] xy = toScreen(location, false);
        return new Point((int) Math.round(xy[0]), (int) Math.round(xy[1]));
    }

    /** The location shown at a screen point. */
    @NonNull
    public LatLng fromScreenLocation(@NonNull Point point) {
        return fromScreen(point.x, point.y);
    }

    /** The part of the map inside the padded area, which is where the camera looks. */
    @NonNull
    public VisibleRegion getVisibleRegion() {
        double left = padding[0];
        double top = padding[1];
        double right = width - padding[2];
        double bottom = height - padding[3];
        // The four corners always form the padded rectangle, turned only by bearing; with tilt,
        // the real far corners spread wider than the near ones.
        double[][] corners = {{left, bottom}, {right, bottom}, {left, top}, {right, top}};
        double minLat = Double.MAX_VALUE, maxLat = -Double.MAX_VALUE;
        double minLng = Double.MAX_VALUE, maxLng = -Double.MAX_VALUE;
        LatLng[] points = new LatLng[4];
        for (int i = 0; i < 4; i++) {
            double[] world = toWorld(corners[i][0], corners[i][1]);
            double lat = latitudeOf(world[1]);
            // longitude before wrapping, so a view across the 180th meridian keeps its extent
            double lng = (world[0] / worldSize - 0.5) * 360.0;
            points[i] = new LatLng(lat, lng);
            minLat = Math.min(minLat, lat);
            maxLat = Math.max(maxLat, lat);
            minLng = Math.min(minLng, lng);
            maxLng = Math.max(maxLng, lng);
        }
        LatLngBounds bounds = maxLng - minLng >= 360.0
                ? new LatLngBounds(new LatLng(minLat, -180.0), new LatLng(maxLat, 179.99999999))
                : new LatLngBounds(new LatLng(minLat, minLng), new LatLng(maxLat, maxLng));
        return new VisibleRegion(points[0], points[1], points[2], points[3], bounds);
    }

    /**
     * Screen coordinates of location. With unwrapped false, the copy of the world nearest the
     * camera target; with true, the world copy that holds longitudes -180..180, so shapes whose
     * points span the whole world (an overlay around every territory) keep their extent.
     */
    @NonNull
    double[] toScreen(@NonNull LatLng location, boolean unwrapped) {
        double dx = worldX(location.longitude) - targetX;
        if (!unwrapped) {
            if (dx > worldSize / 2) dx -= worldSize;
            else if (dx < -worldSize / 2) dx += worldSize;
        }
        double dy = worldY(location.latitude) - targetY;
        // the map turns by -bearing: the bearing direction points up
        return new double[]{centerX + dx * cos + dy * sin, centerY - dx * sin + dy * cos};
    }

    @NonNull
    LatLng fromScreen(double x, double y) {
        double[] world = toWorld(x, y);
        return new LatLng(latitudeOf(world[1]), (world[0] / worldSize - 0.5) * 360.0);
    }

    private double[] toWorld(double x, double y) {
        double sx = x - centerX;
        double sy = y - centerY;
        double dx = sx * cos - sy * sin;
        double dy = sx * sin + sy * cos;
        return new double[]{targetX + dx, targetY + dy};
    }

    private double worldX(double longitude) {
        return (longitude / 360.0 + 0.5) * worldSize;
    }

    private double worldY(double latitude) {
        double lat = Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude));
        double sin = Math.sin(Math.toRadians(lat));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize;
    }

    private double latitudeOf(double worldY) {
        double n = Math.PI * (1 - 2 * worldY / worldSize);
        return Math.toDegrees(Math.atan(Math.sinh(n)));
    }
}

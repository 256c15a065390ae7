// Stand-in for com.google.android.gms.maps.model.MarkerOptions of play-services-maps, which the
// build leaves out (the real maps renderer needs the Google Play services app, absent here).
// Written for the app's marker classes (app/map/MapMarker*, named in app/injection/
// AggregatorEntryPoint), which add their markers through GoogleMap.addMarker.
package com.google.android.gms.maps.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/** What a new marker looks like. Setters return this, for chaining. */
public final class MarkerOptions {

    private LatLng position;
    private BitmapDescriptor icon;
    private float anchorU = 0.5f;
    private float anchorV = 1f;
    private float alpha = 1f;
    private float zIndex = 0f;
    private boolean visible = true;

    /** The marker's position; required before the marker is added. */
    @NonNull
    public MarkerOptions position(@NonNull LatLng latLng) {
        if (latLng == null) throw new IllegalArgumentException("latlng cannot be null - a position is required.");
        this.position = latLng;
        return this;
    }

    /** The icon; null keeps the default marker. */
    @NonNull
    public MarkerOptions icon(@Nullable BitmapDescriptor iconDescriptor) {
        this.icon = iconDescriptor;
        return this;
    }

    /**
     * The point of the icon placed on the position, as fractions of the icon's width and height:
     * (0, 0) is its top left, (0.5, 1) (the default) the middle of its bottom edge.
     */
    @NonNull
    public MarkerOptions anchor(float u, float v) {
        this.anchorU = u;
        this.anchorV = v;
        return this;
    }

    /** Opacity from 0 (invisible) to 1 (opaque, the default). */
    @NonNull
    public MarkerOptions alpha(float alpha) {
        this.alpha = alpha;
        return this;
    }

    /** Markers with a higher z-index are drawn above, and get a tap first. */
    @NonNull
    public MarkerOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    @NonNull
    public MarkerOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    @Nullable
    public LatLng getPosition() {
        return position;
    }

    @Nullable
    public BitmapDescriptor getIcon() {
        return icon;
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }

    public float getAlpha() {
        return alpha;
    }

    public float getZIndex() {
        return zIndex;
    }

    public boolean isVisible() {
        return visible;
    }
}

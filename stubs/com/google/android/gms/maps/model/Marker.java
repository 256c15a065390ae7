// Stand-in for com.google.android.gms.maps.model.Marker of play-services-maps, which the build
// leaves out (the real maps renderer needs the Google Play services app, absent here).
// app/map/MapMarkerContainerSimple matches clicked markers by equals; the app's marker classes
// (app/map/MapMarker*) add, move, restyle and remove them.
package com.google.android.gms.maps.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A marker on a GoogleMap, made by GoogleMap.addMarker. Changes are drawn by the map's view;
 * after {@link #remove()} the marker is gone from the map and further changes draw nothing.
 */
public final class Marker {

    /**
     * Unlike the library's Marker, this one has no equals or hashCode override, so two Marker
     * objects are equal only if identical; the library compares the map markers behind them.
     */
    private final String id;
    private final Runnable onChange;
    private final Runnable onRemove;
    private LatLng position;
    private BitmapDescriptor icon;
    private float anchorU;
    private float anchorV;
    private float alpha;
    private float zIndex;
    private boolean visible;
    private Object tag;
    private boolean removed;

    /**
     * Made by GoogleMap.addMarker: onChange redraws the map, onRemove takes the marker off it.
     */
    public Marker(@NonNull String id, @NonNull MarkerOptions options, @NonNull Runnable onChange, @NonNull Runnable onRemove) {
        if (options.getPosition() == null) throw new IllegalArgumentException("a marker needs a position");
        this.id = id;
        this.onChange = onChange;
        this.onRemove = onRemove;
        this.position = options.getPosition();
        this.icon = options.getIcon();
        this.anchorU = options.getAnchorU();
        this.anchorV = options.getAnchorV();
        this.alpha = options.getAlpha();
        this.zIndex = options.getZIndex();
        this.visible = options.isVisible();
    }

    /** Unique in the process, e.g. "m0"; each addMarker makes one Marker object, so equals is identity. */
    @NonNull
    public String getId() {
        return id;
    }

    @NonNull
    public LatLng getPosition() {
        return position;
    }

    public void setPosition(@NonNull LatLng latLng) {
        if (latLng == null) throw new IllegalArgumentException("latlng cannot be null - a position is required.");
        position = latLng;
        changed();
    }

    /** The icon; null means the default marker. */
    @Nullable
    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(@Nullable BitmapDescriptor iconDescriptor) {
        icon = iconDescriptor;
        changed();
    }

    /** See {@link MarkerOptions#anchor(float, float)}. */
    public void setAnchor(float u, float v) {
        anchorU = u;
        anchorV = v;
        changed();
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

    public void setAlpha(float alpha) {
        this.alpha = alpha;
        changed();
    }

    public float getZIndex() {
        return zIndex;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
        changed();
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        changed();
    }

    /** Any object the app attaches to the marker; the map never reads it. */
    @Nullable
    public Object getTag() {
        return tag;
    }

    public void setTag(@Nullable Object tag) {
        this.tag = tag;
    }

    /** Takes the marker off the map; a second call does nothing. */
    public void remove() {
        if (removed) return;
        removed = true;
        onRemove.run();
    }

    private void changed() {
        if (!removed) onChange.run();
    }

    @NonNull
    @Override
    public String toString() {
        return "Marker{" + id + " at " + position + "}";
    }
}

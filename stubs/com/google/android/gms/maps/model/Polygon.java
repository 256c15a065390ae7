// Stand-in for com.google.android.gms.maps.model.Polygon of play-services-maps, which the build
// leaves out (the real maps renderer needs the Google Play services app, absent here).
// app/map/MapFragment and app/map/MapPolygonController tag, colour and remove territory polygons.
package com.google.android.gms.maps.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A filled area on a GoogleMap, made by GoogleMap.addPolygon. Changes are drawn by the map's
 * view; after {@link #remove()} it is gone from the map.
 */
public final class Polygon {

    /**
     * Unlike the library's Polygon, this one has no equals or hashCode override, so two Polygon
     * objects are equal only if identical; the library compares the map polygons behind them.
     */
    private final String id;
    private final Runnable onChange;
    private final Runnable onRemove;
    private final List<LatLng> points;
    private final List<List<LatLng>> holes;
    private float strokeWidth;
    private int strokeColor;
    private int fillColor;
    private final boolean clickable;
    private Object tag;
    private boolean removed;

    /**
     * Made by GoogleMap.addPolygon: onChange redraws the map, onRemove takes the polygon off it.
     */
    public Polygon(@NonNull String id, @NonNull PolygonOptions options, @NonNull Runnable onChange, @NonNull Runnable onRemove) {
        this.id = id;
        this.onChange = onChange;
        this.onRemove = onRemove;
        this.points = new ArrayList<>(options.getPoints());
        List<List<LatLng>> holeCopies = new ArrayList<>();
        for (List<LatLng> hole : options.getHoles()) holeCopies.add(new ArrayList<>(hole));
        this.holes = holeCopies;
        this.strokeWidth = options.getStrokeWidth();
        this.strokeColor = options.getStrokeColor();
        this.fillColor = options.getFillColor();
        this.clickable = options.isClickable();
    }

    /** Unique in the process, e.g. "pg0". */
    @NonNull
    public String getId() {
        return id;
    }

    /** A copy of the outline. */
    @NonNull
    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    @NonNull
    public List<List<LatLng>> getHoles() {
        return Collections.unmodifiableList(holes);
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(float width) {
        strokeWidth = width;
        changed();
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(int color) {
        strokeColor = color;
        changed();
    }

    public int getFillColor() {
        return fillColor;
    }

    public void setFillColor(int color) {
        fillColor = color;
        changed();
    }

    public boolean isClickable() {
        return clickable;
    }

    /** Any object the app attaches to the polygon; the map never reads it. */
    @Nullable
    public Object getTag() {
        return tag;
    }

    public void setTag(@Nullable Object tag) {
        this.tag = tag;
    }

    /** Takes the polygon off the map; a second call does nothing. */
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
        return "Polygon{" + id + ", " + points.size() + " points, " + holes.size() + " holes}";
    }
}

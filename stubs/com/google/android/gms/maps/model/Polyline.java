// Stand-in for com.google.android.gms.maps.model.Polyline of play-services-maps, which the build
// leaves out (the real maps renderer needs the Google Play services app, absent here).
// app/map/MapPathController adds and removes the walking path.
package com.google.android.gms.maps.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A line on a GoogleMap, made by GoogleMap.addPolyline; after {@link #remove()} it is gone. */
public final class Polyline {

    /**
     * There is no equals or hashCode override here, unlike the library's Polyline, which compares
     * the map lines behind two objects.
     */
    private final String id;
    private final Runnable onRemove;
    private final List<LatLng> points;
    private final float width;
    private final int color;
    private final List<PatternItem> pattern;
    private boolean removed;

    /** Made by GoogleMap.addPolyline: onRemove takes the line off the map. */
    public Polyline(@NonNull String id, @NonNull PolylineOptions options, @NonNull Runnable onRemove) {
        this.id = id;
        this.onRemove = onRemove;
        this.points = new ArrayList<>(options.getPoints());
        this.width = options.getWidth();
        this.color = options.getColor();
        List<PatternItem> p = options.getPattern();
        this.pattern = p == null ? null : new ArrayList<>(p);
    }

    /** Unique in the process, e.g. "pl0". */
    @NonNull
    public String getId() {
        return id;
    }

    /** A copy of the points. */
    @NonNull
    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public float getWidth() {
        return width;
    }

    public int getColor() {
        return color;
    }

    /** The stroke pattern, or null for a solid line. */
    @Nullable
    public List<PatternItem> getPattern() {
        return pattern == null ? null : Collections.unmodifiableList(pattern);
    }

    /** Takes the line off the map; a second call does nothing. */
    public void remove() {
        if (removed) return;
        removed = true;
        onRemove.run();
    }

    @NonNull
    @Override
    public String toString() {
        return "Polyline{" + id + ", " + points.size() + " points}";
    }
}

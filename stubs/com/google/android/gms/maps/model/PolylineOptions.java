// Stand-in for com.google.android.gms.maps.model.PolylineOptions of play-services-maps, which the
// build leaves out (the real maps renderer needs the Google Play services app, absent here).
// app/map/MapPathController draws the walking path to the selected vehicle with it.
package com.google.android.gms.maps.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** What a new polyline looks like. Setters return this, for chaining. */
public final class PolylineOptions {

    private final List<LatLng> points = new ArrayList<>();
    private float width = 10f;
    private int color = 0xFF000000;
    private List<PatternItem> pattern;

    /** Appends the points to the line. */
    @NonNull
    public PolylineOptions addAll(@NonNull Iterable<LatLng> points) {
        for (LatLng point : points) this.points.add(point);
        return this;
    }

    /** Stroke width in screen pixels; default 10. */
    @NonNull
    public PolylineOptions width(float width) {
        this.width = width;
        return this;
    }

    /** Stroke colour (ARGB); default opaque black. */
    @NonNull
    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    /** Stroke pattern, repeated along the line; null (the default) is a solid line. */
    @NonNull
    public PolylineOptions pattern(@Nullable List<PatternItem> pattern) {
        this.pattern = pattern == null ? null : new ArrayList<>(pattern);
        return this;
    }

    @NonNull
    public List<LatLng> getPoints() {
        return Collections.unmodifiableList(points);
    }

    public float getWidth() {
        return width;
    }

    public int getColor() {
        return color;
    }

    @Nullable
    public List<PatternItem> getPattern() {
        return pattern == null ? null : Collections.unmodifiableList(pattern);
    }
}

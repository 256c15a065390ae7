// Stand-in for com.google.android.gms.maps.model.PolygonOptions of play-services-maps, which the
// build leaves out (the real maps renderer needs the Google Play services app, absent here).
// app/map/MapPolygonController and app/map/MapFragment build territory polygons with it.
package com.google.android.gms.maps.model;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** What a new polygon looks like. Setters return this, for chaining. */
public final class PolygonOptions {

    private final List<LatLng> points = new ArrayList<>();
    private final List<List<LatLng>> holes = new ArrayList<>();
    private float strokeWidth = 10f;
    private int strokeColor = 0xFF000000;
    private int fillColor = 0x00000000;
    private boolean clickable = false;

    /** Appends the points to the outline. */
    @NonNull
    public PolygonOptions addAll(@NonNull Iterable<LatLng> points) {
        for (LatLng point : points) this.points.add(point);
        return this;
    }

    /** Adds a hole: an area inside the outline that is not filled. */
    @NonNull
    public PolygonOptions addHole(@NonNull Iterable<LatLng> points) {
        List<LatLng> hole = new ArrayList<>();
        for (LatLng point : points) hole.add(point);
        holes.add(hole);
        return this;
    }

    /** Outline width in screen pixels; default 10. */
    @NonNull
    public PolygonOptions strokeWidth(float width) {
        this.strokeWidth = width;
        return this;
    }

    /** Outline colour (ARGB); default opaque black. */
    @NonNull
    public PolygonOptions strokeColor(int color) {
        this.strokeColor = color;
        return this;
    }

    /** Fill colour (ARGB); default transparent. */
    @NonNull
    public PolygonOptions fillColor(int color) {
        this.fillColor = color;
        return this;
    }

    /** Whether a tap on the polygon reaches GoogleMap's OnPolygonClickListener; default false. */
    @NonNull
    public PolygonOptions clickable(boolean clickable) {
        this.clickable = clickable;
        return this;
    }

    /** The outline given so far. */
    @NonNull
    public List<LatLng> getPoints() {
        return Collections.unmodifiableList(points);
    }

    @NonNull
    public List<List<LatLng>> getHoles() {
        return Collections.unmodifiableList(holes);
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public int getFillColor() {
        return fillColor;
    }

    public boolean isClickable() {
        return clickable;
    }
}

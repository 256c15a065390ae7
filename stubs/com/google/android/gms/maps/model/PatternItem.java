// Stand-in for com.google.android.gms.maps.model.PatternItem of play-services-maps, which the
// build leaves out (the real maps renderer needs the Google Play services app, absent here).
// app/map/MapPathController strokes the walking path with a Dot and Gap pattern.
package com.google.android.gms.maps.model;

/** One element of a stroke pattern: a {@link Dot} or a {@link Gap}. */
public abstract class PatternItem {

    PatternItem() {
    }
}

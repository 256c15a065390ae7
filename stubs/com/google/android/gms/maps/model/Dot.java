// Stand-in for com.google.android.gms.maps.model.Dot of play-services-maps, which the build
// leaves out (the real maps renderer needs the Google Play services app, absent here).
// app/map/MapPathController uses it in the walking path's stroke pattern.
package com.google.android.gms.maps.model;

import androidx.annotation.NonNull;

/** A round dot in a stroke pattern, as wide as the stroke. */
public final class Dot extends PatternItem {

    public Dot() {
    }

    @NonNull
    @Override
    public String toString() {
        return "[Dot]";
    }
}

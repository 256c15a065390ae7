// Stand-in for com.google.android.gms.maps.model.Gap of play-services-maps, which the build
// leaves out (the real maps renderer needs the Google Play services app, absent here).
// app/map/MapPathController uses it in the walking path's stroke pattern.
package com.google.android.gms.maps.model;

import androidx.annotation.NonNull;

/** An empty stretch in a stroke pattern. */
public final class Gap extends PatternItem {

    /** Length in screen pixels, at least 0. */
    public final float length;

    public Gap(float length) {
        this.length = Math.max(length, 0f);
    }

    @NonNull
    @Override
    public String toString() {
        return "[Gap: length=" + length + "]";
    }
}

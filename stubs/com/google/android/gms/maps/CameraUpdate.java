// Stand-in for com.google.android.gms.maps.CameraUpdate of play-services-maps, which the build
// leaves out (the real maps renderer needs the Google Play services app, absent here).
// app/map/MapFragment moves the camera with updates from CameraUpdateFactory.
package com.google.android.gms.maps;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.model.CameraPosition;

/** A camera move, made by {@link CameraUpdateFactory}; apply it with GoogleMap.moveCamera/animateCamera. */
public final class CameraUpdate {

    /** Turns the camera before the move into the camera after it. */
    interface Transform {
        @NonNull
        CameraPosition apply(@NonNull CameraPosition current);
    }

    private final Transform transform;

    CameraUpdate(@NonNull Transform transform) {
        this.transform = transform;
    }

    @NonNull
    CameraPosition apply(@NonNull CameraPosition current) {
        return transform.apply(current);
    }
}

// Stand-in for com.google.android.gms.maps.CameraUpdateFactory of play-services-maps, which the
// build leaves out (the real one needs the Google Play services app, absent here, to be
// initialised). app/map/MapFragment calls newCameraPosition and newLatLngZoom.
package com.google.android.gms.maps;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

/** Makes {@link CameraUpdate}s. */
public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    /** Moves the camera to the given position: target, zoom, tilt and bearing. */
    @NonNull
    public static CameraUpdate newCameraPosition(@NonNull CameraPosition cameraPosition) {
        // Works without maps initialisation; the real factory throws until it is initialised.
        if (cameraPosition == null) throw new NullPointerException("cameraPosition must not be null");
        return new CameraUpdate(current -> cameraPosition);
    }

    /** Centres the camera on latLng at the given zoom; tilt and bearing stay as they are. */
    @NonNull
    public static CameraUpdate newLatLngZoom(@NonNull LatLng latLng, float zoom) {
        if (latLng == null) throw new NullPointerException("latLng must not be null");
        return new CameraUpdate(current -> new CameraPosition(latLng, zoom, current.tilt, current.bearing));
    }
}

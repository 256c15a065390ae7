// Stand-in for com.google.android.gms.maps.UiSettings of play-services-maps, which the build
// leaves out (the real maps renderer needs the Google Play services app, absent here).
// app/map/MapFragment turns off the my-location button and the tilt gestures.
package com.google.android.gms.maps;

/**
 * The map's built-in controls and gestures. The stand-in MapView draws no my-location button and
 * knows no tilt gesture (it pans with one finger and keeps every map flat), so both settings
 * asked for here are already in the state the app asks for, whatever value is passed.
 */
public final class UiSettings {

    UiSettings() {
    }

    /** The stand-in shows no my-location button, so there is nothing to turn on or off. */
    public void setMyLocationButtonEnabled(boolean enabled) {
    }

    /** The stand-in has no tilt gesture, so there is nothing to turn on or off. */
    public void setTiltGesturesEnabled(boolean enabled) {
    }
}

// Stand-in for com.google.android.gms.maps.OnMapReadyCallback of play-services-maps, which the
// build leaves out (the real maps renderer needs the Google Play services app, absent here).
// app/map/MapFragment implements it and passes itself to MapView.getMapAsync.
package com.google.android.gms.maps;

import androidx.annotation.NonNull;

/** Called on the main thread once a MapView's GoogleMap is ready to use. */
public interface OnMapReadyCallback {
    void onMapReady(@NonNull GoogleMap googleMap);
}

// Stand-in for com.google.android.gms.maps.OnMapsSdkInitializedCallback of play-services-maps,
// which the build leaves out (the real maps renderer needs the Google Play services app, absent
// here). app/MainActivity implements it and passes itself to MapsInitializer.initialize.
package com.google.android.gms.maps;

import androidx.annotation.NonNull;

/** Told which renderer the maps SDK uses, once it is initialised. */
public interface OnMapsSdkInitializedCallback {
    void onMapsSdkInitialized(@NonNull MapsInitializer.Renderer renderer);
}

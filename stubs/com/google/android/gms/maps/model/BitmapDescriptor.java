// Stand-in for com.google.android.gms.maps.model.BitmapDescriptor of play-services-maps, which
// the build leaves out (the real maps renderer needs the Google Play services app, absent here,
// and its BitmapDescriptorFactory is never initialised without it). app/map/MapMarkerGraphicProvider
// builds marker icons with BitmapDescriptorFactory.fromBitmap.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

/** An image for a marker icon. Made by {@link BitmapDescriptorFactory}. */
public final class BitmapDescriptor {

    private final Bitmap bitmap;

    BitmapDescriptor(@NonNull Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * The image; used by the stand-in MapView to draw and hit-test markers (the real class keeps
     * it behind a remote handle and has no such getter).
     */
    @NonNull
    public Bitmap getBitmap() {
        return bitmap;
    }
}

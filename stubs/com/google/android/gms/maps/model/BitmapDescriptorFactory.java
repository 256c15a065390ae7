// Stand-in for com.google.android.gms.maps.model.BitmapDescriptorFactory of play-services-maps,
// which the build leaves out (the real one needs the Google Play services app, absent here, to be
// initialised). app/map/MapMarkerGraphicProvider calls fromBitmap.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

/** Makes {@link BitmapDescriptor}s. */
public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    /**
     * Wraps a copy of the bitmap, so a caller that recycles or reuses its bitmap afterwards leaves
     * the icon intact.
     */
    @NonNull
    public static BitmapDescriptor fromBitmap(@NonNull Bitmap image) {
        // The real factory throws until the SDK is initialised.
        if (image == null) throw new NullPointerException("image must not be null");
        Bitmap.Config config = image.getConfig() != null ? image.getConfig() : Bitmap.Config.ARGB_8888;
        return new BitmapDescriptor(image.copy(config, false));
    }
}

// Stand-in for com.google.android.gms.maps.MapsInitializer of play-services-maps, which the build
// leaves out (the real one loads the renderer from the Google Play services app, absent here).
// app/MainActivity calls initialize(Context, Renderer, OnMapsSdkInitializedCallback) and
// app/map/MapFragment initialize(Context).
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Initialises the maps SDK. The renderer is chosen once per process, by the first call: the
 * preferred one, or {@link Renderer#LATEST} when none is asked for; later calls report that same
 * choice. The stand-in draws every map itself (see MapView), whichever renderer is reported.
 */
public final class MapsInitializer {

    /** Result code of a successful initialisation (ConnectionResult.SUCCESS). */
    private static final int SUCCESS = 0;

    /** The map renderers of the SDK. */
    public enum Renderer {
        LEGACY,
        LATEST
    }

    private static Renderer chosenRenderer;

    private MapsInitializer() {
    }

    /** Initialises the SDK with the default renderer; returns 0 (success). */
    public static synchronized int initialize(@NonNull Context context) {
        return initialize(context, null, null);
    }

    /**
     * Initialises the SDK; the callback, if any, is told the renderer on the main thread, after
     * this call returns. Returns 0 (success).
     */
    public static synchronized int initialize(@NonNull Context context, @Nullable Renderer preferredRenderer,
                                              @Nullable OnMapsSdkInitializedCallback callback) {
        if (context == null) throw new NullPointerException("context must not be null");
        if (chosenRenderer == null) {
            chosenRenderer = preferredRenderer != null ? preferredRenderer : Renderer.LATEST;
        }
        if (callback != null) {
            final Renderer renderer = chosenRenderer;
            new Handler(Looper.getMainLooper()).post(() -> callback.onMapsSdkInitialized(renderer));
        }
        // Always success here; the real call can return an error code when Google Play services is
        // missing or out of date.
        return SUCCESS;
    }
}

// Stand-in for com.google.android.gms.maps.GoogleMap of play-services-maps, which the build
// leaves out (the real maps renderer needs the Google Play services app, absent here, so a real
// map never calls back). Serves app/map/MapFragment, MapMarkerController, MapPolygonController,
// MapPathController and the app's marker containers: it keeps the camera, the markers, polygons
// and polylines, and calls the app's camera and click listeners; MapView draws and touches it.
package com.google.android.gms.maps;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The map of one {@link MapView}, handed out by MapView.getMapAsync. Use it on the main thread.
 * Camera changes reach the listeners as the real map reports them: after moveCamera, one
 * onCameraMove and then onCameraIdle, posted to the main thread; during animateCamera (and a
 * one-finger drag on the MapView), onCameraMove on every frame and onCameraIdle at the end.
 */
public final class GoogleMap {

    /** Zoom limits of the map; camera moves are clamped to them. */
    static final float MIN_ZOOM = 2f;
    static final float MAX_ZOOM = 21f;

    /** How long the camera glides to a tapped marker that no listener handled, in ms. */
    private static final int MARKER_CENTER_DURATION_MS = 300;

    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface OnMapClickListener {
        void onMapClick(@NonNull LatLng point);
    }

    public interface OnMarkerClickListener {
        /** Returns true when the click is handled; false lets the map centre on the marker. */
        boolean onMarkerClick(@NonNull Marker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(@NonNull Marker marker);

        void onMarkerDrag(@NonNull Marker marker);

        void onMarkerDragEnd(@NonNull Marker marker);
    }

    public interface OnPolygonClickListener {
        void onPolygonClick(@NonNull Polygon polygon);
    }

    /** Told how an animateCamera call ended. */
    public interface CancelableCallback {
        /** The animation reached its target. */
        void onFinish();

        /** Another camera move or a touch on the map stopped the animation. */
        void onCancel();
    }

    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polygon> polygons = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final int[] padding = new int[4];
    private final Runnable cameraChangedDispatch = this::dispatchCameraMoveAndIdle;

    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), MIN_ZOOM, 0, 0);
    private OnCameraIdleListener cameraIdleListener;
    private OnCameraMoveListener cameraMoveListener;
    private OnMapClickListener mapClickListener;
    private OnMarkerClickListener markerClickListener;
    private OnPolygonClickListener polygonClickListener;
    private ValueAnimator cameraAnimator;
    private CancelableCallback cameraAnimationCallback;

    GoogleMap(@NonNull MapView view) {
        this.view = view;
    }

    @NonNull
    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnCameraIdleListener(@Nullable OnCameraIdleListener listener) {
        cameraIdleListener = listener;
    }

    public void setOnCameraMoveListener(@Nullable OnCameraMoveListener listener) {
        cameraMoveListener = listener;
    }

    /** Called with the location of a tap that hit no marker and no clickable polygon. */
    public void setOnMapClickListener(@Nullable OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMarkerClickListener(@Nullable OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    /**
     * Markers of the stand-in cannot be dragged (MarkerOptions has no draggable flag here), so a
     * drag listener would never be called; the app only ever clears it.
     */
    public void setOnMarkerDragListener(@Nullable OnMarkerDragListener listener) {
    }

    /** Called for taps on polygons made with clickable(true). */
    public void setOnPolygonClickListener(@Nullable OnPolygonClickListener listener) {
        polygonClickListener = listener;
    }

    /** The stand-in draws no base map, so there are no 3D buildings to show or hide. */
    public void setBuildingsEnabled(boolean enabled) {
    }

    /**
     * Turns the my-location layer on or off. As in the real map, turning it on needs the fine or
     * coarse location permission, else a SecurityException is thrown. (The stand-in draws no
     * location dot.)
     */
    public void setMyLocationEnabled(boolean enabled) {
        if (enabled
                && view.getContext().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && view.getContext().checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("my location requires permission ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION");
        }
    }

    /**
     * Leaves room at the map's edges, in pixels: the camera target moves to the middle of the rest
     * and the visible region shrinks to it. The camera itself does not change.
     */
    public void setPadding(int left, int top, int right, int bottom) {
        padding[0] = left;
        padding[1] = top;
        padding[2] = right;
        padding[3] = bottom;
        view.invalidate();
    }

    @NonNull
    public CameraPosition getCameraPosition() {
        return camera;
    }

    /** A snapshot of the projection for the current camera, view size and padding. */
    @NonNull
    public Projection getProjection() {
        return new Projection(camera, view.getWidth(), view.getHeight(), padding,
                view.getResources().getDisplayMetrics().density);
    }

    /** Moves the camera at once; a running animation is cancelled. */
    public void moveCamera(@NonNull CameraUpdate update) {
        // This stub has no main-thread check; the real map throws IllegalStateException when
        // called off the main thread.
        stopAnimation();
        setCamera(update.apply(camera));
        mainHandler.removeCallbacks(cameraChangedDispatch);
        mainHandler.post(cameraChangedDispatch);
    }

    /**
     * Glides the camera to the update's position over durationMs; a running animation is
     * cancelled first. The callback, if any, hears onFinish at the end or onCancel if another move
     * stops it.
     *
     * @throws IllegalArgumentException when durationMs is not positive
     */
    public void animateCamera(@NonNull CameraUpdate update, int durationMs, @Nullable CancelableCallback callback) {
        if (durationMs <= 0) throw new IllegalArgumentException("durationMs must be positive: " + durationMs);
        stopAnimation();
        final CameraPosition from = camera;
        final CameraPosition to = clamp(update.apply(camera));
        final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMs);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(a -> {
            setCamera(interpolate(from, to, (float) a.getAnimatedValue()));
            if (cameraMoveListener != null) cameraMoveListener.onCameraMove();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (cancelled || cameraAnimator != animator) return;
                cameraAnimator = null;
                cameraAnimationCallback = null;
                setCamera(to);
                if (callback != null) callback.onFinish();
                if (cameraIdleListener != null) cameraIdleListener.onCameraIdle();
            }
        });
        cameraAnimator = animator;
        cameraAnimationCallback = callback;
        animator.start();
    }

    @NonNull
    public Marker addMarker(@NonNull MarkerOptions options) {
        final Marker[] added = new Marker[1];
        added[0] = new Marker("m" + NEXT_ID.getAndIncrement(), options, view::invalidate, () -> {
            markers.remove(added[0]);
            view.invalidate();
        });
        markers.add(added[0]);
        view.invalidate();
        return added[0];
    }

    @NonNull
    public Polygon addPolygon(@NonNull PolygonOptions options) {
        final Polygon[] added = new Polygon[1];
        added[0] = new Polygon("pg" + NEXT_ID.getAndIncrement(), options, view::invalidate, () -> {
            polygons.remove(added[0]);
            view.invalidate();
        });
        polygons.add(added[0]);
        view.invalidate();
        return added[0];
    }

    @NonNull
    public Polyline addPolyline(@NonNull PolylineOptions options) {
        final Polyline[] added = new Polyline[1];
        added[0] = new Polyline("pl" + NEXT_ID.getAndIncrement(), options, () -> {
            polylines.remove(added[0]);
            view.invalidate();
        });
        polylines.add(added[0]);
        view.invalidate();
        return added[0];
    }

    /** Removes every marker, polygon and polyline; the camera and listeners stay. */
    public void clear() {
        for (Marker marker : new ArrayList<>(markers)) marker.remove();
        for (Polygon polygon : new ArrayList<>(polygons)) polygon.remove();
        for (Polyline polyline : new ArrayList<>(polylines)) polyline.remove();
    }

    // --- for MapView (and tests placed in this package) ------------------------------------------

    /** Markers on the map, in the order they were added. */
    @NonNull
    List<Marker> markers() {
        return Collections.unmodifiableList(markers);
    }

    /** Polygons on the map, in the order they were added (later ones are drawn above). */
    @NonNull
    List<Polygon> polygons() {
        return Collections.unmodifiableList(polygons);
    }

    /** Polylines on the map, in the order they were added. */
    @NonNull
    List<Polyline> polylines() {
        return Collections.unmodifiableList(polylines);
    }

    /** A drag on the map view starts: it stops a running animation. */
    void onDragStart() {
        stopAnimation();
    }

    /** The map view was dragged to show camera: reported as a camera move. */
    void onDragMove(@NonNull LatLng target) {
        setCamera(new CameraPosition(target, camera.zoom, camera.tilt, camera.bearing));
        if (cameraMoveListener != null) cameraMoveListener.onCameraMove();
    }

    /** The drag ended: the camera is idle. */
    void onDragEnd() {
        if (cameraIdleListener != null) cameraIdleListener.onCameraIdle();
    }

    /**
     * A tap on the map view, with what MapView found under it: the top marker gets the click (and
     * the camera centres on it when no listener handles it), else the top clickable polygon goes
     * to the polygon-click listener, else the tapped location to the map-click listener.
     */
    void onTap(@Nullable Marker marker, @Nullable Polygon polygon, @NonNull LatLng point) {
        if (marker != null) {
            if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
                // Only the camera moves here; by default the real map also opens the marker's info
                // window.
                final LatLng target = marker.getPosition();
                animateCamera(new CameraUpdate(c -> new CameraPosition(target, c.zoom, c.tilt, c.bearing)),
                        MARKER_CENTER_DURATION_MS, null);
            }
            return;
        }
        if (polygon != null && polygonClickListener != null) {
            polygonClickListener.onPolygonClick(polygon);
            return;
        }
        if (mapClickListener != null) mapClickListener.onMapClick(point);
    }

    private void dispatchCameraMoveAndIdle() {
        if (cameraMoveListener != null) cameraMoveListener.onCameraMove();
        if (cameraIdleListener != null) cameraIdleListener.onCameraIdle();
    }

    private void stopAnimation() {
        ValueAnimator running = cameraAnimator;
        CancelableCallback callback = cameraAnimationCallback;
        cameraAnimator = null;
        cameraAnimationCallback = null;
        if (running != null) {
            running.cancel();
            if (callback != null) callback.onCancel();
        }
    }

    private void setCamera(@NonNull CameraPosition position) {
        camera = clamp(position);
        view.invalidate();
    }

    @NonNull
    private static CameraPosition clamp(@NonNull CameraPosition position) {
        float zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, position.zoom));
        return zoom == position.zoom ? position : new CameraPosition(position.target, zoom, position.tilt, position.bearing);
    }

    @NonNull
    private static CameraPosition interpolate(@NonNull CameraPosition from, @NonNull CameraPosition to, float f) {
        double lat = from.target.latitude + (to.target.latitude - from.target.latitude) * f;
        // longitude and bearing take the short way round
        double dLng = to.target.longitude - from.target.longitude;
        if (dLng > 180) dLng -= 360;
        else if (dLng < -180) dLng += 360;
        float dBearing = to.bearing - from.bearing;
        if (dBearing > 180) dBearing -= 360;
        else if (dBearing < -180) dBearing += 360;
        return new CameraPosition(new LatLng(lat, from.target.longitude + dLng * f),
                from.zoom + (to.zoom - from.zoom) * f,
                from.tilt + (to.tilt - from.tilt) * f,
                from.bearing + dBearing * f);
    }
}

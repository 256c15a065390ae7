// Stand-in for com.google.android.gms.maps.MapView of play-services-maps, which the build leaves
// out: the real view renders through the Google Play services app, which no machine here has, so
// its map never comes. This one is a plain FrameLayout that draws no tiles: on a flat background
// it draws the polygons, polylines and markers of its GoogleMap, pans the camera with a one-finger
// drag and turns taps into marker, polygon and map clicks. Serves app/map/MapFragment (through
// app/databinding/MapFragmentBinding).
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.maps.model.Dot;
import com.google.android.gms.maps.model.Gap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.PatternItem;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.Polyline;

import java.util.ArrayList;
import java.util.List;

/** A view that shows a {@link GoogleMap}; get the map with {@link #getMapAsync}. */
public class MapView extends FrameLayout {

    private static final int BACKGROUND_COLOR = 0xFFE8E4DC;
    private static final int DEFAULT_MARKER_COLOR = 0xFFD93025;
    /** Size of the default marker (a pin), in dp. */
    private static final float DEFAULT_MARKER_WIDTH_DP = 18f;
    private static final float DEFAULT_MARKER_HEIGHT_DP = 28f;
    /** Length of a Dot's dash: next to nothing, so the round cap makes it a dot as wide as the line. */
    private static final float DOT_LENGTH = 0.01f;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Path path = new Path();
    private final int touchSlop;

    private GoogleMap map;
    private boolean tracking;
    private boolean dragging;
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;

    public MapView(@NonNull Context context) {
        this(context, null);
    }

    public MapView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
    }

    // The lifecycle calls the app forwards from its fragment: the real view starts and stops its
    // renderer and tile loading in them; the stand-in has neither, so they have nothing to do.

    public void onCreate(@Nullable Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onLowMemory() {
    }

    /**
     * Hands the map to the callback on the main thread, after this call returns; every call gets
     * the same map. Call it on the main thread.
     */
    public void getMapAsync(@NonNull OnMapReadyCallback callback) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("getMapAsync() must be called on the main thread");
        }
        final GoogleMap ready = map();
        mainHandler.post(() -> callback.onMapReady(ready));
    }

    @NonNull
    GoogleMap map() {
        if (map == null) map = new GoogleMap(this);
        return map;
    }

    // --- drawing --------------------------------------------------------------------------------

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(BACKGROUND_COLOR);
        if (map == null) return;
        Projection projection = map.getProjection();
        float worldSize = (float) projection.worldSize();
        for (Polygon polygon : map.polygons()) drawPolygon(canvas, projection, worldSize, polygon);
        for (Polyline polyline : map.polylines()) drawPolyline(canvas, projection, worldSize, polyline);
        for (Marker marker : markersBottomUp()) drawMarker(canvas, projection, marker);
    }

    private void drawPolygon(Canvas canvas, Projection projection, float worldSize, Polygon polygon) {
        ringsPath(projection, polygon);
        fillPaint.setColor(polygon.getFillColor());
        strokePaint.setColor(polygon.getStrokeColor());
        strokePaint.setStrokeWidth(polygon.getStrokeWidth());
        strokePaint.setPathEffect(null);
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
        boolean fill = (polygon.getFillColor() >>> 24) != 0;
        boolean stroke = polygon.getStrokeWidth() > 0 && (polygon.getStrokeColor() >>> 24) != 0;
        // the world repeats sideways: draw the copies left and right of it too
        for (int copy = -1; copy <= 1; copy++) {
            canvas.save();
            canvas.translate(copy * worldSize, 0);
            if (fill) canvas.drawPath(path, fillPaint);
            if (stroke) canvas.drawPath(path, strokePaint);
            canvas.restore();
        }
    }

    private void drawPolyline(Canvas canvas, Projection projection, float worldSize, Polyline polyline) {
        List<LatLng> points = polyline.getPoints();
        if (points.size() < 2) return;
        path.reset();
        for (int i = 0; i < points.size(); i++) {
            double[] xy = projection.toScreen(points.get(i), true);
            if (i == 0) path.moveTo((float) xy[0], (float) xy[1]);
            else path.lineTo((float) xy[0], (float) xy[1]);
        }
        strokePaint.setColor(polyline.getColor());
        strokePaint.setStrokeWidth(polyline.getWidth());
        // Every polyline gets round ends here, which the Dots need; the real map gives polylines
        // butt caps unless another cap is set.
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setPathEffect(dashes(polyline.getPattern()));
        for (int copy = -1; copy <= 1; copy++) {
            canvas.save();
            canvas.translate(copy * worldSize, 0);
            canvas.drawPath(path, strokePaint);
            canvas.restore();
        }
    }

    private void drawMarker(Canvas canvas, Projection projection, Marker marker) {
        if (!marker.isVisible() || marker.getAlpha() <= 0f) return;
        float[] box = markerBox(projection, marker);
        int alpha = Math.round(Math.min(1f, marker.getAlpha()) * 255);
        if (marker.getIcon() != null) {
            Bitmap bitmap = marker.getIcon().getBitmap();
            if (bitmap.isRecycled()) return;
            bitmapPaint.setAlpha(alpha);
            canvas.drawBitmap(bitmap, box[0], box[1], bitmapPaint);
            return;
        }
        // the default marker: a pin whose tip is at the bottom middle of its box
        float width = box[2] - box[0];
        float radius = width / 2f;
        float centerX = box[0] + radius;
        float centerY = box[1] + radius;
        fillPaint.setColor(DEFAULT_MARKER_COLOR);
        fillPaint.setAlpha(alpha);
        path.reset();
        path.moveTo(box[0] + width * 0.15f, centerY + radius * 0.5f);
        path.lineTo(centerX, box[3]);
        path.lineTo(box[2] - width * 0.15f, centerY + radius * 0.5f);
        path.close();
        canvas.drawPath(path, fillPaint);
        canvas.drawCircle(centerX, centerY, radius, fillPaint);
        fillPaint.setColor(0xFFFFFFFF);
        fillPaint.setAlpha(alpha);
        canvas.drawCircle(centerX, centerY, radius / 3f, fillPaint);
    }

    /** The outline and holes of polygon, in screen pixels, into path (even-odd, so holes stay empty). */
    private void ringsPath(Projection projection, Polygon polygon) {
        path.reset();
        path.setFillType(Path.FillType.EVEN_ODD);
        addRing(projection, polygon.getPoints());
        for (List<LatLng> hole : polygon.getHoles()) addRing(projection, hole);
    }

    private void addRing(Projection projection, List<LatLng> ring) {
        for (int i = 0; i < ring.size(); i++) {
            double[] xy = projection.toScreen(ring.get(i), true);
            if (i == 0) path.moveTo((float) xy[0], (float) xy[1]);
            else path.lineTo((float) xy[0], (float) xy[1]);
        }
        if (!ring.isEmpty()) path.close();
    }

    /** The dash intervals for a stroke pattern, or null for a solid line. */
    @Nullable
    private static DashPathEffect dashes(@Nullable List<PatternItem> pattern) {
        if (pattern == null || pattern.isEmpty()) return null;
        // intervals alternate on, off, on, off...: a Dot is a short "on", a Gap an "off"
        List<Float> intervals = new ArrayList<>();
        // Pattern items other than Dot and Gap are skipped here, while the real map draws a Dash
        // as a stroke of its length.
        for (PatternItem item : pattern) {
            boolean nextIsOn = intervals.size() % 2 == 0;
            if (item instanceof Dot) {
                if (!nextIsOn) intervals.add(0f);
                intervals.add(DOT_LENGTH);
            } else if (item instanceof Gap) {
                float length = ((Gap) item).length;
                if (nextIsOn) {
                    if (intervals.isEmpty()) intervals.add(0f);
                    else {
                        // two gaps in a row make one longer gap
                        int last = intervals.size() - 1;
                        intervals.set(last, intervals.get(last) + length);
                        continue;
                    }
                }
                intervals.add(length);
            }
        }
        if (intervals.size() % 2 == 1) intervals.add(0f);
        float[] array = new float[intervals.size()];
        float total = 0f;
        for (int i = 0; i < array.length; i++) {
            array[i] = intervals.get(i);
            total += array[i];
        }
        return total > 0f ? new DashPathEffect(array, 0f) : null;
    }

    /** Markers from the bottom one up: by z-index, then in the order they were added. */
    @NonNull
    private List<Marker> markersBottomUp() {
        List<Marker> sorted = new ArrayList<>(map.markers());
        // a stable sort keeps the adding order among equal z-indices
        sorted.sort((a, b) -> Float.compare(a.getZIndex(), b.getZIndex()));
        return sorted;
    }

    /** Left, top, right, bottom of the marker's icon on screen. */
    @NonNull
    private float[] markerBox(Projection projection, Marker marker) {
        double[] xy = projection.toScreen(marker.getPosition(), false);
        float width;
        float height;
        if (marker.getIcon() != null) {
            width = marker.getIcon().getBitmap().getWidth();
            height = marker.getIcon().getBitmap().getHeight();
        } else {
            float density = getResources().getDisplayMetrics().density;
            width = DEFAULT_MARKER_WIDTH_DP * density;
            height = DEFAULT_MARKER_HEIGHT_DP * density;
        }
        float left = (float) xy[0] - marker.getAnchorU() * width;
        float top = (float) xy[1] - marker.getAnchorV() * height;
        return new float[]{left, top, left + width, top + height};
    }

    // --- touch ----------------------------------------------------------------------------------

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        if (map == null || !isEnabled()) return super.onTouchEvent(event);
        float x = event.getX();
        float y = event.getY();
        // Only one-finger pans and taps are handled; the real map also zooms and rotates with
        // two-finger gestures, which do nothing here.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                tracking = true;
                dragging = false;
                downX = lastX = x;
                downY = lastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!tracking) return false;
                if (!dragging && Math.hypot(x - downX, y - downY) > touchSlop) {
                    dragging = true;
                    map.onDragStart();
                }
                if (dragging && (x != lastX || y != lastY)) {
                    // the map follows the finger: the target moves against the drag
                    Projection projection = map.getProjection();
                    double[] target = projection.toScreen(map.getCameraPosition().target, false);
                    map.onDragMove(projection.fromScreen(target[0] - (x - lastX), target[1] - (y - lastY)));
                    lastX = x;
                    lastY = y;
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (tracking) {
                    if (dragging) {
                        map.onDragEnd();
                    } else {
                        performClick();
                        tap(x, y);
                    }
                }
                tracking = false;
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) map.onDragEnd();
                tracking = false;
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void tap(float x, float y) {
        Projection projection = map.getProjection();
        Marker hitMarker = null;
        List<Marker> bottomUp = markersBottomUp();
        for (int i = bottomUp.size() - 1; i >= 0 && hitMarker == null; i--) {
            Marker marker = bottomUp.get(i);
            if (!marker.isVisible()) continue;
            float[] box = markerBox(projection, marker);
            if (x >= box[0] && x < box[2] && y >= box[1] && y < box[3]) hitMarker = marker;
        }
        Polygon hitPolygon = null;
        if (hitMarker == null) {
            List<Polygon> polygons = map.polygons();
            for (int i = polygons.size() - 1; i >= 0 && hitPolygon == null; i--) {
                Polygon polygon = polygons.get(i);
                if (polygon.isClickable() && contains(projection, polygon, x, y)) hitPolygon = polygon;
            }
        }
        // Polylines are never hit-tested here, while the real map reports taps on clickable
        // polylines to its polyline click listener.
        map.onTap(hitMarker, hitPolygon, projection.fromScreen(x, y));
    }

    /** Whether the screen point lies inside the polygon (inside its outline, outside its holes). */
    private static boolean contains(Projection projection, Polygon polygon, float x, float y) {
        double worldSize = projection.worldSize();
        for (int copy = -1; copy <= 1; copy++) {
            double px = x - copy * worldSize;
            boolean inside = crossesOddTimes(projection, polygon.getPoints(), px, y);
            for (List<LatLng> hole : polygon.getHoles()) {
                if (crossesOddTimes(projection, hole, px, y)) inside = !inside;
            }
            if (inside) return true;
        }
        return false;
    }

    /** Ray casting: whether a ray from the point to the right crosses the ring an odd number of times. */
    private static boolean crossesOddTimes(Projection projection, List<LatLng> ring, double x, double y) {
        boolean odd = false;
        int n = ring.size();
        for (int i = 0, j = n - 1; i < n; j = i++) {
            double[] a = projection.toScreen(ring.get(i), true);
            double[] b = projection.toScreen(ring.get(j), true);
            if ((a[1] > y) != (b[1] > y)) {
                double crossX = a[0] + (y - a[1]) * (b[0] - a[0]) / (b[1] - a[1]);
                if (x < crossX) odd = !odd;
            }
        }
        return odd;
    }
}

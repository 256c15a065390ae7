package app.map;

import androidx.annotation.NonNull;

import app.injection.ApplicationModule;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Container that lays a grid of hexagons over the world at the map's (whole) zoom level and puts
 * each marker into the cell it falls in. A cell with several markers is shown as one cluster
 * marker. A marker that is not similar to the markers already in its cell (e.g. a city in a cell
 * with another city) is moved to the nearest free or similar cell, walked in a spiral, and drawn
 * at that cell's centre.
 */
public class MapMarkerContainerHexGrid extends MapMarkerContainerSimple {

    /**
     * Distance between the centre and a corner of a cell, in map points (a tile is 256 points
     * wide).
     */
    static final double CELL_RADIUS = 36;

    /**
     * How many cells the spiral walks at most to find a place for a marker; two full rings
     * around the start cell.
     */
    static final int MAX_SPIRAL_STEPS = 19;

    private static final double SQRT3 = Math.sqrt(3);
    private static final double TILE_SIZE = 256;

    public MapMarkerContainerHexGrid() {
        ApplicationModule.getAggregatorEntryPoint().inject(this);
    }

    @Override
    protected List<MapMarker> onCreateMarkerDisplayList(List<MapMarker> markerListSource, GoogleMap map) {
        CameraPosition camera = map.getCameraPosition();
        // Whole zoom levels keep the grid fixed while zooming between them, e.g. 12.7 uses the
        // grid of 12; with no camera, zoom 0.
        int zoom = camera != null ? (int) Math.floor(camera.zoom) : 0;
        return createDisplayList(markerListSource, zoom);
    }

    /**
     * Groups the markers per hex cell at the given zoom level; one marker per occupied cell, in
     * the order cells were first used.
     */
    @NonNull
    List<MapMarker> createDisplayList(@NonNull List<MapMarker> markerListSource, int zoom) {
        // Insertion order fixes the order of the display list.
        Map<MapMarkerGridPosition, MapMarkerContainerHexGridNode> nodes = new LinkedHashMap<>();

        for (MapMarker marker : markerListSource) {
            LatLng position = marker.getPosition();
            // Markers without a position are left off the map.
            if (position == null) {
                continue;
            }
            MapMarkerGridPosition start = MapMarkerGridPosition.fromLatLng(position, zoom);
            MapMarkerContainerHexGridNode node = findNode(nodes, start, marker);
            node.add(marker);
        }

        List<MapMarker> display = new ArrayList<>(nodes.size());
        for (MapMarkerContainerHexGridNode node : nodes.values()) {
            MapMarker representative = node.getRepresentativeMarker(null);
            // Cells whose node yields no representative are skipped.
            if (representative == null) {
                continue;
            }
            if (node.forceSnapLocation) {
                // The representative is drawn at the cell centre instead of its own position.
                representative.setPositionOverride(node.getGridPosition().toLatLng());
            }
            display.add(representative);
        }
        return display;
    }

    /**
     * The cell the marker goes into: its own cell when empty or holding similar markers, else the
     * first such cell on a spiral around it. When none is found within
     * {@link #MAX_SPIRAL_STEPS}, its own cell.
     */
    private MapMarkerContainerHexGridNode findNode(Map<MapMarkerGridPosition, MapMarkerContainerHexGridNode> nodes,
                                                   MapMarkerGridPosition start, MapMarker marker) {
        MapMarkerContainerHexGridSpiralStepper stepper = new MapMarkerContainerHexGridSpiralStepper(start);
        // 19 = 1 + 6 + 12, the start cell and its first two rings.
        for (int step = 0; step < MAX_SPIRAL_STEPS; step++) {
            MapMarkerGridPosition position = stepper.stepAndGetNextNodeInSpiral();
            MapMarkerContainerHexGridNode node = nodes.get(position);
            // A free cell is taken at once and stored, so later markers find it occupied.
            if (node == null) {
                node = new MapMarkerContainerHexGridNode(position);
                // a marker placed away from its own cell is drawn at the cell centre
                node.forceSnapLocation = !position.equals(start);
                nodes.put(position, node);
                return node;
            }
            // An occupied cell is shared only with markers similar to its sample.
            if (node.isEmpty() || node.getMarkerSample().isSimilar(marker)) {
                return node;
            }
        }
        // Falls back to the start cell.
        MapMarkerContainerHexGridNode node = nodes.get(start);
        return node != null ? node : new MapMarkerContainerHexGridNode(start);
    }

    /**
     * A cell of the hex grid in axial coordinates (x = column, y = row) at one zoom level.
     * Pointy-top hexagons of {@link #CELL_RADIUS}, on Web-Mercator world points (256 per tile
     * at zoom 0, doubling each zoom level).
     */
    public static final class MapMarkerGridPosition {
        private final int x;
        private final int y;
        private final int zoom;

        public MapMarkerGridPosition(int x, int y, int zoom) {
            this.x = x;
            this.y = y;
            this.zoom = zoom;
        }

        public int getX() {
            return x;
        }

        public int getY() {
            return y;
        }

        public int getZoom() {
            return zoom;
        }

        /**
         * The position dx columns and dy rows away, at the same zoom level.
         */
        public MapMarkerGridPosition getMovedPosition(int dx, int dy) {
            return new MapMarkerGridPosition(x + dx, y + dy, zoom);
        }

        /**
         * The cell a coordinate falls in at a zoom level.
         */
        public static MapMarkerGridPosition fromLatLng(@NonNull LatLng latLng, int zoom) {
            // World width in points at this zoom, e.g. 256 * 2^10 = 262144 at zoom 10; a cell is
            // about 62 points (36 * sqrt 3) wide.
            double scale = TILE_SIZE * Math.pow(2, zoom);
            double siny = Math.sin(Math.toRadians(latLng.latitude));
            // clamp to the Mercator range (about +-85 degrees)
            siny = Math.min(Math.max(siny, -0.9999), 0.9999);
            // Longitude -180..180 maps to 0..scale, west to east.
            double px = scale * (0.5 + latLng.longitude / 360.0);
            // Mercator y runs from 0 at the north edge to scale at the south edge.
            double py = scale * (0.5 - Math.log((1 + siny) / (1 - siny)) / (4 * Math.PI));

            // point -> fractional axial coordinates (pointy-top)
            double q = (SQRT3 / 3 * px - 1.0 / 3 * py) / CELL_RADIUS;
            double r = (2.0 / 3 * py) / CELL_RADIUS;

            // round in cube coordinates
            double s = -q - r;
            // Rounding each coordinate alone can break q + r + s = 0; the one with the largest
            // rounding error is rebuilt from the other two.
            long rq = Math.round(q);
            long rr = Math.round(r);
            long rs = Math.round(s);
            double dq = Math.abs(rq - q);
            double dr = Math.abs(rr - r);
            double ds = Math.abs(rs - s);
            if (dq > dr && dq > ds) {
                rq = -rr - rs;
            } else if (dr > ds) {
                rr = -rq - rs;
            }
            return new MapMarkerGridPosition((int) rq, (int) rr, zoom);
        }

        /**
         * The centre of this cell.
         */
        @NonNull
        public LatLng toLatLng() {
            double scale = TILE_SIZE * Math.pow(2, zoom);
            // Inverse of the axial transform in fromLatLng, giving the centre point of the cell.
            double px = CELL_RADIUS * (SQRT3 * x + SQRT3 / 2 * y);
            double py = CELL_RADIUS * (1.5 * y);
            double longitude = (px / scale - 0.5) * 360.0;
            double n = Math.PI * (1 - 2 * py / scale);
            // Inverse Mercator; the result lies within the clamped latitude range.
            double latitude = Math.toDegrees(Math.atan(Math.sinh(n)));
            return new LatLng(latitude, longitude);
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof MapMarkerGridPosition)) return false;
            MapMarkerGridPosition that = (MapMarkerGridPosition) other;
            return x == that.x && y == that.y && zoom == that.zoom;
        }

        @Override
        public int hashCode() {
            // Uses the same three fields as equals, as the HashMap lookup of cells needs.
            return (x * 31 + y) * 31 + zoom;
        }

        @NonNull
        @Override
        public String toString() {
            return "(" + x + ", " + y + " @" + zoom + ")";
        }
    }
}

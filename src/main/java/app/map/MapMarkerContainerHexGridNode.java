package app.map;

import com.google.android.gms.maps.GoogleMap;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents a cell of the hex-grid and is collection for {@link MapMarker}.
 */
public class MapMarkerContainerHexGridNode {
    /**
     * When set, this cell's representative marker is kept at the grid position instead of its own
     * location; this class only stores the flag.
     */
    public boolean forceSnapLocation = false;

    private final MapMarkerContainerHexGrid.MapMarkerGridPosition gridPosition;
    private final ArrayList<MapMarker> items = new ArrayList<>();

    public MapMarkerContainerHexGridNode(MapMarkerContainerHexGrid.MapMarkerGridPosition gridPosition) {
        this.gridPosition = gridPosition;
    }

    public void add(MapMarker markerItem) {
        items.add(markerItem);
    }

    /**
     * <p>Return a single representation of the markers in this grid position. It is basically what
     * gets added to the grid. This is a new (cluster) marker for multiple markers in the
     * {@link MapMarkerContainerHexGridNode#items} array. Or just the only element of
     * {@link MapMarkerContainerHexGridNode#items} if its only one. </p>
     * <p>This returns null when there are no markers in this position. </p>
     */
    public MapMarker getRepresentativeMarker(GoogleMap map) {
        MapMarker clusterMarker;
        int size = items.size();
        if (size == 0) {
            return null;
        }

        if (size == 1) {
            // just take the first one, no cluster for a single one
            clusterMarker = items.get(0);
        } else {
            clusterMarker = createClusterMarker(items);
        }

        if (clusterMarker == null) {
            return null;
        } else {
            // Clears any earlier position override, so a marker reused across updates does not
            // keep the previous cell's placement.
            clusterMarker.resetPositionOverride();
            return clusterMarker;
        }
    }

    /**
     * Returns true if this marker position is empty.
     */
    public boolean isEmpty() {
        return (items.size() == 0);
    }

    /**
     * When there are multiple markers present then this creates a single marker which visualizes the
     * presence of all markers. This is called by {@link MapMarkerContainerHexGridNode#getRepresentativeMarker(GoogleMap)}
     * whenever more than one item is stored in a position.
     *
     * @param markersToCluster Marker items to build the cluster from.
     * @return A single marker graphic which visualizes multiple markers.
     */
    private MapMarkerCluster createClusterMarker(List<MapMarker> markersToCluster) {
        if (markersToCluster == null || markersToCluster.size() == 0) {
            return null;
        }

        // Builds from the full items list, not the parameter, so markersToCluster only serves for
        // the null and empty check.
        return new MapMarkerCluster(items);
    }

    /**
     * Returns the first {@link MapMarker} of the items collection.
     *
     * @return The first marker stored in this position.
     */
    public MapMarker getMarkerSample() throws IndexOutOfBoundsException {
        // Throws IndexOutOfBoundsException on an empty cell, so check isEmpty first.
        return items.get(0);
    }

    public MapMarkerContainerHexGrid.MapMarkerGridPosition getGridPosition() {
        return gridPosition;
    }

    public List<MapMarker> getMarkersToCluster() {
        // Returns the live internal list, not a copy, so changes to it alter this cell.
        return items;
    }
}

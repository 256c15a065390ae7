package app.map;

import androidx.annotation.NonNull;

import app.injection.ApplicationModule;
import app.vehicle.VehicleTypeBase;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One marker standing for several markers close together: the cluster background of the first
 * vehicle's type (else the first marker's icon) with a badge counting the markers. It sits at the
 * mean position of its markers; a click zooms in on it so the markers come apart.
 */
public class MapMarkerCluster extends MapMarker {

    /**
     * Zoom steps added by a click on the cluster.
     */
    static final float ZOOM_STEP_ON_CLICK = 2f;

    private final List<MapMarker> markers;
    private final String identifier;
    private final LatLng position;

    public MapMarkerCluster(@NonNull List<MapMarker> markers) {
        super();
        ApplicationModule.getAggregatorEntryPoint().inject(this);
        // copy; the caller's list may change later
        this.markers = new ArrayList<>(markers);

        // identifier from the sorted member identifiers, so the same group gives the same cluster
        List<String> ids = new ArrayList<>();
        // Only markers with a position count towards the mean, e.g. markers at latitude 10 and 20
        // plus one without a position give latitude 15.
        double lat = 0, lon = 0;
        int positioned = 0;
        for (MapMarker marker : this.markers) {
            ids.add(marker.getIdentifier());
            LatLng p = marker.getPosition();
            if (p != null) {
                lat += p.latitude;
                lon += p.longitude;
                positioned++;
            }
        }
        // Sorting makes the identifier independent of member order; it is a string sort, so
        // "car_10" comes before "car_2".
        Collections.sort(ids);
        this.identifier = "cluster_" + String.join(",", ids);
        // Null when no member has a position; a click then does nothing.
        this.position = positioned > 0 ? new LatLng(lat / positioned, lon / positioned) : null;
    }

    @NonNull
    public List<MapMarker> getMarkers() {
        // Read-only view; the cluster's own list never changes after construction.
        return Collections.unmodifiableList(markers);
    }

    public int getCount() {
        return markers.size();
    }

    @Override
    public String getIdentifier() {
        return identifier;
    }

    @Override
    public LatLng getPosition() {
        return position;
    }

    @Override
    public String getMarkerIconUrl() {
        for (MapMarker marker : markers) {
            if (marker instanceof MapMarkerCar) {
                // The cluster background of the first vehicle whose type has one wins.
                VehicleTypeBase type = ((MapMarkerCar) marker).api.getVehicleType(((MapMarkerCar) marker).getVehicle().getVehicleTypeId());
                if (type != null) {
                    String url = type.getImageUrl(VehicleTypeBase.ImageType.MARKER_BACKGROUND_CLUSTER);
                    if (url != null) return url;
                }
            }
        }
        // Falls back to the first marker's own icon; an empty cluster has no icon.
        return markers.isEmpty() ? null : markers.get(0).getMarkerIconUrl();
    }

    /**
     * Clusters of the same background and count share a graphic.
     */
    @Override
    public String getMarkerGraphicTag() {
        // For example "cluster_<url>_5"; a missing URL is written as "null", so those clusters
        // share a graphic per count.
        return "cluster_" + getMarkerIconUrl() + "_" + getCount();
    }

    @Override
    public MapMarkerGraphicProvider.MarkerGraphicBuilder getMarkerGraphicBuilder() {
        MapMarkerGraphicProvider.MarkerGraphicBuilder builder = new MapMarkerGraphicProvider.MarkerGraphicBuilder();
        builder.addLayer(getMarkerIconUrl());
        builder.addCounterBadge(getCount());
        return builder;
    }

    @Override
    protected float getZIndex() {
        // Between unselected vehicles (1) and the selected vehicle (2).
        return 1.5f;
    }

    @Override
    public boolean receiveClick() {
        GoogleMap map = getMap();
        if (map == null || position == null) return false;
        // Relative zoom, e.g. 12.5 becomes 14.5.
        float zoom = map.getCameraPosition().zoom + ZOOM_STEP_ON_CLICK;
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(position, zoom), 500, null);
        return true;
    }

    /**
     * Similar to what its markers are similar to.
     */
    @Override
    public boolean isSimilar(MapMarker otherMarker) {
        // Similarity is taken from the first member; an empty cluster is similar to nothing.
        return !markers.isEmpty() && markers.get(0).isSimilar(otherMarker);
    }
}

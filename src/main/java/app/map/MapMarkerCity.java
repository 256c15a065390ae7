package app.map;

import androidx.annotation.NonNull;

import app.dto.LocationDTO;
import app.injection.ApplicationModule;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

/**
 * Map marker of a city (business location), drawn as a caption with the city's name. A click
 * zooms the map in on the city, far enough that its vehicles are shown.
 */
public class MapMarkerCity extends MapMarker {

    /**
     * Zoom level at which the map switches to showing vehicles (MapFragment's close threshold).
     */
    static final float ZOOM_CITY = 11f;

    private final LocationDTO location;

    public MapMarkerCity(@NonNull LocationDTO location) {
        super();
        ApplicationModule.getAggregatorEntryPoint().inject(this);
        this.location = location;
    }

    @NonNull
    public LocationDTO getLocation() {
        return location;
    }

    private String getCaption() {
        String title = location.getTitle();
        // Caption falls back from the title to the city, then to an empty string, so it is never
        // null.
        if (title == null || title.isEmpty()) title = location.getCity();
        return title != null ? title : "";
    }

    @Override
    public String getIdentifier() {
        return "city_" + location.getLocationId();
    }

    @Override
    public LatLng getPosition() {
        return location.getPosition();
    }

    /**
     * Each caption is its own graphic.
     */
    @Override
    public String getMarkerGraphicTag() {
        // Cities with equal captions share one graphic.
        return "city_" + getCaption();
    }

    @Override
    public MapMarkerGraphicProvider.MarkerGraphicBuilder getMarkerGraphicBuilder() {
        MapMarkerGraphicProvider.MarkerGraphicBuilder builder = new MapMarkerGraphicProvider.MarkerGraphicBuilder();
        builder.addMapAnnotation(getCaption());
        return builder;
    }

    @Override
    public boolean receiveClick() {
        GoogleMap map = getMap();
        // With no map attached, the click is not handled.
        if (map == null) return false;
        // Never zooms out: at zoom 13 the map stays at 13, at zoom 8 it goes to 11.
        float zoom = Math.max(map.getCameraPosition().zoom, ZOOM_CITY);
        // Animation takes 500 ms.
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(getPosition(), zoom), 500, null);
        return true;
    }

    /**
     * Cities are never merged into one cluster.
     */
    @Override
    public boolean isSimilar(MapMarker otherMarker) {
        return false;
    }
}

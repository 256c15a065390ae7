package app.map;

import android.content.Context;

import app.dto.LocationDTO;
import app.global.LocationDataProvider;
import app.injection.ApplicationModule;
import app.vehicle.VehicleBase;
import app.vehicle.dto.VehicleDTO;

import com.google.android.gms.maps.GoogleMap;
import com.sysarel.fleetapi.model.PointOfInterest;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Controller which gathers vehicle, city and point of interest markers and displays them on a map
 * through a hex-grid marker container, depending on the current display flags.
 */
public class MapMarkerController implements MapMarkerContainerSimple.Listener {

    /**
     * The hex-grid container clusters markers that are close together.
     */
    private final MapMarkerContainerSimple container = new MapMarkerContainerHexGrid();
    private Collection<MapMarkerCar> vehicleMarkers = new ArrayList<>();
    private Collection<MapMarkerPointOfInterest> pointsOfInterestMarker = new ArrayList<>();

    private int displayFlags = FLAG_DISPLAY_NONE;

    /**
     * Weak reference to the last target map, used to refresh the markers once the marker graphics
     * finished loading without keeping the map alive.
     */
    private WeakReference<GoogleMap> cachedMap;

    /**
     * Injected in the constructor.
     */
    @Inject
    protected EventBus bus;

    /**
     * Provides the marker graphics.
     */
    @Inject
    protected MapMarkerGraphicProvider markerGraphicProvider;

    @Inject
    protected Context context;

    /**
     * Required for getting location markers.
     */
    @Inject
    protected LocationDataProvider locationDataProvider;

    /**
     * Initialize controller code for use.
     *
     * @param map Map on which the markers are displayed.
     */
    public MapMarkerController(GoogleMap map) {
        // Weakly held so the controller does not keep a discarded map alive.
        cachedMap = new WeakReference<>(map);

        // inject dependencies
        ApplicationModule.getAggregatorEntryPoint().inject(this);

        //MapMarkerController does not allow to drag markers
        map.setOnMarkerDragListener(null);

        // connect marker grid map
        map.setOnMarkerClickListener(container::receiveClick);

        // register force-update on markerGraphicProvider eventbus call
        bus.register(this);

        // The container calls back onGatherMarkers on every update, so marker lists must be filled
        // before container.update.
        container.setListener(this);
    }

    @Override
    protected void finalize() throws Throwable {
        // The bus holds a registered controller strongly, so this runs only after MapFragment has
        // unregistered it when the map screen is destroyed.
        bus.unregister(this);
        super.finalize();
    }

    /**
     * Update vehicle marker display for new data. The map is only refreshed when
     * {@link MapMarkerController#FLAG_DISPLAY_CARS} is set.
     *
     * @param map                 Target map for this update.
     * @param updatedVehicleItems The updated vehicle information for target map. The based on this a new set
     *                            of markers will be calculated.
     */
    public void update(GoogleMap map, Collection<VehicleDTO> updatedVehicleItems) {
        // prepare map cached for use
        cachedMap = new WeakReference<>(map);

        // 1. get all available vehicles an present their markers
        vehicleMarkers = new ArrayList<>(updatedVehicleItems.size());
        for (VehicleBase vehicle : updatedVehicleItems) {
            // Unavailable vehicles get no marker.
            if (!vehicle.isAvailable()) {
                continue;
            }
            MapMarkerCar marker = new MapMarkerCar(vehicle);
            vehicleMarkers.add(marker);
        }

        // skip update when displaying them is not enabled
        if ((displayFlags & FLAG_DISPLAY_CARS) == 0) {
            return;
        }

        // pruneCache runs after each refresh, presumably dropping graphics no longer in use.
        container.update(map);
        markerGraphicProvider.pruneCache();
    }

    /**
     * Update map markers to show the points of interest. Use {@link MapMarkerController#FLAG_DISPLAY_POINTS_OF_INTEREST} flag from initialized display flags state to make the points of interest
     * displayed.
     *
     * @param map                    The target map to populate with point of interest markers.
     * @param updatedPointsOfInterest The updated points of interest items.
     */
    public void updatePointsOfInterest(GoogleMap map, Collection<PointOfInterest> updatedPointsOfInterest) {
        cachedMap = new WeakReference<>(map);
        pointsOfInterestMarker = new ArrayList<>(updatedPointsOfInterest.size());
        for (PointOfInterest pointOfInterest : updatedPointsOfInterest) {
            MapMarkerPointOfInterest marker = new MapMarkerPointOfInterest(pointOfInterest);
            // Relies on MapMarkerPointOfInterest.equals to drop duplicate points.
            if (!pointsOfInterestMarker.contains(marker)) {
                pointsOfInterestMarker.add(marker);
            }
        }

        // skip update when displaying them is not enabled
        if ((displayFlags & FLAG_DISPLAY_POINTS_OF_INTEREST) == 0) {
            return;
        }

        container.update(map);
        markerGraphicProvider.pruneCache();
    }

    /**
     * Update marker items for target map. Use the FLAG_DISPLAY_* flags to set what should be displayed.
     * Nothing is updated when the flags did not change.
     *
     * @param map          The target map for this marker update.
     * @param displayFlags State of the markers which should be displayed.
     */
    public void update(GoogleMap map, @DisplayFlag int displayFlags) {
        cachedMap = new WeakReference<>(map);

        // Same flags give an early return, so this call cannot force a refresh; the data update
        // methods do that.
        if (this.displayFlags == displayFlags) {
            return;
        }

        this.displayFlags = displayFlags;

        // update markers
        container.update(map);
        markerGraphicProvider.pruneCache();
    }

    /**
     * Callback which is invoked when the container wants to gather markers. Collects the markers
     * enabled by the display flags in the given {@link List} collection.
     *
     * @param list Add all markers which should be displayed to this list.
     */
    @Override
    public void onGatherMarkers(List<MapMarker> list) {
        // Flags are bit masks and can be combined, e.g. 1 | 16 = 17 shows cars and points of
        // interest.
        if ((displayFlags & FLAG_DISPLAY_CARS) > 0) {
            list.addAll(vehicleMarkers);
        }
        if ((displayFlags & FLAG_DISPLAY_CITIES) > 0) {
            gatherLocationMarkers(list);
        }
        if ((displayFlags & FLAG_DISPLAY_POINTS_OF_INTEREST) > 0) {
            list.addAll(pointsOfInterestMarker);
        }
    }

    public void gatherLocationMarkers(List<MapMarker> list) {
        for (LocationDTO location : locationDataProvider.getLocationsList()) {
            // City markers are rebuilt on every gather instead of cached.
            list.add(new MapMarkerCity(location));
        }
    }

    // === EVENTBUS CALLS ==========================================================================

    /**
     * Once called this refreshes the map markers so they pick up the graphics from the
     * marker graphic provider.
     *
     * @param e An event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventResourcesFinishedLoading(MapMarkerGraphicProvider.EventResourcesFinishedLoading e) {
        // Does nothing if the map has already been collected.
        GoogleMap map = cachedMap.get();
        if (map != null) {
            container.update(map);
            markerGraphicProvider.pruneCache();
        }
    }

    // === FLAGS ===================================================================================

    public static final int FLAG_DISPLAY_NONE = 0;
    public static final int FLAG_DISPLAY_CARS = 1;
    public static final int FLAG_DISPLAY_CITIES = 2;
    /**
     * The value 16 leaves bits 4 and 8 unused; new flags need distinct single bits.
     */
    public static final int FLAG_DISPLAY_POINTS_OF_INTEREST = 16;

    @Retention(RetentionPolicy.SOURCE)
    @interface DisplayFlag {
    }
}

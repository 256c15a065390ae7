/*
 * Shows the main map screen: vehicle markers, points of interest, territory polygons and a
 * location carousel over a Google map, and moves the camera in response to touches, app events and
 * carousel choices. The map view arrives asynchronously, and initializeMap runs its one-time setup
 * only once the fragment is added and onMapReady has stored the map, whichever comes second.
 * Camera callbacks set isZoomClose, which gates marker loading and switches the UI between close
 * and far modes. EventBus handlers, registered from onCreate to onDestroy, trigger marker
 * refreshes, territory redraws and camera moves. Rx subscriptions share one CompositeDisposable.
 */
package app.map;

import dagger.hilt.android.AndroidEntryPoint;
import androidx.fragment.app.Fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;

import app.R;
import app.api.ApiAdapter;
import app.cardview.CardFragment;
import app.controller.PointsOfInterestController;
import app.controller.vehicle.VehicleController;
import app.databinding.MapFragmentBinding;
import app.dto.LocationDTO;
import app.global.CurrentUserViewModel;
import app.global.LocationDataProvider;
import app.global.ReservationDataProvider;
import app.global.UserDataProvider;
import app.handler.PermissionHandler;
import app.model.Reservation;
import app.permissions.Permission;
import app.util.InvocationLimiter;
import app.util.Util;
import app.vehicle.VehicleBase;
import app.vehicle.dto.VehicleDTO;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.sysarel.businesscomponents.configuration.CustomerConfiguration;
import com.sysarel.businesscomponents.extension.LiveDataKt;
import com.sysarel.businesscomponents.territories.component.TerritoriesInfoDialog;
import com.sysarel.businesscomponents.territories.vm.TerritoriesViewModel;
import com.sysarel.fleetapi.model.PointOfInterest;
import com.sysarel.fleetapi.model.Territory;
import com.sysarel.lib_logger.WunderLogger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import kotlin.Pair;
import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@AndroidEntryPoint(Fragment.class)
public class MapFragment extends Hilt_MapFragment implements OnMapReadyCallback,
        View.OnTouchListener,
        MapWidgetLocationCarousel.Listener,
        GoogleMap.OnCameraIdleListener,
        GoogleMap.OnCameraMoveListener {

    /**
     * Zoom used for automatic positioning; it is also the value passed to the marker controller
     * when zooming in.
     */
    private static final int ZOOM_AUTO_POSITION = 17;
    /**
     * Zoom at or above this counts as close: 10.9 is far, 11 and 11.5 are close.
     */
    private static final int ZOOM_CLOSE_THRESHOLD = 11;

    private static final float TERRITORY_STROKE_WIDTH = 6;
    /**
     * Alpha out of 255 for territory fills, so fills are about a quarter opaque while the stroke
     * keeps the full colour.
     */
    private static final int TERRITORY_ALPHA = 64;
    private static final int DEFAULT_COLOR = R.color.primary;

    /**
     * Static, so once the first position has been set it stays set for every later instance in the
     * same process, and later instances skip the initial auto move.
     */
    private static boolean didInitMapPosition = false;

    @Inject
    protected WunderLogger log;

    @Inject
    protected Context context;

    @Inject
    protected EventBus bus;

    @Inject
    protected ApiAdapter api;

    @Inject
    protected VehicleController vehicleController;

    @Inject
    protected PointsOfInterestController pointsOfInterestController;

    @Inject
    protected LocationDataProvider locationProvider;

    @Inject
    protected CurrentUserViewModel userViewModel;

    @Inject
    protected CustomerConfiguration remoteConfig;

    private InvocationLimiter markerRefreshLimiter;
    /**
     * Runs the camera move to targetAutoPosition and targetAutoBearing; created in onCreateView
     * and used by setAutoPosition.
     */
    private InvocationLimiter autoPositioner;
    private MapFragmentBinding binding;

    private enum CameraMoveType {
        BY_USER,
        BY_EXTERNAL_EVENT,
        BY_DEFAULT_LOCATION,
        BY_AUTO_POSITIONER,
        BY_LOCATION_SELECTION
    }

    /**
     * Records who started the current camera move; it is null until the first move or touch, and
     * it keeps its value until the next moveCamera or touch.
     */
    private CameraMoveType cameraMoveType;

    /**
     * Starts false, so refreshMarkers does nothing until a camera move reaches
     * ZOOM_CLOSE_THRESHOLD.
     */
    private boolean isZoomClose;
    private MapMarkerController markerController;
    private MapPolygonController polygonController;
    private GoogleMap map;
    /**
     * Holds the territory polygons drawn on the map so they can be removed before a redraw or on
     * logout.
     */
    private final List<Polygon> incentiveTerritoriesPolygons = new ArrayList<>();
    /**
     * Makes sure the territory LiveData gets only one observer, however many login events arrive.
     */
    private boolean territoriesObserved = false;
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Last points of interest received, kept so they can be applied again when the map zooms back
     * in.
     */
    private Collection<PointOfInterest> pointsOfInterest;
    private boolean isMapReady = false;
    private boolean isMapInitialized = false;
    private boolean isLocationUpdateEnabled = false;
    private TerritoriesViewModel territoriesViewModel;

    private float targetAutoBearing;
    /**
     * Where the auto positioner should move; null means no pending target, which is the state
     * after any touch.
     */
    private LatLng targetAutoPosition;

    /**
     * Returns null before onCreateView has built the binding.
     */
    public MapWidgetSearchNavigation getSearchNavigation() {
        return binding == null ? null : binding.searchNavigation.getRoot();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the @Subscribe handlers below run for
        // the fragment's whole lifetime, even while its view is gone.
        bus.register(this);

        // throttleLatest lets the first update through, then passes at most the newest one per
        // second, so bursts of selected-vehicle updates cause few marker reloads; refreshMarkers
        // runs on the main thread.
        compositeDisposable.add(api.onSelectedVehicleUpdate()
                .throttleLatest(1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(base -> refreshMarkers(),
                        log::error));

        territoriesViewModel = new ViewModelProvider(this).get(TerritoriesViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.map_fragment, container, false);
        binding = MapFragmentBinding.bind(rootView);

        // MapView needs its lifecycle calls forwarded by hand; onCreate must come before
        // getMapAsync, which later calls onMapReady.
        binding.map.onCreate(savedInstanceState);
        binding.map.getMapAsync(this);

        binding.touchDetectionView.setOnTouchListener(this);

        autoPositioner = new InvocationLimiter(() -> {
            // The target is read when the runnable runs, not when it is scheduled, so a touch that
            // clears targetAutoPosition before then cancels the move.
            if (map == null || targetAutoPosition == null) return;
            CameraPosition target = new CameraPosition(targetAutoPosition, ZOOM_AUTO_POSITION, 0, targetAutoBearing);
            moveCamera(CameraUpdateFactory.newCameraPosition(target), CameraMoveType.BY_AUTO_POSITIONER, 250);
        }, 666);

        binding.buttonQuickQr.setOnClickListener(v -> openQrCodeReader());

        binding.locationPicker.getRoot().setListener(this);
        Point size = Util.getScreenSize(requireActivity());
        // Sets the picker's offset from the screen width; on a 1080 px wide screen it is
        // (int)(1080 * 0.666) = 719.
        binding.locationPickerContainer.setOffsetPosition(0, (int) (size.x * 0.666f));
        // Starts the picker at its offset position without animation; onMapZoomFar moves it back
        // to its origin.
        binding.locationPickerContainer.moveToOffset(false);

        return rootView;
    }

    private void openQrCodeReader() {
        // The callback is a Kotlin function type, so the lambda must return Unit.INSTANCE on every
        // path.
        PermissionHandler.INSTANCE.requestPermission(Permission.Camera.INSTANCE, () -> {
            final SharedPreferences sharedPrefs = context.getSharedPreferences(
                    "spotcar_shared_prefs", Context.MODE_PRIVATE
            );
            // The intro is shown on the first scan; nothing happens when the activity is gone. The
            // flag is written after navigation, so the intro appears only once.
            final boolean showQrIntro = !sharedPrefs.getBoolean("qr.intro.shown", false);
            if (getActivity() == null) return Unit.INSTANCE;
            if (!showQrIntro) {
                Navigation.findNavController(requireActivity(), R.id.nav_host_fragment_panel)
                        .navigate(R.id.action_basePanelFragment_to_qrReaderFragment);
            } else {
                Navigation.findNavController(requireActivity(), R.id.nav_host_fragment_panel)
                        .navigate(R.id.action_basePanelFragment_to_qrIntroFragment);
            }

            final SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.putBoolean("qr.intro.shown", true);
            editor.apply();
            return Unit.INSTANCE;
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (binding != null) binding.map.onResume();
        // onResume and onMapReady both call initializeMap, because either may happen first; the
        // method's flags make the setup happen once.
        initializeMap();
        // Does nothing while zoomed out, because isZoomClose is still false.
        refreshMarkers();
    }

    @Override
    public void onPause() {
        // The map view is paused before the fragment so it stops while the fragment is still in a
        // valid state.
        if (binding != null) binding.map.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        bus.unregister(this);
        // the bus holds the marker controller strongly, so it is let go here with this screen
        if (markerController != null) bus.unregister(markerController);
        compositeDisposable.clear();
        if (binding != null) binding.map.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        if (binding != null) binding.map.onLowMemory();
        super.onLowMemory();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Stores the map before setting the flag and starting setup, because initializeMap and
        // enableLocationUpdate both use it.
        map = googleMap;
        isMapReady = true;
        initializeMap();
    }

    private void initializeMap() {
        // Runs only when the fragment is attached and the map exists, and isMapInitialized keeps
        // it to a single run per instance.
        if (isAdded() && isMapReady && !isMapInitialized) {
            isMapInitialized = true;

            // Initializes the Maps SDK so that descriptor and camera factories work before any
            // markers or polygons are created.
            MapsInitializer.initialize(requireActivity());

            map.getUiSettings().setMyLocationButtonEnabled(false);
            map.getUiSettings().setTiltGesturesEnabled(false);
            // Registers this fragment for camera idle and move callbacks, which drive zoom mode,
            // marker loading and point-of-interest requests.
            map.setOnCameraIdleListener(this);
            map.setOnCameraMoveListener(this);
            map.setBuildingsEnabled(false);

            markerController = new MapMarkerController(map);
            polygonController = new MapPolygonController(map);
            enableLocationUpdate();
            // Jumps with no animation, since the duration is 0, to the provider's default position
            // at the configured zoom.
            moveToDefaultLocation();

            if (map != null) {
                // map.clear removes every marker and shape on the map, so the polygon controller
                // redraws its shapes right after it.
                map.clear();
                polygonController.update();
                // Tapping empty map space minimizes the card.
                map.setOnMapClickListener(point -> new CardFragment.EventMinimize().post());
            }
            refreshMarkers();

            // Only polygons tagged with a Territory react, which covers those from drawPolygon;
            // any other polygon click is ignored.
            map.setOnPolygonClickListener(polygon -> {
                if (polygon.getTag() instanceof Territory) {
                    new CardFragment.EventMinimize().post();
                    TerritoriesInfoDialog territoriesInfoDialog = new TerritoriesInfoDialog(requireActivity());

                    // The dialog is a view added on top of the activity's content root, not a
                    // separate window; closing it reveals the card again.
                    FrameLayout setOnRootLayoutView = requireActivity().findViewById(android.R.id.content);
                    setOnRootLayoutView.addView(territoriesInfoDialog);

                    territoriesInfoDialog.showInfoDialog((Territory) polygon.getTag(), () -> {
                        new CardFragment.EventReveal().post();
                        return Unit.INSTANCE;
                    });
                }
            });
        }
    }

    private void drawPolygon(GoogleMap googleMap, List<LatLng> latLngList, Territory territory) {
        Polygon polygon = googleMap.addPolygon(new PolygonOptions()
                .clickable(true)
                .addAll(latLngList));

        // The tag links the shape back to its territory for the click listener in initializeMap.
        polygon.setTag(territory);
        stylePolygon(polygon, territory);
        incentiveTerritoriesPolygons.add(polygon);
    }

    private void stylePolygon(Polygon polygon, Territory territory) {
        // A missing colour, or a bare "#", falls back to the app's primary colour.
        if (territory != null && territory.getColor() != null && !territory.getColor().equals("#"))
            setPolygonColor(territory.getColor(), polygon);
        else
            setPolygonColor(getResources().getColor(DEFAULT_COLOR), polygon);
    }

    private void setPolygonColor(int color, Polygon polygon) {
        // Keeps the colour's RGB and replaces its alpha, so red 0xFFFF0000 gives a stroke of
        // 0xFFFF0000 and a fill of argb(64, 255, 0, 0).
        int fillColor = Color.argb(TERRITORY_ALPHA, Color.red(color), Color.green(color), Color.blue(color));
        polygon.setStrokeWidth(TERRITORY_STROKE_WIDTH);
        polygon.setStrokeColor(color);
        polygon.setFillColor(fillColor);
    }

    private void setPolygonColor(String color, Polygon polygon) {
        // Color.parseColor throws IllegalArgumentException for a string it can't parse;
        // stylePolygon filters out only null and "#".
        int strokeColor = Color.parseColor(color);
        int mColor = Color.parseColor(color);
        int fillColor = Color.argb(TERRITORY_ALPHA, Color.red(mColor), Color.green(mColor), Color.blue(mColor));
        polygon.setStrokeWidth(TERRITORY_STROKE_WIDTH);
        polygon.setStrokeColor(strokeColor);
        polygon.setFillColor(fillColor);
    }

    private void refreshMarkers() {
        // Vehicles are loaded only while zoomed in; when far out nothing is requested.
        if (!isZoomClose) return;
        // The limiter is built on first use and reused, so repeated triggers from events, resume
        // and camera idle all go through one limiter created with 100.
        if (markerRefreshLimiter == null) {
            markerRefreshLimiter = new InvocationLimiter(() -> {
                if (!didLoadMap()) {
                    log.error("Skipping loading cars; map not loaded yet.");
                    return;
                }

                log.debug("Loading cars");
                Reservation currentReservation = userViewModel.getCurrentReservation();
                // Passes the car of the current reservation so the controller can include it;
                // without a reservation the ID stays null.
                Long preBookedCarId = null;
                if (currentReservation != null)
                    preBookedCarId = (long) currentReservation.getCarId();

                // Asks for vehicles inside the visible bounds only, which depend on current
                // padding and zoom; the result goes to receiveMarkers.
                LatLngBounds region = map.getProjection().getVisibleRegion().latLngBounds;
                compositeDisposable.add(vehicleController.getVehicles(region, preBookedCarId)
                        .subscribe(this::receiveMarkers, log::error));
            }, 100);
        }
        markerRefreshLimiter.invoke();
    }

    private void receiveMarkers(Collection<VehicleDTO> vehicleDtos) {
        // Results may arrive after the map or controller is gone or come back null; those are
        // dropped.
        if (markerController != null && map != null && vehicleDtos != null)
            markerController.update(map, vehicleDtos);
    }

    private void requestPointsOfInterest() {
        // Needs a ready map; it is called from onCameraIdle, which fires only once the map exists.
        LatLngBounds region = map.getProjection().getVisibleRegion().latLngBounds;
        // Converts the Google bounds into the two corners, northeast and southwest, in the fleet
        // API's LatLng type.
        compositeDisposable.add(pointsOfInterestController.getPointsOfInterest(new com.sysarel.fleetapi.model.LatLng(region.northeast.latitude, region.northeast.longitude), new com.sysarel.fleetapi.model.LatLng(region.southwest.latitude, region.southwest.longitude))
                .subscribe(this::setPointOfInterest,
                        e -> log.error(e.toString())));
    }

    private void setPointOfInterest(Collection<PointOfInterest> pointOfInterestList) {
        // Cached even when null or when no map is ready, so onMapZoomClose can apply the last list
        // again later.
        this.pointsOfInterest = pointOfInterestList;
        if (markerController != null && map != null && pointOfInterestList != null)
            markerController.updatePointsOfInterest(map, pointOfInterestList);
    }

    public void setVisibleArea(final int top, final int bottom) {
        GoogleMap map = this.map;
        if (map == null) {
            log.error("Setting visible area aborted; map not initialized yet!");
            return;
        }
        // Padding narrows the part of the map treated as visible, so camera targets center inside
        // the area between the top and bottom panels.
        map.setPadding(0, top, 0, bottom);
        // Recenters on the last auto target under the new padding; nothing moves if a touch has
        // cleared that target.
        autoPosition();

    }

    @Override
    public void onCameraIdle() {
        if (!isZoomClose) {
            // Zoomed far out, any open card is closed.
            new CardFragment.EventClose().post();
        }
        refreshMarkers();
        requestPointsOfInterest();
    }

    @Override
    public boolean onTouch(final View view, final MotionEvent motionEvent) {
        // The touch overlay sees each touch first; marking the move as the user's and dropping the
        // auto target stops pending auto moves from pulling the camera back.
        cameraMoveType = CameraMoveType.BY_USER;
        resetAutoPosition();
        return false; // ensure motion events are still passed to map gesture detector.
    }

    @Override
    public void onCameraMove() {
        boolean previousZoom = isZoomClose;
        CameraPosition camera = map.getCameraPosition();
        // Mode changes run only when the zoom crosses the threshold: going from 10.5 to 11.2 calls
        // onMapZoomClose once, and moving from 12 to 14 calls nothing.
        isZoomClose = camera.zoom >= ZOOM_CLOSE_THRESHOLD;

        if (previousZoom != isZoomClose)
            if (isZoomClose) onMapZoomClose();
            else onMapZoomFar();

        // Only user drags while zoomed out sync the carousel; moves made by moveCamera, such as a
        // carousel selection, have another type and so can't select back into the carousel.
        if (binding != null && !isZoomClose && cameraMoveType == CameraMoveType.BY_USER) {
            binding.locationPicker.getRoot().selectClosestLocation(new com.google.android.gms.maps.model.LatLng(camera.target.latitude, camera.target.longitude));
        }
    }

    private void onMapZoomClose() {
        // Switches markers to close mode and applies the cached points of interest again.
        markerController.update(map, ZOOM_AUTO_POSITION);
        setPointOfInterest(pointsOfInterest);
        binding.locationPickerContainer.moveToOffset(true);

        // The quick QR button shows only when both the prominent-button and enabled flags of the
        // remote QR scanner config are true.
        if (remoteConfig.getRemoteConfig().getQrScanner().getProminentButton() && remoteConfig.getRemoteConfig().getQrScanner().getEnabled()) {
            binding.buttonQuickQr.setVisibility(View.VISIBLE);
        }

        // If the user has a current vehicle, its card is shown again when zooming in.
        userViewModel.getCurrentVehicle(vehicleBase -> {
            if (vehicleBase != null)
                new CardFragment.EventShowVehicle(vehicleBase).post();

        });
    }

    private void onMapZoomFar() {
        // Switches markers to far mode; the picker and QR button change only if the carousel has
        // enough content to show.
        markerController.update(map, 2);
        if (binding.locationPicker.getRoot().isContainingEnoughContentToShow()) {
            binding.locationPickerContainer.moveToOrigin(true);
            binding.buttonQuickQr.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLocationSelected(LocationDTO location, MapWidgetLocationCarousel.SelectionType type) {
        // Selections not made by user click or scroll, such as ones made from onCameraMove, are
        // ignored, so the camera does not follow its own sync.
        if (type != MapWidgetLocationCarousel.SelectionType.BY_USER_INPUT_CLICK &&
                type != MapWidgetLocationCarousel.SelectionType.BY_USER_INPUT_SCROLL)
            return;
        LatLng lastTarget = location.getPosition();
        // A click zooms to exactly the threshold, which counts as close because the test uses >=;
        // a scroll keeps the current zoom and only pans.
        float zoom = type == MapWidgetLocationCarousel.SelectionType.BY_USER_INPUT_CLICK ? ZOOM_CLOSE_THRESHOLD :
                map.getCameraPosition().zoom;
        moveCamera(CameraUpdateFactory.newLatLngZoom(lastTarget, zoom), CameraMoveType.BY_LOCATION_SELECTION, 500);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateActiveReservation(ReservationDataProvider.ReservationActiveUpdateEvent e) {
        refreshMarkers();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateLocationData(LocationDataProvider.EventLocationUpdate e) {
        refreshMarkers();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserChanged(CurrentUserViewModel.EventActiveUserChanged e) {
        refreshMarkers();
        // A user with a current vehicle gets its card shown, and didInitMapPosition is set so the
        // first position update no longer moves the camera.
        if (e.model.getCurrentUser() != null) {
            e.model.getCurrentVehicle(vehicleBase -> {
                if (vehicleBase != null) {
                    new CardFragment.EventShowVehicle(vehicleBase).post();
                    didInitMapPosition = true;
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateTerritoryData(LocationDataProvider.EventTerritoryUpdate e) {
        if (polygonController != null) {
            polygonController.update();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRequestPosition(EventRequestPosition e) {
        // Keeps the current bearing unless the event asks to reset rotation, or the map is not
        // ready, in which case bearing is 0.
        setAutoPosition(e.getLocation(), map != null && !e.resetRotation ? map.getCameraPosition().bearing : 0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRequestNavigation(EventRequestNavigation e) {
        // Uses the CameraUpdate built by the sender and animates it over 500 ms.
        moveCamera(e.destination, CameraMoveType.BY_EXTERNAL_EVENT, 500);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserPositionUpdate(LocationDataProvider.EventUserPositionUpdate e) {
        // Called on every position update, so location display turns on as soon as a permission
        // has been granted; after that it returns at once.
        enableLocationUpdate();
        // Setting first position
        if (!didInitMapPosition && isMapReady && e.position != null) {
            // With an active reservation the first position does not move the camera, and the flag
            // stays false, so a later update can still do it.
            if (!userViewModel.isReservationActive()) {
                setAutoPosition(e.position, targetAutoBearing);
                didInitMapPosition = true;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLogin(UserDataProvider.UserLogInEvent e) {
        if (e.user() != null) {
            // Asks the view model for territory coordinates on each login; drawing happens in the
            // observer below.
            territoriesViewModel.getPolygonCoordinates();
            // Distinct filtering skips identical coordinate emissions, so the polygons are redrawn
            // only when the data changes. The observer is tied to this fragment's lifecycle.
            // Each refresh of the user logs in again: the polygons get one observer only.
            if (territoriesObserved) return;
            territoriesObserved = true;
            LiveDataKt.getDistinct(territoriesViewModel.getPolygonCoordinatesLiveData()).observe(this, territoryResource -> {
                if (territoryResource.getData() != null) {
                    if (territoriesViewModel.getTerritoryMap() != null && map != null) {
                        // Old territory polygons are removed from the map before redrawing, so the
                        // list keeps only the current polygons.
                        clearIncentiveTerritories();
                        // Each pair holds a territory key and its list of points; if the lookup
                        // gives null, stylePolygon uses the default colour.
                        for (Pair pair : territoryResource.getData())
                            drawPolygon(map, (List) pair.getSecond(), territoriesViewModel.getTerritoryMap().get(pair.getFirst()));
                    }
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLogout(UserDataProvider.UserLogOutEvent e) {
        clearIncentiveTerritories();
        incentiveTerritoriesPolygons.clear();
        // clear disposes every subscription held so far, including the selected-vehicle stream
        // from onCreate, and leaves the container usable for new ones.
        compositeDisposable.clear();
        new CardFragment.EventClose().post();
    }

    private void clearIncentiveTerritories() {
        // Removing each Polygon takes it off the map; clearing the list alone would leave the
        // shapes drawn.
        for (Polygon polygon : incentiveTerritoriesPolygons) {
            polygon.remove();
        }
        incentiveTerritoriesPolygons.clear();
    }

    //
    // Public events
    //

    // Animates/moves the map to the given location
    public static class EventRequestPosition {
        /**
         * Only one source is set per instance: the vehicle constructor leaves provider null and
         * resetRotation false.
         */
        private LocationDataProvider provider;
        private VehicleBase vehicleBase;
        private boolean resetRotation;

        public EventRequestPosition(VehicleBase vehicle) {
            this.vehicleBase = vehicle;
        }

        public EventRequestPosition(LocationDataProvider provider, boolean resetRotation) {
            this.provider = provider;
            this.resetRotation = resetRotation;
        }

        public LatLng getLocation() {
            // Prefers the vehicle's position, then the provider's user position, else null; with
            // null setAutoPosition updates only the bearing.
            return vehicleBase != null ? vehicleBase.getPosition() :
                    provider != null ? provider.getUserPosition() : null;
        }
    }

    public static class EventRequestNavigation {
        /**
         * Read directly by the enclosing fragment's handler.
         */
        private final CameraUpdate destination;

        public EventRequestNavigation(CameraUpdate destination) {
            this.destination = destination;
        }
    }

    //
    // Internal/utility
    //

    private void moveCamera(CameraUpdate destination, CameraMoveType type, int animationDurationMilliseconds) {
        // Set before the move starts so the camera move callbacks see the new type; the map must
        // not be null here.
        cameraMoveType = type;
        // A positive duration animates, while 0 or less jumps at once.
        if (animationDurationMilliseconds > 0)
            map.animateCamera(destination, animationDurationMilliseconds, null);
        else map.moveCamera(destination);
    }

    @SuppressLint("MissingPermission")
    private void enableLocationUpdate() {
        // Runs its setup once: after success the flag makes every later call return at once.
        if (isLocationUpdateEnabled)
            return;

        if (!isMapReady || getActivity() == null)
            return;

        // Either fine or coarse location permission is enough to show the user's location layer.
        if ((ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) ||
                (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            isLocationUpdateEnabled = true;
            map.setMyLocationEnabled(true);

            // A path controller is created once, with the user position known at that moment.
            MapPathController mapPathController = new MapPathController(map, locationProvider.getUserPosition());
            mapPathController.updatePathOnVehicleUpdate();
        }
    }

    private void moveToDefaultLocation() {
        // The zoom comes from a string resource; Float.parseFloat throws NumberFormatException if
        // it isn't a number.
        float defaultMapTerritoryZoom = Float.parseFloat(context.getResources().getString(R.string.config_map_territory_default_zoom));
        moveCamera(CameraUpdateFactory.newLatLngZoom(locationProvider.getDefaultPosition(), defaultMapTerritoryZoom),
                CameraMoveType.BY_DEFAULT_LOCATION, 0);
    }

    private void setAutoPosition(LatLng target, float bearing) {
        // The bearing is stored even when the target is null, so a later autoPosition uses it.
        targetAutoBearing = bearing;
        if (target == null) return;

        targetAutoPosition = target;
        autoPositioner.invoke();
    }

    private void autoPosition() {
        // Repeats the last request, for example after padding changes, using the stored target and
        // bearing.
        setAutoPosition(targetAutoPosition, targetAutoBearing);
    }

    private void resetAutoPosition() {
        targetAutoPosition = null;
    }

    public boolean didLoadMap() {
        return map != null;
    }

    /**
     * The button can show only while zoomed in; zoomed out it is always hidden.
     */
    public void setButtonQuickQrButtonNearbyEnabled(boolean hasAvailableCarsNearby) {
        if (binding == null) {
            return;
        }

        if (isZoomClose) {
            binding.buttonQuickQr.setVisibility(hasAvailableCarsNearby
                    ? View.VISIBLE
                    : View.GONE
            );
        } else {
            binding.buttonQuickQr.setVisibility(View.GONE);
        }
    }
}

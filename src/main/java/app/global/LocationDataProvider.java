package app.global;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.dto.LocationDTO;
import app.injection.ApplicationModule;
import app.model.UserAccount;
import app.vehicle.VehicleBase;

import com.google.android.gms.maps.model.LatLng;
import com.sysarel.fleetapi.api.FleetAPI;
import com.sysarel.fleetapi.model.Territory;
import com.sysarel.lib_logger.WunderLogger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

/**
 * Where things are: the user's position (from the platform LocationManager while position updates
 * are enabled), the operator's locations (cities) and territories from the fleet API, and the
 * distance helpers built on them. Changes are posted on the bus as
 * {@link EventUserPositionUpdate}, {@link EventLocationUpdate} and {@link EventTerritoryUpdate}.
 */
public class LocationDataProvider {

    /** Position updates are asked for at most this often and for this much movement. */
    static final long UPDATE_INTERVAL_MILLIS = 5000L;
    /**
     * Passed to requestLocationUpdates as the minimum time (ms) and minimum distance (m) between
     * updates.
     */
    static final float UPDATE_DISTANCE_METERS = 5f;

    @Inject
    protected Context context;
    @Inject
    protected EventBus bus;
    @Inject
    protected FleetAPI fleetAPI;
    @Inject
    protected WunderLogger log;

    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Volatile so readers on other threads see the latest position. Readers copy it to a local
     * before checking for null.
     */
    private volatile LatLng userPosition = null;
    /**
     * Empty means not loaded yet or the load failed. getLocationsList and updateTerritories start
     * a load then.
     */
    private List<LocationDTO> locations = Collections.emptyList();
    private List<Territory> territories = Collections.emptyList();

    /**
     * True once at least one provider took the listener.
     */
    private boolean isUpdating = false;
    /**
     * Set only when a pause actually stopped running updates, so resume never starts updates that
     * were not on.
     */
    private boolean isPaused = false;
    /**
     * Keeps repeated calls from starting parallel location loads.
     */
    private boolean isLoadingLocations = false;

    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(@NonNull Location location) {
            setUserPosition(new LatLng(location.getLatitude(), location.getLongitude()));
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(@NonNull String provider) {
        }

        @Override
        public void onProviderDisabled(@NonNull String provider) {
        }
    };

    public LocationDataProvider() {
        ApplicationModule.getAggregatorEntryPoint().inject(this);
        // Loading starts at once, so the list is usually there before the first screen asks.
        loadLocations();
    }

    // region Headers

    /**
     * Headers that tell the backend the user's language and region, e.g. "de-DE".
     */
    public static Map<String, String> getLocaleHeader() {
        Map<String, String> headers = new HashMap<>();
        Locale locale = Locale.getDefault();
        // toLanguageTag gives the hyphenated form "de-DE"; Locale.toString would give "de_DE".
        headers.put("Accept-Language", locale.toLanguageTag());
        return headers;
    }

    // endregion

    // region User position

    @Nullable
    public LatLng getUserPosition() {
        return userPosition;
    }

    public boolean isUserPositionAvailable() {
        return userPosition != null;
    }

    void setUserPosition(@Nullable LatLng position) {
        userPosition = position;
        // Posted on every set, even for an unchanged position. A null position is posted when it
        // became unknown.
        bus.post(new EventUserPositionUpdate(position));
    }

    /**
     * Starts position updates (needs the location permission; without it nothing happens and the
     * position stays unknown). The last known position is used at once when there is one.
     */
    public void setPositionUpdateEnabled(Activity activity) {
        // Clears a pending pause, so a later resume does not start the updates a second time.
        isPaused = false;
        startUpdates();
    }

    /** Stops position updates for good; the position becomes unknown. */
    public void setPositionUpdateDisabled(Activity activity) {
        // Clears a pending pause, so a later resume cannot restart updates that were turned off.
        isPaused = false;
        stopUpdates();
        // Null is posted only when a position was known, so listeners get no repeated "unknown".
        if (userPosition != null) {
            setUserPosition(null);
        }
    }

    /** Stops position updates while the app is in the background; the last position is kept. */
    public void setPositionUpdatePaused(Activity activity) {
        // Pausing only marks the state when updates were running; otherwise resume stays a no-op.
        if (isUpdating) {
            stopUpdates();
            isPaused = true;
        }
    }

    /** Restarts paused position updates; updates that were never enabled stay off. */
    public void setPositionUpdateResumed(Activity activity) {
        if (isPaused) {
            isPaused = false;
            startUpdates();
        }
    }

    private boolean hasLocationPermission() {
        // Either fine or coarse location is enough to start.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    @SuppressWarnings("MissingPermission")
    private void startUpdates() {
        // Keeps the listener from being registered twice.
        if (isUpdating) return;
        if (!hasLocationPermission()) {
            log.debug("Position updates not started: no location permission");
            return;
        }
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) return;

        Location lastKnown = null;
        // getProviders(true) lists only enabled providers. The passive provider is skipped because
        // it only relays fixes that other providers make.
        for (String provider : locationManager.getProviders(true)) {
            if (LocationManager.PASSIVE_PROVIDER.equals(provider)) continue;
            try {
                Location candidate = locationManager.getLastKnownLocation(provider);
                // The newest last-known fix across all providers wins, going by fix time.
                if (candidate != null && (lastKnown == null || candidate.getTime() > lastKnown.getTime())) {
                    lastKnown = candidate;
                }
                // Callbacks run on the main looper, so setUserPosition and the bus post happen on
                // the main thread.
                locationManager.requestLocationUpdates(provider, UPDATE_INTERVAL_MILLIS, UPDATE_DISTANCE_METERS,
                        locationListener, Looper.getMainLooper());
                // When every provider fails, this stays false and a later start tries again.
                isUpdating = true;
            } catch (SecurityException | IllegalArgumentException e) {
                // Caught per provider, so one failing provider does not stop the others.
                log.error("Position updates from " + provider + " failed", e);
            }
        }
        if (lastKnown != null) {
            setUserPosition(new LatLng(lastKnown.getLatitude(), lastKnown.getLongitude()));
        }
    }

    private void stopUpdates() {
        if (!isUpdating) return;
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager != null) {
            // One call unregisters the listener from all providers.
            locationManager.removeUpdates(locationListener);
        }
        isUpdating = false;
    }

    /** Stops updates and pending requests (MainActivity.onDestroy). */
    public void destroy() {
        stopUpdates();
        isPaused = false;
        // clear (not dispose) cancels pending loads but keeps the container usable for later
        // loads.
        disposables.clear();
        // The cancelled load never reports back. Without this reset, loadLocations would stay
        // blocked for good.
        isLoadingLocations = false;
    }

    // endregion

    // region Distances

    /**
     * @return metres between the user and the position, or null while either is unknown
     */
    @Nullable
    public Double getDistanceMetersFromUser(@Nullable LatLng position) {
        // A local copy, so the null check and the distance use the same position.
        LatLng user = userPosition;
        if (user == null || position == null) return null;
        return distanceMeters(user, position);
    }

    /**
     * True when the user is known to be at most maxDistanceMeters from the vehicle.
     */
    public boolean isWithinReach(@Nullable VehicleBase vehicle, double maxDistanceMeters) {
        if (vehicle == null) return false;
        Double distance = getDistanceMetersFromUser(vehicle.getPosition());
        // An unknown distance counts as out of reach.
        return distance != null && distance <= maxDistanceMeters;
    }

    public static double distanceMeters(@NonNull LatLng from, @NonNull LatLng to) {
        // distanceBetween writes the distance in metres to result[0]. One slot is enough because
        // bearings are not needed.
        float[] result = new float[1];
        Location.distanceBetween(from.latitude, from.longitude, to.latitude, to.longitude, result);
        return result[0];
    }

    /**
     * "850 m" below one kilometre, "1.2 km" from there on (one decimal below 10 km).
     */
    public String formatDistance(double meters) {
        // Examples: 850.4 gives "850 m", 999.6 gives "1000 m" after rounding, 1234 gives "1.2 km",
        // 9960 gives "10.0 km", 12500 gives "13 km". The decimal separator follows the default
        // locale, e.g. "1,2 km".
        if (meters < 1000) {
            return String.format(Locale.getDefault(), "%d m", Math.round(meters));
        } else if (meters < 10000) {
            return String.format(Locale.getDefault(), "%.1f km", meters / 1000.0);
        } else {
            return String.format(Locale.getDefault(), "%d km", Math.round(meters / 1000.0));
        }
    }

    // endregion

    // region Locations and territories

    public List<LocationDTO> getLocationsList() {
        // Returns the current list at once, possibly empty. The loaded list arrives with
        // EventLocationUpdate.
        if (locations.isEmpty()) {
            loadLocations();
        }
        return locations;
    }

    /** The locations offered in the city picker (those not hidden from the selector). */
    public List<LocationDTO> getLocationsPickerList() {
        List<LocationDTO> picker = new ArrayList<>();
        for (LocationDTO location : getLocationsList()) {
            if (location.getShowInLocationSelector()) {
                picker.add(location);
            }
        }
        return picker;
    }

    /** The user's home location, or null for no user or an unknown location. */
    @Nullable
    public LocationDTO getUserLocation(@Nullable UserAccount user) {
        if (user == null) return null;
        return findLocation(getLocationsList(), user.getLocationId());
    }

    /** The location the vehicle belongs to, or null when it is none of the given ones. */
    @Nullable
    public LocationDTO getVehicleLocation(@Nullable List<LocationDTO> locations, @Nullable VehicleBase vehicle) {
        if (locations == null || vehicle == null) return null;
        Number locationId = vehicle.getLocationId();
        // Vehicles may carry no location id, and those match no location.
        if (locationId == null) return null;
        return findLocation(locations, locationId.longValue());
    }

    @Nullable
    private static LocationDTO findLocation(List<LocationDTO> locations, long locationId) {
        for (LocationDTO location : locations) {
            if (location.getLocationId() == locationId) {
                return location;
            }
        }
        return null;
    }

    /**
     * Where the map starts when the user position is unknown: the default location, else the
     * first one, else 0,0.
     */
    @NonNull
    public LatLng getDefaultPosition() {
        List<LocationDTO> list = getLocationsList();
        for (LocationDTO location : list) {
            // The first location marked default wins.
            if (location.isDefault()) return location.getPosition();
        }
        if (!list.isEmpty()) return list.get(0).getPosition();
        // Used while no locations are loaded, e.g. before the first load finished or after it
        // failed.
        return new LatLng(0, 0);
    }

    public List<Territory> getTerritoryList() {
        return territories;
    }

    /** Reloads the territories (and the locations when none are loaded yet). */
    public void updateTerritories() {
        if (locations.isEmpty()) {
            loadLocations();
        }
        disposables.add(fleetAPI.getTerritory().getTerritories()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // A null result is stored as an empty list, so the getter never returns null.
                    territories = result != null ? result : Collections.emptyList();
                    bus.post(new EventTerritoryUpdate());
                }, throwable -> log.error("Loading territories failed", throwable)));
    }

    private void loadLocations() {
        if (isLoadingLocations) return;
        isLoadingLocations = true;
        // Results are observed on the main thread, so these fields are written there.
        disposables.add(fleetAPI.getLocation().getLocations()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // The flag is reset on both outcomes, so a later call can try again.
                    isLoadingLocations = false;
                    // A new list is built and swapped in whole, so readers never see it half
                    // filled.
                    List<LocationDTO> loaded = new ArrayList<>();
                    if (result != null) {
                        for (com.sysarel.fleetapi.model.Location location : result) {
                            loaded.add(new LocationDTO(location));
                        }
                    }
                    locations = loaded;
                    bus.post(new EventLocationUpdate());
                }, throwable -> {
                    isLoadingLocations = false;
                    log.error("Loading locations failed", throwable);
                }));
    }

    // endregion

    /** The user position changed; position is null when it became unknown. */
    public static class EventUserPositionUpdate {
        @Nullable
        public final LatLng position;

        public EventUserPositionUpdate(@Nullable LatLng position) {
            this.position = position;
        }
    }

    /** The locations were (re)loaded. */
    public static class EventLocationUpdate {
    }

    /** The territories were (re)loaded. */
    public static class EventTerritoryUpdate {
    }
}

/*
 * Tests MapMarkerController against the map of a MapView hosted in a Hilt test activity, reading
 * the placed markers through MapContents. Setup waits for getMapAsync to deliver the map, builds
 * the controller on it and switches car display on. Each test then moves the camera with zoom,
 * passes vehicles to update and idles the main looper so that marker fades finish. shown then
 * lists every marker as tag@lat,lon. All vehicles sit due north of one fixed point, so the zoom
 * level alone decides whether cars get their own markers or share a cluster.
 */
package app.map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import app.LocalServerApp;
import app.vehicle.dto.VehicleDTO;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapContents;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.Gson;
import com.sysarel.common.testcomponents.HiltTestActivity;
import com.sysarel.fleetapi.model.Vehicle;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The vehicle markers the controller puts on the (stand-in) map. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalServerApp.class)
public class MapMarkerControllerTest {

    /**
     * All cars and camera moves are placed relative to this point, and cars differ from it only in
     * latitude.
     */
    private static final LatLng ALEX = new LatLng(52.5219, 13.4132);

    private MapView view;
    private GoogleMap map;
    private MapMarkerController controller;

    @Before
    public void setUp() {
        HiltTestActivity activity = Robolectric.buildActivity(HiltTestActivity.class).setup().get();
        view = new MapView(activity);
        activity.setContentView(view);
        // The callback stores the map; idle(0) runs the main-looper tasks due now, so map is set
        // before the controller is built.
        view.getMapAsync(ready -> map = ready);
        idle(0);
        controller = new MapMarkerController(map);
        // Car display starts switched on, so each test begins with cars visible, and one test
        // turns them off and on again.
        controller.update(map, MapMarkerController.FLAG_DISPLAY_CARS);
    }

    @After
    public void tearDown() throws Exception {
        ((LocalServerApp) RuntimeEnvironment.getApplication()).stop();
    }

    /** A vehicle as the backend sends it; state 3 is not reservable. */
    private static VehicleDTO car(long id, double north, int state) {
        // Gson reads the unquoted JSON names leniently; north is added to the fixed latitude, so
        // north 0.004 gives 52.5259.
        return new VehicleDTO(new Gson().fromJson("{carId:" + id + ",lat:" + (ALEX.latitude + north)
                + ",lon:" + ALEX.longitude + ",reservationState:" + state + "}", Vehicle.class));
    }

    /** Lets the markers' fade animations run for that many seconds. */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private void zoom(float zoom) {
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(ALEX, zoom));
        idle(0);
    }

    private List<String> shown() {
        List<String> shown = new ArrayList<>();
        for (Marker marker : MapContents.markers(view)) {
            LatLng at = marker.getPosition();
            // Locale.ROOT keeps the decimal separator a dot whatever the default locale is; a
            // marker without a tag prints as null.
            shown.add(String.format(Locale.ROOT, "%s@%.4f,%.4f", marker.getTag(), at.latitude, at.longitude));
        }
        return shown;
    }

    @Test
    public void carsApartGetOneMarkerEachAndCloseTogetherAtAFarZoomOneCluster() {
        // car 3 is not reservable and gets no marker
        List<VehicleDTO> cars = Arrays.asList(car(1, 0, 0), car(2, 0.004, 0), car(3, 0.002, 3));
        zoom(17);
        controller.update(map, cars);
        idle(2);
        // At zoom 17, cars 0.004 degrees apart each get a marker tagged car_ plus their id.
        assertEquals(Arrays.asList("car_1@52.5219,13.4132", "car_2@52.5259,13.4132"), shown());

        zoom(9);
        controller.update(map, cars);
        idle(2);
        // At zoom 9 the two reservable cars become one untagged marker at 52.5239, halfway between
        // 52.5219 and 52.5259.
        assertEquals(Arrays.asList("null@52.5239,13.4132"), shown());
    }

    @Test
    public void aVehicleLeftOutOfAnUpdateLosesItsMarker() {
        zoom(17);
        controller.update(map, Arrays.asList(car(1, 0, 0), car(2, 0.004, 0)));
        idle(2);
        // Car 2 is missing from this update, so its marker has to be removed and must not linger.
        controller.update(map, Arrays.asList(car(1, 0, 0)));
        idle(2);
        assertEquals(Arrays.asList("car_1@52.5219,13.4132"), shown());
    }

    @Test
    public void carsHiddenByTheDisplayFlagsComeBackWhenShownAgain() {
        zoom(17);
        controller.update(map, Arrays.asList(car(1, 0, 0)));
        idle(2);
        controller.update(map, MapMarkerController.FLAG_DISPLAY_NONE);
        idle(2);
        assertEquals(0, shown().size());
        controller.update(map, MapMarkerController.FLAG_DISPLAY_CARS);
        idle(2);
        // Car 1 reappears without a new vehicle update, so hiding with FLAG_DISPLAY_NONE keeps the
        // vehicles known to the controller.
        assertEquals(Arrays.asList("car_1@52.5219,13.4132"), shown());
    }

    @Test
    public void tappingAClusterZoomsIn() {
        zoom(9);
        controller.update(map, Arrays.asList(car(1, 0, 0), car(2, 0.004, 0)));
        idle(2);
        // With two close cars at zoom 9, the map holds a single marker, which is the cluster.
        Marker cluster = MapContents.markers(view).get(0);
        Point at = map.getProjection().toScreenLocation(cluster.getPosition());
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same time and place form a tap, placed 5 px above the cluster's
        // projected screen position.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at.x, at.y - 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, at.x, at.y - 5, 0));
        idle(2);
        // The tap raises the zoom from 9 to 11 and centres the camera on the cluster.
        assertEquals(11f, map.getCameraPosition().zoom, 0.01f);
        assertEquals(cluster.getPosition(), map.getCameraPosition().target);
    }
}

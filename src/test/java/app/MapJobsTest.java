package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.DialogFragment;
import androidx.navigation.fragment.NavHostFragment;
import com.google.android.gms.maps.MapContents;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.Polyline;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sysarel.fleetapi.model.Territory;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import standin.camera.StandInCamera;

/**
 * The map's jobs from the start: zones, cities and locate; points of interest; the nearby list;
 * the QR reader and the typed vehicle code; the HUD message of a car that became unavailable (for a
 * logged-in user); the walking route; the support prompt.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", application = Launch.StandInApplication.class)
public class MapJobsTest {

    /** Where the device is: about 130 m from the stand-in's car 101 at Alexanderplatz. */
    static final LatLng DEVICE = new LatLng(52.5215, 13.4115);

    @After
    public void stopBackend() {
        Launch.StandInApplication.backend.shutdown();
    }

    /** The device's location through Robolectric's location shadows, location and camera permitted. */
    static void deviceAt(LatLng position) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(position.latitude);
        location.setLongitude(position.longitude);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
    }

    static Launch.Started launchAtDevice() throws Exception {
        deviceAt(DEVICE);
        return Launch.launch();
    }

    static View root(Activity main) {
        return main.getWindow().getDecorView();
    }

    /** The fragment that the panel's nav host shows. */
    static Fragment panel(Activity main) {
        NavHostFragment host = (NavHostFragment) ((FragmentActivity) main).getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment_panel);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** Taps the shown view with that text (or the clickable view around it). */
    static void tapText(View root, String text) throws InterruptedException {
        Login.tapText(root, text);
        Launch.waitFor(() -> false, 1_000);
    }

    /** The user drags the map by that many pixels. */
    static void drag(Activity main, int dx, int dy) throws InterruptedException {
        MapView map = Launch.mapView(main);
        float x = map.getWidth() / 2f, y = map.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            map.dispatchTouchEvent(MotionEvent.obtain(now, now + 20 * i, MotionEvent.ACTION_MOVE, x + dx * i / 5f, y + dy * i / 5f, 0));
        }
        map.dispatchTouchEvent(MotionEvent.obtain(now, now + 120, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        Launch.waitFor(() -> false, 1_500);
    }

    static View latestDialog() {
        return org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    static List<String> shownCarTags(Activity main) {
        List<String> tags = new ArrayList<>();
        for (Marker marker : Launch.shownCars(main)) tags.add(String.valueOf(marker.getTag()));
        return tags;
    }

    /** Job 15: zones as polygons, markers after the backend's vehicle states, locate, city carousel. */
    @Test
    public void mapShowsZonesFollowsVehiclesLocatesAndMovesToCityPicked() throws Exception {
        Activity main = launchAtDevice().main;
        MapView view = Launch.mapView(main);
        List<String> zones = new ArrayList<>();
        for (Polygon polygon : MapContents.polygons(view)) {
            if (polygon.getTag() instanceof Territory) zones.add(((Territory) polygon.getTag()).getTitle());
        }
        assertTrue(zones.toString(), zones.contains("Berlin business area") && zones.contains("Pariser Platz"));
        // car 105 has too little energy to be reserved: the backend says so and the map leaves it out
        assertTrue(shownCarTags(main).toString(), shownCarTags(main).contains("car_101") && !shownCarTags(main).contains("car_105"));

        Launch.StandInApplication.backend.setCarState(101, 3); // the operator takes it out of service
        drag(main, -40, 0);
        Launch.waitFor(() -> !shownCarTags(main).contains("car_101"), 5_000);
        assertFalse(shownCarTags(main).toString(), shownCarTags(main).contains("car_101"));

        drag(main, -300, 300);
        main.findViewById(R.id.nav_button_locate).performClick();
        Launch.waitFor(() -> false, 1_500);
        LatLng target = MapContents.map(view).getCameraPosition().target;
        assertEquals(DEVICE.latitude, target.latitude, 1e-4);
        assertEquals(DEVICE.longitude, target.longitude, 1e-4);

        // zoomed out, the city carousel shows; picking Potsdam moves the camera there
        MapContents.map(view).moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(DEVICE, 8));
        Launch.waitFor(() -> false, 1_500);
        tapText(root(main), "Potsdam");
        Launch.waitFor(() -> false, 1_500);
        target = MapContents.map(view).getCameraPosition().target;
        assertEquals(52.3997, target.latitude, 1e-3);
        assertEquals(13.0492, target.longitude, 1e-3);

        // the map screen, once destroyed, lets its marker controller go off the event bus
        Fragment mapHost = ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_map);
        app.map.MapFragment mapScreen = (app.map.MapFragment) mapHost.getChildFragmentManager().getFragments().get(0);
        java.lang.reflect.Field controllerField = app.map.MapFragment.class.getDeclaredField("markerController");
        controllerField.setAccessible(true);
        Object controller = controllerField.get(mapScreen);
        java.lang.reflect.Field busField = app.map.MapFragment.class.getDeclaredField("bus");
        busField.setAccessible(true);
        org.greenrobot.eventbus.EventBus bus = (org.greenrobot.eventbus.EventBus) busField.get(mapScreen);
        assertTrue(bus.isRegistered(controller));
        mapHost.getChildFragmentManager().beginTransaction().remove(mapScreen).commitNow();
        assertFalse(bus.isRegistered(controller));
    }

    /** Job 16: a point of interest's marker opens its details from the backend. */
    @Test
    public void pointOfInterestMarkerOpensItsDetails() throws Exception {
        Activity main = launchAtDevice().main;
        Marker poi = null; // the charging station stands at 52.5231, 13.4110 on the backend
        for (Marker marker : Launch.shownMarkers(main)) if (marker.getPosition().equals(new LatLng(52.5231, 13.4110))) poi = marker;
        assertNotNull("the charging station's marker", poi);
        Launch.tap(main, poi);
        assertTrue(panel(main) instanceof app.fragment.PointOfInterestDetailFragment);
        List<String> texts = Launch.texts(root(main));
        assertTrue(texts.toString(), texts.contains("Charging station Alexanderplatz")
                && texts.contains("Alexanderstraße 7") && texts.contains("Eight fast chargers, free for rentals."));
    }

    /** Job 17: the nearby button lists the available vehicles, nearest first; a row opens that car's card. */
    @Test
    public void nearbyListShowsAvailableVehiclesNearestFirstAndOpensCard() throws Exception {
        Activity main = launchAtDevice().main;
        main.findViewById(R.id.nav_button_nearby).performClick();
        Launch.waitFor(() -> Launch.texts(root(main)).contains("B-SH 102E"), 5_000);
        assertTrue(panel(main) instanceof app.fragment.NearbyVehiclesFragment);
        List<String> plates = new ArrayList<>();
        for (String text : Launch.texts(root(main))) if (text.startsWith("B-SH")) plates.add(text);
        // 101 is about 130 m away, 102 about 1.6 km; 103 and 104 are more than 2 km away, 105 cannot be reserved
        assertEquals("[B-SH 101E, B-SH 102E]", plates.toString());
        tapText(root(main), "B-SH 102E");
        Launch.waitFor(() -> false, 1_500);
        assertTrue(Launch.texts(root(main)).toString(), Launch.texts(root(main)).contains("B-SH 102E"));
        assertFalse(panel(main) instanceof app.fragment.NearbyVehiclesFragment);
    }

    /** A QR code of the text, black on white, as printed on a vehicle. */
    static Bitmap qrCode(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        Bitmap picture = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 240; y++) for (int x = 0; x < 240; x++) picture.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
        return picture;
    }

    /** Job 18: QR button, intro, reader: a vehicle's QR code in front of the camera or its typed code opens its card; an unknown code gets the app's message. */
    @Test
    public void qrCodeOrTypedVehicleCodeOpensItsCard() throws Exception {
        Activity main = launchAtDevice().main;
        main.findViewById(R.id.nav_button_reader).performClick();
        Launch.waitFor(() -> panel(main) instanceof app.fragment.qrscanner.QrIntroFragment, 3_000);
        main.findViewById(R.id.buttonNext).performClick();
        Launch.waitFor(() -> panel(main) instanceof app.fragment.qrscanner.QrReaderFragment, 3_000);
        try {
            StandInCamera.setInView(qrCode("sharing:102"));
            Launch.waitFor(() -> Launch.texts(root(main)).contains("B-SH 102E"), 5_000);
        } finally {
            StandInCamera.setInView(null);
        }
        assertTrue(Launch.texts(root(main)).toString(), Launch.texts(root(main)).contains("B-SH 102E"));
        assertFalse(panel(main) instanceof app.fragment.qrscanner.QrReaderFragment);

        main.findViewById(R.id.nav_button_reader).performClick(); // the intro was seen
        Launch.waitFor(() -> panel(main) instanceof app.fragment.qrscanner.QrReaderFragment, 3_000);
        View manual = main.findViewById(R.id.qrReaderButtonManual);
        manual.performClick();
        android.widget.EditText code = main.findViewById(R.id.qrReaderInputVehicle).findViewById(R.id.input_field);
        code.setText("999");
        manual.performClick();
        String notFound = main.getString(R.string.error_message_car_not_found);
        Launch.waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null && Launch.texts(latestDialog()).contains(notFound), 5_000);
        AccountTest.assertShows(latestDialog(), notFound);
        tapText(latestDialog(), main.getString(R.string.alert_error_button_dismiss));
        code.setText("103");
        manual.performClick();
        Launch.waitFor(() -> Launch.texts(root(main)).contains("B-SH 103E"), 5_000);
        assertTrue(Launch.texts(root(main)).toString(), Launch.texts(root(main)).contains("B-SH 103E"));
    }

    /** Job 38: the selected car is taken out of service while a logged-in user looks at its card: the card closes and the HUD says so. */
    @Test
    public void carTakenOutOfServiceClosesCardWithHudMessage() throws Exception {
        Activity main = launchAtDevice().main;
        Login.logIn(main);
        Launch.tap(main, RentalExtrasTest.car(main, 101));
        assertTrue(Launch.texts(root(main)).toString(), Launch.texts(root(main)).contains("B-SH 101E"));

        Launch.StandInApplication.backend.setCarState(101, 3); // the operator takes it out of service
        String message = main.getString(R.string.error_message_car_not_active);
        Launch.waitFor(() -> Launch.texts(root(main)).contains(message), 12_000);
        List<String> texts = Launch.texts(root(main));
        assertTrue(texts.toString(), texts.contains(message) && !texts.contains("B-SH 101E"));
    }

    /** Job 19: with the device's location known and a car selected, the walking route is drawn. */
    @Test
    public void walkingRouteFromDeviceToSelectedCar() throws Exception {
        Activity main = launchAtDevice().main;
        MapView view = Launch.mapView(main);
        Marker car = null;
        for (Marker marker : Launch.shownCars(main)) if ("car_101".equals(marker.getTag())) car = marker;
        Launch.tap(main, car);
        Launch.waitFor(() -> !MapContents.polylines(view).isEmpty(), 8_000);
        List<LatLng> route = MapContents.polylines(view).get(0).getPoints();
        assertEquals(DEVICE.latitude, route.get(0).latitude, 1e-5);
        assertEquals(DEVICE.longitude, route.get(0).longitude, 1e-5);
        assertEquals(car.getPosition().latitude, route.get(route.size() - 1).latitude, 1e-5);
        assertEquals(car.getPosition().longitude, route.get(route.size() - 1).longitude, 1e-5);
    }

    /** Job 20: the top bar's service button offers call, e-mail and FAQ with the configuration's number and address. */
    @Test
    public void serviceButtonCallsMailsOrOpensFaq() throws Exception {
        Activity main = launchAtDevice().main;
        app.topbar.TopBarView bar = main.findViewById(R.id.topbar_main);
        View service = bar.findViewById(bar.getButtonRight() == app.topbar.TopBarView.ButtonType.CALL_SERVICE
                ? R.id.toolbar_button_right : R.id.toolbar_button_left);

        service.performClick();
        Launch.waitFor(() -> false, 1_000);
        List<String> offered = Launch.texts(latestDialog());
        assertTrue(offered.toString(), offered.contains(main.getString(R.string.support_alert_info))
                && offered.contains("Call") && offered.contains("E-mail") && offered.contains("FAQ")
                && !offered.contains("Damage report"));
        tapText(latestDialog(), "Call");
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("+49 30 1234567", call.getData().getSchemeSpecificPart());

        service.performClick();
        Launch.waitFor(() -> false, 1_000);
        tapText(latestDialog(), "E-mail");
        Intent chooser = shadowOf(main).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("support@sharing.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        service.performClick();
        Launch.waitFor(() -> false, 1_000);
        tapText(latestDialog(), "FAQ");
        Launch.waitFor(() -> false, 1_000);
        assertTrue(String.valueOf(panel(main)), panel(main) instanceof app.fragment.WebFragment);
    }
}

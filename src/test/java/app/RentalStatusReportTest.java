package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;
import app.common.FleetLocalConfig;
import com.sysarel.businesscomponents.camera.CameraDialog;
import java.util.ArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import standin.FleetBackend;

/**
 * The vehicle status report (jobs 23 and 25) from the start as the logged-in seed user, run as a
 * build whose FleetLocalConfig has it on (this build's resources lack its bools): the pictures
 * before the car opens or after the rental's end, the report sent to the backend, then the SMS
 * code or the rating.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", application = Launch.StandInApplication.class)
public class RentalStatusReportTest {

    /**
     * The BUILD flags are held on a static, so they can outlive this test. Clearing them keeps the
     * report switched off for whatever runs next.
     */
    @After
    public void stopBackend() {
        Launch.StandInApplication.BUILD.clear();
        Launch.StandInApplication.backend.shutdown();
    }

    private static FleetBackend backend() {
        return Launch.StandInApplication.backend;
    }

    @Test
    public void beforeTheRentalTheStatusReportIsSentThenTheCarOpens() throws Exception {
        // These go in before start(), so the report is already on in the build the app launches
        // into.
        Launch.StandInApplication.BUILD.put(FleetLocalConfig.KEY_STATUS_REPORT_BEFORE_RENTAL, true);
        // This picture count must match the counts passed to takePictures and sendReport below.
        Launch.StandInApplication.BUILD.put(FleetLocalConfig.KEY_STATUS_REPORT_BEFORE_RENTAL_PICTURES, 2);
        MapJobsTest.deviceAt(RentalEndTest.INSIDE); // also grants the camera
        Activity main = RentalTest.start();
        RentalTest.openCard(main);
        RentalTest.reserve(main);
        RentalTest.swipePastLicenceQuestion(main);
        // the checks reach the report: the camera over it takes both pictures, the report lists them
        Launch.waitFor(() -> camera(main) != null, 10_000);
        takePictures(main, 2);
        sendReport(main, 2);
        View code = Login.awaitCodeDialog();
        Login.typeCode(code, backend().sentCode(FleetBackend.USER_PHONE));
        Launch.waitFor(() -> RentalTest.shownText(main, main.getString(R.string.card_rental_button_end)), 10_000);
        assertTrue(RentalTest.texts(main).toString(), RentalTest.shownText(main, main.getString(R.string.card_rental_button_end)));
        long reservation = RentalEndTest.lastRental(main).get("reservationId").getAsLong();
        assertOneReportWithTwoPictures(reservation);
    }

    @Test
    public void afterTheEndTheStatusReportIsSentThenTheRatingShows() throws Exception {
        Launch.StandInApplication.BUILD.put(FleetLocalConfig.KEY_STATUS_REPORT_AFTER_RENTAL, true);
        Launch.StandInApplication.BUILD.put(FleetLocalConfig.KEY_STATUS_REPORT_AFTER_RENTAL_PICTURES, 2);
        MapJobsTest.deviceAt(RentalEndTest.INSIDE);
        Activity main = RentalTest.start();
        long car = RentalTest.openCard(main);
        RentalTest.rent(main);
        long reservation = RentalEndTest.lastRental(main).get("reservationId").getAsLong();
        NavController panel = Navigation.findNavController(main, R.id.nav_host_fragment_panel);
        RentalEndTest.swipeToEnd(main);

        // the rental has ended; the camera over the report takes both pictures, the report is sent
        Launch.waitFor(() -> camera(main) != null, 10_000);
        // The car is already free here (0, as after a cancel) while the report still shows. The
        // after-rental report comes after the end, not before it.
        assertEquals(0, backend().carState(car));
        assertEquals(R.id.fragmentVehicleStatusReport, panel.getCurrentDestination().getId());
        takePictures(main, 2);
        sendReport(main, 2);
        assertOneReportWithTwoPictures(reservation);

        // then the served trip survey's invitation (not now) and the five-star rating
        String notNowSurvey = main.getString(R.string.survey_intro_skip);
        Launch.waitFor(() -> RentalEndTest.dialogShows(notNowSurvey), 10_000);
        Login.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), notNowSurvey);
        Launch.waitFor(() -> panel.getCurrentDestination().getId() == R.id.ratingFragment, 10_000);
        // This condition never holds, so it waits the full second. A late navigation would have
        // moved the panel on before the assert below.
        Launch.waitFor(() -> false, 1_000);
        assertEquals(R.id.ratingFragment, panel.getCurrentDestination().getId());
        assertTrue(main.findViewById(R.id.five_star_rating_button_rating_4).isShown());
    }

    @Test
    public void backOnTheReportAfterTheEndLeavesIt() throws Exception {
        Launch.StandInApplication.BUILD.put(FleetLocalConfig.KEY_STATUS_REPORT_AFTER_RENTAL, true);
        Launch.StandInApplication.BUILD.put(FleetLocalConfig.KEY_STATUS_REPORT_AFTER_RENTAL_PICTURES, 2);
        MapJobsTest.deviceAt(RentalEndTest.INSIDE);
        Activity main = RentalTest.start();
        RentalTest.openCard(main);
        RentalTest.rent(main);
        NavController panel = Navigation.findNavController(main, R.id.nav_host_fragment_panel);
        RentalEndTest.swipeToEnd(main);
        Launch.waitFor(() -> camera(main) != null, 10_000);
        takePictures(main, 2);
        assertEquals(R.id.fragmentVehicleStatusReport, panel.getCurrentDestination().getId());

        // no reservation is left to cancel: back leaves the report
        ((FragmentActivity) main).getOnBackPressedDispatcher().onBackPressed();
        Launch.waitFor(() -> panel.getCurrentDestination().getId() != R.id.fragmentVehicleStatusReport, 5_000);
        assertNotEquals(R.id.fragmentVehicleStatusReport, panel.getCurrentDestination().getId());
    }

    /** The report lists the pictures taken, each with its title; Send report goes out with the placeholder note. */
    private static void sendReport(Activity main, int pictures) throws Exception {
        View root = main.getWindow().getDecorView();
        // The button can exist before it takes clicks, so the wait needs it both present and
        // enabled.
        Launch.waitFor(() -> main.findViewById(R.id.vehicleStatusReportButtonSubmit) != null && main.findViewById(R.id.vehicleStatusReportButtonSubmit).isEnabled(), 5_000);
        RecyclerView list = main.findViewById(R.id.vehicleStatusReportList);
        // The list has one row per picture taken.
        assertEquals(pictures, list.getAdapter().getItemCount());
        assertTrue(Launch.texts(root).toString(), Launch.texts(root).contains(main.getString(R.string.vehicle_status_report_summary_title)));
        assertTrue(Launch.texts(root).toString(), Launch.texts(root).contains("Left side"));
        main.findViewById(R.id.vehicleStatusReportButtonSubmit).performClick();
        // The list leaves the window once the report is gone from the screen. The backend checks
        // that follow rely on the send having finished.
        Launch.waitFor(() -> main.findViewById(R.id.vehicleStatusReportList) == null, 10_000);
    }

    /** The stand-in holds one report for the reservation, with both pictures. */
    private static void assertOneReportWithTwoPictures(long reservation) {
        assertEquals(1, backend().reports(reservation).size());
        // The report body is a string. "\"images\":2" means both pictures went with it, and the
        // message shows the whole body on failure.
        assertTrue(backend().reports(reservation).get(0), backend().reports(reservation).get(0).contains("\"images\":2"));
    }

    /** Takes [count] pictures with the camera stand-in, waiting after each until the next step or the dialog closes. */
    private static void takePictures(Activity main, int count) throws Exception {
        for (int i = 0; i < count; i++) {
            // The dialog is looked up again on each pass because the earlier pass may have left a
            // later step showing.
            Dialog dialog = camera(main);
            assertNotNull(dialog);
            View take = dialog.findViewById(R.id.cameraViewButtonTake);
            Launch.waitFor(() -> take.isShown(), 5_000);
            take.performClick();
            // This condition never holds, so it waits 1.5 s for the camera to move to its next
            // step.
            Launch.waitFor(() -> false, 1_500);
        }
        // After the last picture the dialog is expected to close by itself.
        Launch.waitFor(() -> camera(main) == null, 5_000);
        assertEquals(null, camera(main));
    }

    /** The camera dialog while it shows. */
    private static Dialog camera(Activity main) {
        // Only a dialog that is currently showing counts. A CameraDialog still attached after
        // dismissal gives null.
        for (DialogFragment f : RentalTest.dialogFragments(((FragmentActivity) main).getSupportFragmentManager(), new ArrayList<>())) {
            if (f instanceof CameraDialog && f.getDialog() != null && f.getDialog().isShowing()) return f.getDialog();
        }
        return null;
    }
}

package app;

import static org.junit.Assert.assertEquals;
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
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import standin.FleetBackend;

/**
 * The vehicle status report (job 25) from the start as the logged-in seed user, run as a build
 * whose FleetLocalConfig has it on (this build's resources lack its bools): the pictures after
 * the rental's end, the report sent to the backend, then the rating.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", application = Launch.StandInApplication.class)
public class RentalStatusReportTest {

    @After
    public void stopBackend() {
        Launch.StandInApplication.BUILD.clear();
        Launch.StandInApplication.backend.shutdown();
    }

    private static FleetBackend backend() {
        return Launch.StandInApplication.backend;
    }

    @Test
    public void afterTheEndTheStatusReportIsSentThenTheRatingShows() throws Exception {
        Launch.StandInApplication.BUILD.put(FleetLocalConfig.KEY_STATUS_REPORT_AFTER_RENTAL, true);
        Launch.StandInApplication.BUILD.put(FleetLocalConfig.KEY_STATUS_REPORT_AFTER_RENTAL_PICTURES, 2);
        MapJobsTest.deviceAt(RentalEndTest.INSIDE); // also grants the camera
        Activity main = RentalTest.start();
        long car = RentalTest.openCard(main);
        RentalTest.rent(main);
        long reservation = RentalEndTest.lastRental(main).get("reservationId").getAsLong();
        NavController panel = Navigation.findNavController(main, R.id.nav_host_fragment_panel);
        View root = main.getWindow().getDecorView();
        RentalEndTest.swipeToEnd(main);

        // the camera over the report screen takes both pictures
        Launch.waitFor(() -> camera(main) != null, 10_000);
        assertEquals(0, backend().carState(car));
        assertEquals(R.id.fragmentVehicleStatusReport, panel.getCurrentDestination().getId());
        look(camera(main).getWindow().getDecorView(), "camera");
        takePictures(main, 2);
        look(root, "report");

        // the report lists the two pictures; each one tapped is taken again, then Send report
        RecyclerView list = main.findViewById(R.id.vehicleStatusReportList);
        assertEquals(2, list.getAdapter().getItemCount());
        for (int i = 0; i < 2; i++) {
            list.getChildAt(i).performClick();
            Launch.waitFor(() -> camera(main) != null, 5_000);
            takePictures(main, 1);
        }
        look(root, "report-taken");
        View send = main.findViewById(R.id.vehicleStatusReportButtonSubmit);
        assertTrue(Launch.texts(root).toString(), Launch.texts(root).contains(main.getString(R.string.vehicle_status_report_summary_button_submit)));
        send.performClick();
        Launch.waitFor(() -> backend().reports(reservation).toString().contains("\"images\":2"), 10_000);
        assertEquals(backend().reports(reservation).toString(), 1, backend().reports(reservation).size());
        assertTrue(backend().reports(reservation).get(0), backend().reports(reservation).get(0).contains("\"images\":2"));

        // then the served trip survey's invitation (not now) and the five-star rating
        String notNowSurvey = main.getString(R.string.survey_intro_skip);
        Launch.waitFor(() -> dialogShows(notNowSurvey) || panel.getCurrentDestination().getId() == R.id.ratingFragment, 10_000);
        look(root, "after-report");
        if (dialogShows(notNowSurvey)) {
            look(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "survey");
            Login.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), notNowSurvey);
        }
        Launch.waitFor(() -> panel.getCurrentDestination().getId() == R.id.ratingFragment, 10_000);
        Launch.waitFor(() -> false, 1_000);
        look(root, "rating");
        assertEquals(R.id.ratingFragment, panel.getCurrentDestination().getId());
        assertNotNull(main.findViewById(R.id.five_star_rating_button_rating_4));
        assertTrue(main.findViewById(R.id.five_star_rating_button_rating_4).isShown());
    }

    /** Takes [count] pictures with the camera stand-in, waiting after each until the next step or the dialog closes. */
    private static void takePictures(Activity main, int count) throws Exception {
        for (int i = 0; i < count; i++) {
            Dialog dialog = camera(main);
            assertNotNull(dialog);
            View take = dialog.findViewById(R.id.cameraViewButtonTake);
            Launch.waitFor(() -> take.isShown(), 5_000);
            take.performClick();
            Launch.waitFor(() -> false, 1_500);
        }
        Launch.waitFor(() -> camera(main) == null, 5_000);
        assertEquals(null, camera(main));
    }

    /** The camera dialog while it shows. */
    private static Dialog camera(Activity main) {
        for (DialogFragment f : RentalTest.dialogFragments(((FragmentActivity) main).getSupportFragmentManager(), new ArrayList<>())) {
            if (f instanceof CameraDialog && f.getDialog() != null && f.getDialog().isShowing()) return f.getDialog();
        }
        return null;
    }

    private static boolean dialogShows(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && Launch.texts(dialog.getWindow().getDecorView()).contains(text);
    }

    private static void look(View root, String name) throws Exception {
        Screens.shot(root, new File("/tmp/w13b/" + name + ".png"));
        System.out.println("== " + name + ": " + Launch.texts(root));
    }
}

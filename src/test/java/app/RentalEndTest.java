/*
 * Ends rentals opened with RentalTest's steps and follows progress on the panel's NavController
 * and the backend's car state. One test goes from the end swipe through the after-rental picture,
 * a checkpoint survey filled in through Compose semantics, the survey invitation and the rating to
 * the conclusion, whose cost is checked against the backend's record. The other moves the device
 * outside, is refused, then ends the rental from inside. INSIDE and the static steps swipeToEnd,
 * dialogShows and lastRental are also used by the other rental tests.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsConfigurationKt;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.text.AnnotatedString;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import app.model.UserAccount;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.Collections;
import java.util.function.Predicate;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import standin.FleetBackend;

/**
 * Job 25 from the start as the logged-in seed user, in a rental opened as RentalTest opens it:
 * the end with the after-rental flow, and the end refused outside the return area.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", application = Launch.StandInApplication.class)
public class RentalEndTest {

    /** Alexanderplatz: inside the business area. */
    static final LatLng INSIDE = new LatLng(52.5219, 13.4132);
    /** Pariser Platz: a no-parking zone. */
    private static final LatLng OUTSIDE = new LatLng(52.5162, 13.3775);

    @After
    public void stopBackend() {
        Launch.StandInApplication.backend.shutdown();
    }

    private static FleetBackend backend() {
        return Launch.StandInApplication.backend;
    }

    @Test
    public void endLeadsThroughPictureSurveyRatingAndConclusion() throws Exception {
        MapJobsTest.deviceAt(INSIDE); // also grants the camera
        Activity main = RentalTest.start();
        long car = RentalTest.openCard(main);
        RentalTest.rent(main);
        // Ten minutes (10 × 60 000 ms) pass on the backend's clock before the end, and the cost
        // checked at the close must then be above zero.
        backend().passTime(10 * 60_000L);
        NavController panel = Navigation.findNavController(main, R.id.nav_host_fragment_panel);
        View root = main.getWindow().getDecorView();
        swipeToEnd(main);
        Launch.waitFor(() -> panel.getCurrentDestination().getId() == R.id.afterRentalPictureFragment, 10_000);
        // In these tests the backend's car state reads 1 after a reservation, 2 while a rental
        // runs and 0 once the car is free again.
        assertEquals(0, backend().carState(car));
        assertEquals(R.id.afterRentalPictureFragment, panel.getCurrentDestination().getId());
        assertTrue(Launch.texts(root).toString(), Launch.texts(root).contains(main.getString(R.string.after_rental_picture_info)));

        // the picture, then the AFTER_RENTAL_PICTURE_TAKEN checkpoint survey that the stand-in serves
        main.findViewById(R.id.cameraViewButtonTake).performClick();
        Launch.waitFor(() -> panel.getCurrentDestination().getId() == R.id.inAppCheckpointFragment, 10_000);
        Launch.waitFor(() -> false, 1_000);
        assertTrue(ComposeTexts.of(root).toString(), ComposeTexts.of(root).contains("Was the car clean?"));
        // The comment field is found as the last node offering a SetText action; invoking that
        // action with an AnnotatedString enters the answer.
        SemanticsNode comment = node(root, n -> SemanticsConfigurationKt.getOrNull(n.getConfig(), SemanticsActions.INSTANCE.getSetText()) != null);
        comment.getConfig().get(SemanticsActions.INSTANCE.getSetText()).getAction()
                .invoke(new AnnotatedString("Yes, clean", Collections.emptyList(), Collections.emptyList()));
        Launch.waitFor(() -> false, 500);
        ComposeTexts.click(root, main.getString(R.string.in_app_checkpoints_button_submit));
        Launch.waitFor(() -> panel.getCurrentDestination().getId() == R.id.inAppSurveyCheckoutFragment, 5_000);
        // The backend keeps the answers as JSON, so the typed words must appear as a "text" field.
        assertTrue(backend().surveyAnswers(2).toString(), backend().surveyAnswers(2).toString().contains("\"text\":\"Yes, clean\""));
        ComposeTexts.click(root, main.getString(R.string.in_app_checkpoints_button_done));
        // the served trip survey's invitation (RentalTripSurveyTest takes it), not now
        String notNowSurvey = main.getString(R.string.survey_intro_skip);
        Launch.waitFor(() -> dialogShows(notNowSurvey), 10_000);
        Login.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), notNowSurvey);

        // the five-star rating, then the conclusion with the trip's figures
        Launch.waitFor(() -> panel.getCurrentDestination().getId() == R.id.ratingFragment, 10_000);
        assertEquals(R.id.ratingFragment, panel.getCurrentDestination().getId());
        main.findViewById(R.id.five_star_rating_button_rating_4).performClick();
        String notNow = main.getString(R.string.app_rating_alert_button_cancel);
        // The app-rating dialog may or may not come after the rating tap, so this wait accepts
        // either outcome, and the next line taps Not now only when the dialog shows.
        Launch.waitFor(() -> panel.getCurrentDestination().getId() == R.id.reservationConclusionFragment || dialogShows(notNow), 10_000);
        if (dialogShows(notNow)) Login.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), notNow);
        Launch.waitFor(() -> panel.getCurrentDestination().getId() == R.id.reservationConclusionFragment, 10_000);
        assertEquals(R.id.reservationConclusionFragment, panel.getCurrentDestination().getId());
        Launch.waitFor(() -> false, 1_000);
        // The cost is read from the backend's record rather than the screen, so the two can be
        // compared.
        double cost = lastRental(main).get("cost").getAsDouble();
        String shown = ((TextView) main.findViewById(R.id.label_cost)).getText().toString();
        assertTrue(cost + " vs " + shown, cost > 0);
        // The label becomes a number by turning a comma into a dot and dropping everything but
        // digits and dots: "12,34 €" gives 12.34, which must lie within half a cent (0.005) of the
        // backend's cost.
        assertEquals(shown, cost, Double.parseDouble(shown.replace(',', '.').replaceAll("[^0-9.]", "")), 0.005);
    }

    @Test
    public void endOutsideTheReturnAreaIsRefusedThenEndsInsideIt() throws Exception {
        MapJobsTest.deviceAt(INSIDE);
        Activity main = RentalTest.start();
        long car = RentalTest.openCard(main);
        RentalTest.rent(main);
        MapJobsTest.deviceAt(OUTSIDE); // driven to Pariser Platz
        Launch.waitFor(() -> false, 1_000);
        swipeToEnd(main);
        // the backend's refusal (code 10504) as the app words it, in its error toast and the end check's prompt
        String message = main.getString(R.string.error_message_network_10504);
        // The wait ends only once the refusal shows both as a toast and in the end check's dialog.
        Launch.waitFor(() -> ShadowToast.showedToast(message) && dialogShows(message), 10_000);
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), ShadowToast.showedToast(message));
        assertTrue(RentalTest.dialogTexts().toString(), dialogShows(message));
        Login.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.alert_error_button_dismiss));
        // The car is still rented (state 2), the swipe thumb is back at its start and the panel is
        // at its base, so the end can be tried again.
        assertEquals(2, backend().carState(car));
        assertTrue(RentalTest.texts(main).toString(), RentalTest.swipeReady(main));
        assertEquals(R.id.basePanelFragment, Navigation.findNavController(main, R.id.nav_host_fragment_panel).getCurrentDestination().getId());

        Launch.waitFor(() -> false, 5_000); // the app takes a position every 5 s
        MapJobsTest.deviceAt(INSIDE); // back inside the business area
        Launch.waitFor(() -> false, 1_000);
        RentalTest.swipe(main);
        // The second end, made from inside, frees the car on the backend.
        Launch.waitFor(() -> backend().carState(car) == 0, 10_000);
        assertEquals(0, backend().carState(car));
    }

    // ---- steps -------------------------------------------------------------------------------

    /** The running card's End (performClick: the card may clip it), then the end check's swipe. */
    static void swipeToEnd(Activity main) throws Exception {
        Login.tapText(main.getWindow().getDecorView(), main.getString(R.string.card_rental_button_end));
        String slider = main.getString(R.string.card_end_check_slider_end_rental);
        // The end check counts as up once the slider's caption shows anywhere in the window.
        Launch.waitFor(() -> Launch.texts(main.getWindow().getDecorView()).contains(slider), 5_000);
        Launch.waitFor(() -> false, 1_000);
        RentalTest.swipe(main);
    }

    /** The latest dialog shows and holds [text]. */
    static boolean dialogShows(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns false when no dialog has been shown yet, when the latest one is dismissed, or
        // when none of its texts equals [text] as a whole.
        return dialog != null && dialog.isShowing() && Launch.texts(dialog.getWindow().getDecorView()).contains(text);
    }

    /** The innermost (last) Compose node under [root] that [test] takes. */
    private static SemanticsNode node(View root, Predicate<SemanticsNode> test) {
        // Reducing to the second argument yields the last match in the order ComposeTexts.nodes
        // lists the nodes. No match gives null, and the assert turns that into a failure listing
        // the screen's Compose texts.
        SemanticsNode found = ComposeTexts.nodes(root).stream().filter(test).reduce((first, last) -> last).orElse(null);
        assertNotNull("no such control: " + ComposeTexts.of(root), found);
        return found;
    }

    /** The user's latest rental as the stand-in records it. */
    static JsonObject lastRental(Activity main) throws Exception {
        // The reservations path needs the user's numeric id, read from the account data that
        // AccountSettingsTest.me returns.
        String user = "users/" + AccountSettingsTest.me(main).get("userId").getAsInt() + "/reservations";
        // A POST with an empty JSON body, carrying the v1 access token the running app holds as
        // Bearer.
        Request request = new Request.Builder().url("http://localhost/api/prod/v3.02/" + user)
                .header("Authorization", "Bearer " + UserAccount.get(main).getAccessTokenV1())
                .post(RequestBody.create("{}", okhttp3.MediaType.get("application/json"))).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // The answer must be a JSON array, and its first element is taken as the latest, so
            // this relies on the backend listing the newest first; an empty array throws.
            return JsonParser.parseString(response.body().string()).getAsJsonArray().get(0).getAsJsonObject();
        }
    }
}

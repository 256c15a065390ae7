package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.NumberPicker;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import app.model.UserAccount;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import standin.FleetBackend;

/**
 * Job 25's trip survey, from the start as the logged-in seed user: with the operator asking for no
 * picture after a rental, the end leads through the survey's invitation and its three trip
 * questions to the rating, also at the end of a second rental in the same run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", application = Launch.StandInApplication.class)
public class RentalTripSurveyTest {

    @After
    public void stopBackend() {
        Launch.StandInApplication.backend.shutdown();
    }

    private static FleetBackend backend() {
        return Launch.StandInApplication.backend;
    }

    @Test
    public void endLeadsThroughTripSurveyToRating() throws Exception {
        backend().setAfterRentalPicture(false); // the operator asks for no picture after a rental
        MapJobsTest.deviceAt(RentalEndTest.INSIDE);
        Activity main = RentalTest.start();
        NavController panel = Navigation.findNavController(main, R.id.nav_host_fragment_panel);
        // a first rental in this run: its invitation put off, its rating skipped, its conclusion closed
        RentalTest.openCard(main);
        RentalTest.rent(main);
        RentalEndTest.swipeToEnd(main);
        String notNow = main.getString(R.string.survey_intro_skip);
        // The first rental is taken through to the base panel before the second starts. Otherwise
        // openCard would look for cars behind the conclusion.
        Launch.waitFor(() -> RentalEndTest.dialogShows(notNow), 10_000);
        Login.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), notNow);
        Launch.waitFor(() -> panel.getCurrentDestination().getId() == R.id.ratingFragment, 10_000);
        main.findViewById(R.id.five_star_rating_button_skip).performClick();
        Launch.waitFor(() -> panel.getCurrentDestination().getId() == R.id.reservationConclusionFragment, 10_000);
        main.findViewById(R.id.button_close).findViewById(R.id.fleetButtonButton).performClick();
        Launch.waitFor(() -> panel.getCurrentDestination().getId() == R.id.basePanelFragment, 10_000);

        // the second (this session's SMS code still holds): its survey starts afresh
        RentalTest.openCard(main);
        RentalTest.reserve(main);
        RentalTest.swipePastLicenceQuestion(main);
        // No code dialog comes this time, so the wait goes straight to the running rental.
        Launch.waitFor(() -> RentalTest.shownText(main, main.getString(R.string.card_rental_button_end)), 10_000);
        RentalEndTest.swipeToEnd(main);

        // the invitation, then the three questions, each answered (Continue stays off until then)
        String go = main.getString(R.string.survey_intro_go_to_survey);
        Launch.waitFor(() -> RentalEndTest.dialogShows(go), 10_000);
        assertTrue(RentalTest.dialogTexts().toString(), RentalEndTest.dialogShows(go));
        Login.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), go);
        int[] questions = {R.string.dft_survey_question_travel_reason, R.string.dft_survey_question_alternative_transport,
                R.string.dft_survey_question_safety_level};
        for (int question : questions) {
            String text = main.getString(question);
            Launch.waitFor(() -> RentalEndTest.dialogShows(text), 10_000);
            assertTrue(RentalTest.dialogTexts().toString(), RentalEndTest.dialogShows(text));
            View survey = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            View next = survey.findViewById(R.id.surceyMultipleChoiceButtonContinue).findViewById(R.id.fleetButtonButton);
            // Continue starts disabled and turns on only after an answer is picked.
            assertFalse(next.isEnabled());
            pickNextAnswer(survey.findViewById(R.id.multipleChoiceAnswerPicker));
            assertTrue(next.isEnabled());
            next.performClick();
            // This waits for the question to leave, so the next pass does not find the same
            // dialog.
            Launch.waitFor(() -> !RentalEndTest.dialogShows(text), 5_000);
        }

        Launch.waitFor(() -> panel.getCurrentDestination().getId() == R.id.ratingFragment, 10_000);
        assertEquals(R.id.ratingFragment, panel.getCurrentDestination().getId());
        assertTrue(RentalTest.texts(main).toString(), RentalTest.shownText(main, main.getString(R.string.five_star_rating_title)));
        long reservation = RentalEndTest.lastRental(main).get("reservationId").getAsLong();
        // Each picker was moved by one answer, and each records as 1. The string is compared
        // whole, so key order is part of the check.
        assertEquals("{\"safetyLevel\":1,\"travelReason\":1,\"alternativeTransportMode\":1}", backend().tripSurvey(reservation));
        // then the demographic survey's page, for this user
        Intent page = shadowOf(main).getNextStartedActivity();
        while (page != null && !Intent.ACTION_VIEW.equals(page.getAction())) page = shadowOf(main).getNextStartedActivity();
        assertNotNull(page);
        // The page carries the logged-in user's uuid.
        assertEquals("https://www.sharing.example/demographic-survey?uuid=" + UserAccount.get(main).getUuid(), page.getDataString());
    }

    /** Drags the picker's wheel up by one answer, as a finger does (slowly, so it does not fling on). */
    private static void pickNextAnswer(NumberPicker picker) throws Exception {
        // The finger goes down at the centre, then moves 40 px up and then a further third of the
        // height, 500 ms apart. On a 300 px picker it ends 140 px above centre.
        float x = picker.getWidth() / 2f, y = picker.getHeight() / 2f, step = picker.getHeight() / 3f;
        long t = SystemClock.uptimeMillis();
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, x, y - 40, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, x, y - 40 - step, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 1500, MotionEvent.ACTION_UP, x, y - 40 - step, 0));
        // This condition never holds, so it waits a second for the wheel to settle before Continue
        // is checked.
        Launch.waitFor(() -> false, 1_000);
    }
}

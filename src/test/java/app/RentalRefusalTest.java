/*
 * Runs two rental-card tests. In one, the backend marks the car taken between the terms and the
 * confirm tap, so the reservation is refused and nothing is held. The other reserves, cancels,
 * rents, honks and ends on the same car in one run, reusing RentalTest's and RentalEndTest's
 * steps.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import app.model.UserAccount;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 21's refusal (the car taken before the user confirms), and jobs 21 to 25 one after the other in one run. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", application = Launch.StandInApplication.class)
public class RentalRefusalTest {

    @After
    public void stopBackend() {
        Launch.StandInApplication.backend.shutdown();
    }

    @Test
    public void reservingATakenCarGetsTheAppsMessage() throws Exception {
        Activity main = RentalTest.start();
        long car = RentalTest.openCard(main);
        RentalTest.tapReserve(main);
        RentalTest.acceptTermsAndWaitForConfirm(main);
        // State 1 is what a reservation leaves in these tests, so the backend now holds the car as
        // taken.
        RentalTest.backend().setCarState(car, 1); // another customer takes it
        String message = main.getString(R.string.error_message_network_10301);
        // the confirm step takes taps once it has faded in
        for (int i = 0; i < 5 && !message.equals(ShadowToast.getTextOfLatestToast()); i++) {
            // Each try taps Reserve and waits up to 3 s for the toast; there are at most five
            // tries, and they stop as soon as the toast shows.
            RentalTest.tapText(main, main.getString(R.string.card_vehicle_detail_button_reserve));
            Launch.waitFor(() -> message.equals(ShadowToast.getTextOfLatestToast()), 3_000);
        }
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        // no reservation came of it: the card stays at the confirm step, no longer busy; the user holds none
        Launch.waitFor(() -> false, 1_000);
        assertFalse(main.findViewById(R.id.activity_indicator).isShown());
        assertTrue(RentalTest.texts(main).toString(), RentalTest.shownText(main, main.getString(R.string.card_reservation_duration_info)));
        assertFalse(RentalTest.shownText(main, main.getString(R.string.card_reservation_button_cancel)));
        Integer reservation = UserAccount.get(main).getReservationId();
        // The account may hold "no reservation" as null or as 0; either passes.
        assertTrue(String.valueOf(reservation), reservation == null || reservation == 0);
        // The car keeps the state set for the other customer.
        assertEquals(1, RentalTest.backend().carState(car));
    }

    @Test
    public void reserveCancelReserveAgainOpenActAndEndInOneRun() throws Exception {
        // The device sits inside the return area, since this run ends the rental at its close.
        MapJobsTest.deviceAt(RentalEndTest.INSIDE);
        Activity main = RentalTest.start();
        long car = RentalTest.openCard(main);
        RentalTest.reserve(main);
        RentalTest.tapText(main, main.getString(R.string.card_reservation_button_cancel));
        Launch.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5_000);
        RentalTest.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.card_reservation_cancel_alert_button_yes));
        // The backend must have freed the car and the card must show Reserve again before the
        // rental starts.
        Launch.waitFor(() -> RentalTest.backend().carState(car) == 0 && RentalTest.shownText(main, main.getString(R.string.card_vehicle_detail_button_reserve)), 10_000);
        assertEquals(0, RentalTest.backend().carState(car));

        // rent reserves the same card again and opens it with the SMS code.
        RentalTest.rent(main);
        assertEquals(2, RentalTest.backend().carState(car));
        RentalTest.tapText(main, main.getString(R.string.card_rental_button_vehicle_actions));
        String honk = main.getString(R.string.hardware_action_honk_caption);
        Launch.waitFor(() -> RentalTest.sheet(main) != null && Launch.texts(RentalTest.sheet(main)).contains(honk), 5_000);
        View sheet = RentalTest.sheet(main);
        RentalTest.tapText(sheet, honk);
        // The honk counts once in the vehicle's greetings entry on the backend.
        Launch.waitFor(() -> RentalTest.backend().hardware(car).get("greetings").equals(1), 5_000);
        assertEquals(1, RentalTest.backend().hardware(car).get("greetings"));

        RentalEndTest.swipeToEnd(main);
        Launch.waitFor(() -> RentalTest.backend().carState(car) == 0, 10_000);
        assertEquals(0, RentalTest.backend().carState(car));
    }
}

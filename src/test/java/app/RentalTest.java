package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import app.bottomsheet.TosBottomSheetDialogFragment;
import com.google.android.gms.maps.model.Marker;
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

/** Jobs 21 and 22 from the start as the logged-in seed user: reserve (found again by a second start), cancel. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", application = Launch.StandInApplication.class)
public class RentalTest {

    @After
    public void stopBackend() {
        Launch.StandInApplication.backend.shutdown();
    }

    private static FleetBackend backend() {
        return Launch.StandInApplication.backend;
    }

    @Test
    public void reserveShowsCountdownAndSecondStartFindsIt() throws Exception {
        Activity main = start();
        long car = openCard(main);
        reserve(main);
        assertEquals(1, backend().carState(car));
        assertTrue(texts(main).toString(), texts(main).stream().anyMatch(t -> t.matches("\\d+:\\d\\d")));

        Activity again = Launch.launch().main;
        Launch.waitFor(() -> shownText(again, again.getString(R.string.card_reservation_button_cancel)), 10_000);
        assertTrue(texts(again).toString(), shownText(again, again.getString(R.string.card_reservation_button_cancel)));
    }

    @Test
    public void cancelFreesTheCar() throws Exception {
        Activity main = start();
        long car = openCard(main);
        reserve(main);
        tapText(main, main.getString(R.string.card_reservation_button_cancel));
        Launch.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5_000);
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.card_reservation_cancel_alert_button_yes));
        Launch.waitFor(() -> backend().carState(car) == 0 && shownText(main, main.getString(R.string.card_vehicle_detail_button_reserve)), 10_000);
        assertEquals(0, backend().carState(car));
        assertTrue(texts(main).toString(), shownText(main, main.getString(R.string.card_vehicle_detail_button_reserve)));
    }

    // ---- steps -------------------------------------------------------------------------------

    private static Activity start() throws Exception {
        Activity main = Launch.launch().main;
        Login.logIn(main);
        Launch.waitFor(() -> false, 3_000); // the user's details come back
        return main;
    }

    /** Taps the first car on the map; gives its id. */
    private static long openCard(Activity main) throws Exception {
        Marker marker = Launch.shownCars(main).get(0);
        Launch.tap(main, marker);
        Launch.waitFor(() -> shownText(main, main.getString(R.string.card_vehicle_detail_button_reserve)), 5_000);
        return Long.parseLong(marker.getTag().toString().substring("car_".length()));
    }

    /** Reserve on the card, the terms sheet when it comes, then the confirm step's Reserve. */
    private static void reserve(Activity main) throws Exception {
        tapReserve(main);
        acceptTermsAndWaitForConfirm(main);
        tapText(main, main.getString(R.string.card_vehicle_detail_button_reserve));
        Launch.waitFor(() -> shownText(main, main.getString(R.string.card_reservation_button_cancel)), 10_000);
        assertTrue(texts(main).toString(), shownText(main, main.getString(R.string.card_reservation_button_cancel)));
    }

    /** The card takes taps once it has faded in: Reserve until the terms sheet or the confirm step shows. */
    private static void tapReserve(Activity main) throws Exception {
        String confirm = main.getString(R.string.card_reservation_duration_info);
        for (int i = 0; i < 5 && terms(main) == null && !shownText(main, confirm); i++) {
            tapText(main, main.getString(R.string.card_vehicle_detail_button_reserve));
            Launch.waitFor(() -> terms(main) != null || shownText(main, confirm), 3_000);
        }
    }

    private static void acceptTermsAndWaitForConfirm(Activity main) throws Exception {
        String confirm = main.getString(R.string.card_reservation_duration_info);
        Launch.waitFor(() -> terms(main) != null || shownText(main, confirm), 30_000);
        DialogFragment terms = terms(main);
        if (terms != null) {
            View sheet = terms.getDialog().getWindow().getDecorView();
            Launch.waitFor(() -> sheet.findViewById(R.id.button_accept).hasOnClickListeners(), 5_000);
            sheet.findViewById(R.id.checkbox).performClick();
            sheet.findViewById(R.id.button_accept).performClick();
        }
        Launch.waitFor(() -> shownText(main, confirm), 30_000);
        assertTrue(texts(main) + " " + dialogTexts(), shownText(main, confirm));
    }

    private static DialogFragment terms(Activity main) {
        for (DialogFragment f : dialogFragments(((FragmentActivity) main).getSupportFragmentManager(), new ArrayList<>())) {
            if (f instanceof TosBottomSheetDialogFragment && f.getDialog() != null && f.getDialog().isShowing()) return f;
        }
        return null;
    }

    private static List<DialogFragment> dialogFragments(FragmentManager fm, List<DialogFragment> out) {
        for (Fragment f : fm.getFragments()) {
            if (f instanceof DialogFragment) out.add((DialogFragment) f);
            if (f.isAdded()) dialogFragments(f.getChildFragmentManager(), out);
        }
        return out;
    }

    private static List<String> texts(Activity main) {
        return Launch.texts(main.getWindow().getDecorView());
    }

    private static List<String> dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? new ArrayList<>() : Launch.texts(dialog.getWindow().getDecorView());
    }

    private static boolean shownText(Activity main, String text) {
        return texts(main).contains(text);
    }

    /** Taps the shown text, or the clickable view around it. */
    private static void tapText(Activity main, String text) throws Exception {
        tapText(main.getWindow().getDecorView(), text);
    }

    private static void tapText(View root, String text) throws Exception {
        Login.tapText(root, text);
        Launch.waitFor(() -> false, 1_000);
    }
}

/*
 * Tests reserving, cancelling, opening and the hardware actions on the first car card on the map,
 * after launching with Launch and logging in with Login. The static steps build on each other.
 * start logs in, openCard taps a marker and returns its car id, reserve goes through Reserve, the
 * terms sheet and the confirm step, and rent adds the swipes and the SMS code. Taps and drags are
 * sent as touch events to the window's decor view, and results are checked through visible texts
 * and the backend's car state.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import app.bottomsheet.TosBottomSheetDialogFragment;
import app.cardview.CardWidgetQuestionnaireItem;
import app.cardview.CardWidgetSwipeButton;
import com.google.android.gms.maps.model.Marker;
import com.sysarel.businesscomponents.bottomsheet.HardwareActionsBottomSheet;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import standin.FleetBackend;

/** Jobs 21 to 24 from the start as the logged-in seed user: reserve (found again by a second start), cancel, open with the SMS code (a wrong one first), hardware actions. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", application = Launch.StandInApplication.class)
public class RentalTest {

    @After
    public void stopBackend() {
        Launch.StandInApplication.backend.shutdown();
    }

    static FleetBackend backend() {
        return Launch.StandInApplication.backend;
    }

    @Test
    public void reserveShowsCountdownAndSecondStartFindsIt() throws Exception {
        Activity main = start();
        long car = openCard(main);
        reserve(main);
        assertEquals(1, backend().carState(car));
        // The countdown shows as minutes and seconds, like "14:59"; any text of that form counts.
        assertTrue(texts(main).toString(), texts(main).stream().anyMatch(t -> t.matches("\\d+:\\d\\d")));

        // A second launch, without logging in again, must bring the reserved card back from the
        // backend.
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
        // Cancelling asks for confirmation in a dialog, so the yes is tapped inside that dialog's
        // window.
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.card_reservation_cancel_alert_button_yes));
        Launch.waitFor(() -> backend().carState(car) == 0 && shownText(main, main.getString(R.string.card_vehicle_detail_button_reserve)), 10_000);
        assertEquals(0, backend().carState(car));
        assertTrue(texts(main).toString(), shownText(main, main.getString(R.string.card_vehicle_detail_button_reserve)));
    }

    @Test
    public void openWithTheSmsCodeShowsTheRunningRental() throws Exception {
        Activity main = start();
        long car = openCard(main);
        reserve(main);
        View codeDialog = swipeToCodeDialog(main);
        String code = backend().sentCode(FleetBackend.USER_PHONE);
        // The wrong code always differs from the sent one: "111111" when the sent code is
        // "000000", and "000000" otherwise.
        Login.typeCode(codeDialog, code.equals("000000") ? "111111" : "000000");
        Launch.waitFor(() -> Launch.texts(codeDialog).contains(main.getString(R.string.two_factor_authentication_invalid_code)), 5_000);
        assertTrue(Launch.texts(codeDialog).toString(), Launch.texts(codeDialog).contains(main.getString(R.string.two_factor_authentication_invalid_code)));
        // A refused code leaves the car reserved.
        assertEquals(1, backend().carState(car));

        // Empties the code boxes, tagged editText0 upwards, from the last to the first; a
        // six-digit code clears editText5 down to editText0 before the right code is typed.
        for (int i = code.length() - 1; i >= 0; i--) ((EditText) codeDialog.findViewWithTag("editText" + i)).setText("");
        Login.typeCode(codeDialog, code);
        Launch.waitFor(() -> shownText(main, main.getString(R.string.card_rental_button_end)), 10_000);
        assertEquals(2, backend().carState(car));
        assertTrue(texts(main).toString(), shownText(main, main.getString(R.string.card_rental_button_end)));
    }

    @Test
    public void openRefusedByTheBackendGetsTheOpenChecksMessageAndSwipe() throws Exception {
        Activity main = start();
        long car = openCard(main);
        reserve(main);
        // The first swipe brings up the licence question; the answer and a second swipe send the
        // open.
        swipe(main);
        answerLicenceQuestion(main);
        // the billing address that the check offers is deleted on the web meanwhile: the open is refused (10120)
        PaymentTest.deleteOnBackend("addresses/701");
        swipe(main);
        String message = main.getString(R.string.error_message_network_10120);
        Launch.waitFor(() -> ShadowToast.showedToast(message), 10_000);
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), ShadowToast.showedToast(message));
        // After the refusal the card is back at the licence question with the swipe thumb at its
        // start, and the car stays reserved.
        assertTrue(texts(main).toString(), shownText(main, main.getString(R.string.card_open_vehicle_question_drivers_licence)));
        assertTrue(texts(main).toString(), swipeReady(main));
        assertEquals(1, backend().carState(car));
    }

    @Test
    public void hardwareActionsOfTheConfigReachTheVehicle() throws Exception {
        Activity main = start();
        long car = openCard(main);
        rent(main);
        // on a small screen the card's lower buttons lie below its scroll section's edge: a finger drags it up, then taps
        finger(main, shown(main, v -> v instanceof androidx.core.widget.NestedScrollView), 0.8f, 0.2f);
        String vehicleActions = main.getString(R.string.card_rental_button_vehicle_actions);
        // The same share for start and end makes this a tap at the centre of the Vehicle actions
        // caption.
        finger(main, shown(main, v -> v instanceof android.widget.TextView && vehicleActions.contentEquals(((android.widget.TextView) v).getText())), 0.5f, 0.5f);
        String honk = main.getString(R.string.hardware_action_honk_caption);
        String centralLock = main.getString(R.string.hardware_action_central_lock_caption);
        Launch.waitFor(() -> sheet(main) != null && Launch.texts(sheet(main)).contains(centralLock), 5_000);
        View sheet = sheet(main);
        assertTrue(dialogTexts().toString(), sheet != null);
        // each action lies on the screen, within a finger's reach
        List<View> rows = new ArrayList<>();
        // Collects the shown captions of the two offered actions; exactly two must be found.
        Launch.collect(sheet, v -> v instanceof android.widget.TextView && v.isShown()
                && (honk.contentEquals(((android.widget.TextView) v).getText()) || centralLock.contentEquals(((android.widget.TextView) v).getText())), rows);
        assertEquals(2, rows.size());
        int[] at = new int[2];
        for (View row : rows) {
            row.getLocationInWindow(at);
            // getLocationInWindow gives the row's place in the sheet dialog's own window. The top
            // must therefore be at 0 or below and the bottom within the sheet's height: a 48 px
            // row at 520 in a 640 px sheet ends at 568 and passes.
            assertTrue(((android.widget.TextView) row).getText() + " at " + at[1], at[1] >= 0 && at[1] + row.getHeight() <= sheet.getHeight());
        }
        // the stand-in's vehicle config offers honk and central lock, no cable lock, saddle or tailbox
        assertEquals(Launch.texts(sheet).toString(), List.of(honk, centralLock),
                Launch.texts(sheet).stream().filter(t -> t.equals(honk) || t.equals(centralLock)
                        || t.equals(main.getString(R.string.hardware_action_cable_lock_caption))
                        || t.equals(main.getString(R.string.hardware_action_saddle_compartment_caption))
                        || t.equals(main.getString(R.string.hardware_action_tailbox_caption))).collect(Collectors.toList()));
        tapText(sheet, honk);
        // The honk shows on the backend as a greetings count of 1.
        Launch.waitFor(() -> backend().hardware(car).get("greetings").equals(1), 5_000);
        Launch.waitFor(() -> false, 2_000); // the row shows its result
        tapText(sheet, centralLock);
        // The central lock action leaves the backend's centralLock entry false;
        // Boolean.FALSE.equals stays false while the entry is missing.
        Launch.waitFor(() -> Boolean.FALSE.equals(backend().hardware(car).get("centralLock")), 5_000);
        assertEquals(1, backend().hardware(car).get("greetings"));
        assertEquals(false, backend().hardware(car).get("centralLock"));
    }

    // ---- steps -------------------------------------------------------------------------------

    static Activity start() throws Exception {
        Activity main = Launch.launch().main;
        Login.logIn(main);
        Launch.waitFor(() -> false, 3_000); // the user's details come back
        return main;
    }

    /** Taps the first car on the map; gives its id. */
    static long openCard(Activity main) throws Exception {
        // Waits for markers from the backend, then takes the first one Launch.shownCars lists.
        Launch.waitFor(() -> !Launch.shownCars(main).isEmpty(), 10_000);
        Marker marker = Launch.shownCars(main).get(0);
        Launch.tap(main, marker);
        Launch.waitFor(() -> shownText(main, main.getString(R.string.card_vehicle_detail_button_reserve)), 5_000);
        // The marker's tag is "car_" followed by the id, so "car_42" gives 42; a tag of another
        // form makes parseLong throw.
        return Long.parseLong(marker.getTag().toString().substring("car_".length()));
    }

    /** Reserve on the card, the terms sheet when it comes, then the confirm step's Reserve. */
    static void reserve(Activity main) throws Exception {
        tapReserve(main);
        acceptTermsAndWaitForConfirm(main);
        String cancel = main.getString(R.string.card_reservation_button_cancel);
        // the confirm step takes taps once it has faded in
        for (int i = 0; i < 5 && !shownText(main, cancel); i++) {
            // Taps the confirm step's Reserve at most five times, waiting up to 3 s after each,
            // and stops once Cancel shows.
            tapText(main, main.getString(R.string.card_vehicle_detail_button_reserve));
            Launch.waitFor(() -> shownText(main, cancel), 3_000);
        }
        assertTrue(texts(main).toString(), shownText(main, main.getString(R.string.card_reservation_button_cancel)));
    }

    /** Opens the reserved car with the SMS code; the card shows the running rental. */
    static void rent(Activity main) throws Exception {
        reserve(main);
        // The code typed is the one the backend sent to the user's phone, read directly from the
        // backend.
        Login.typeCode(swipeToCodeDialog(main), backend().sentCode(FleetBackend.USER_PHONE));
        Launch.waitFor(() -> shownText(main, main.getString(R.string.card_rental_button_end)), 10_000);
        assertTrue(texts(main).toString(), shownText(main, main.getString(R.string.card_rental_button_end)));
    }

    static View sheet(Activity main) {
        // Searches every dialog fragment, nested ones included, for the hardware actions sheet
        // while it shows; returns null when none does.
        for (DialogFragment f : dialogFragments(((FragmentActivity) main).getSupportFragmentManager(), new ArrayList<>())) {
            if (f instanceof HardwareActionsBottomSheet && f.getDialog() != null && f.getDialog().isShowing()) return f.getDialog().getWindow().getDecorView();
        }
        return null;
    }

    /** Swipes the reserved card open, says yes to the licence question, swipes the checks; gives the SMS code dialog. */
    static View swipeToCodeDialog(Activity main) throws Exception {
        swipePastLicenceQuestion(main);
        return Login.awaitCodeDialog();
    }

    /** Swipes the reserved card open, says yes to the licence question and swipes the checks. */
    static void swipePastLicenceQuestion(Activity main) throws Exception {
        swipe(main);
        answerLicenceQuestion(main);
        swipe(main);
    }

    /** Says yes to the open check's licence question. */
    static void answerLicenceQuestion(Activity main) throws Exception {
        String licence = main.getString(R.string.card_open_vehicle_question_drivers_licence);
        Launch.waitFor(() -> shownText(main, licence), 5_000);
        assertTrue(texts(main).toString(), shownText(main, licence));
        List<CardWidgetQuestionnaireItem> questions = new ArrayList<>();
        // The first shown questionnaire item is taken as the licence question, and its answer
        // control is tapped.
        Launch.collect(main.getWindow().getDecorView(), v -> v instanceof CardWidgetQuestionnaireItem && v.isShown(), questions);
        questions.get(0).findViewById(R.id.input_answer).performClick();
        Launch.waitFor(() -> false, 1_000);
    }

    /** The shown swipe button's thumb is back at the start of its track. */
    static boolean swipeReady(Activity main) {
        List<CardWidgetSwipeButton> buttons = new ArrayList<>();
        Launch.collect(main.getWindow().getDecorView(), v -> v instanceof CardWidgetSwipeButton && v.isShown(), buttons);
        // The thumb's position is kept in its FrameLayout leftMargin, so 0 means the start of the
        // track; more or fewer than one shown swipe button gives false.
        return buttons.size() == 1 && ((android.widget.FrameLayout.LayoutParams) buttons.get(0).findViewById(R.id.thumb).getLayoutParams()).leftMargin == 0;
    }

    /** Drags the shown swipe button's thumb to the end of its track, as a finger does. */
    static void swipe(Activity main) throws Exception {
        List<CardWidgetSwipeButton> buttons = new ArrayList<>();
        Launch.collect(main.getWindow().getDecorView(), v -> v instanceof CardWidgetSwipeButton && v.isShown(), buttons);
        assertTrue(texts(main).toString(), buttons.size() == 1);
        View thumb = buttons.get(0).findViewById(R.id.thumb);
        int[] at = new int[2];
        thumb.getLocationInWindow(at);
        // The drag starts at the thumb's centre and moves right by the whole button width, past
        // the end of the track: a thumb centred at x 60 on a 300 px button ends at x 360.
        float x = at[0] + thumb.getWidth() / 2f, y = at[1] + thumb.getHeight() / 2f;
        finger(main, x, y, x + buttons.get(0).getWidth(), y);
    }

    /** A finger on the screen from (x0, y0) to (x1, y1), then lifted: a tap where the two are one. */
    static void finger(Activity main, float x0, float y0, float x1, float y1) throws Exception {
        View root = main.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        // All four events share down time t, with event times 50 ms apart and one move at the
        // midpoint. They go to the decor view, which routes them through the view hierarchy.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x1, y1, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x1, y1, 0));
        // After the lift, 1.5 s pass before the next step.
        Launch.waitFor(() -> false, 1_500);
    }

    /** A finger down the middle of [view], from a share of its height to another. */
    static void finger(Activity main, View view, float from, float to) throws Exception {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        // Shares of the height count from the top, so 0.8 lies 80 % of the way down.
        finger(main, x, at[1] + view.getHeight() * from, x, at[1] + view.getHeight() * to);
    }

    /** The first view on screen that [match] takes. */
    static View shown(Activity main, java.util.function.Predicate<View> match) {
        List<View> found = new ArrayList<>();
        // Only views shown on screen count. The first in Launch.collect's order is returned, and
        // finding none fails with the screen's texts.
        Launch.collect(main.getWindow().getDecorView(), v -> v.isShown() && match.test(v), found);
        assertTrue(texts(main).toString(), !found.isEmpty());
        return found.get(0);
    }

    /** The card takes taps once it has faded in: Reserve until the terms sheet or the confirm step shows. */
    static void tapReserve(Activity main) throws Exception {
        String confirm = main.getString(R.string.card_reservation_duration_info);
        // Stops at the terms sheet or the confirm step, whichever shows first, after at most five
        // taps with up to 3 s each.
        for (int i = 0; i < 5 && terms(main) == null && !shownText(main, confirm); i++) {
            tapText(main, main.getString(R.string.card_vehicle_detail_button_reserve));
            Launch.waitFor(() -> terms(main) != null || shownText(main, confirm), 3_000);
        }
    }

    static void acceptTermsAndWaitForConfirm(Activity main) throws Exception {
        String confirm = main.getString(R.string.card_reservation_duration_info);
        // The terms sheet may not come at all; when the confirm step shows instead, the if below
        // is skipped.
        Launch.waitFor(() -> terms(main) != null || shownText(main, confirm), 30_000);
        DialogFragment terms = terms(main);
        if (terms != null) {
            View sheet = terms.getDialog().getWindow().getDecorView();
            // Accept is tapped only once its click listener is set, and the checkbox is ticked
            // before it.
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

    /**
     * Walks the fragment tree depth first, adding every DialogFragment to out and returning that
     * same list. Children are read only from added fragments, since getChildFragmentManager throws
     * for a fragment without a host.
     */
    static List<DialogFragment> dialogFragments(FragmentManager fm, List<DialogFragment> out) {
        for (Fragment f : fm.getFragments()) {
            if (f instanceof DialogFragment) out.add((DialogFragment) f);
            if (f.isAdded()) dialogFragments(f.getChildFragmentManager(), out);
        }
        return out;
    }

    static List<String> texts(Activity main) {
        return Launch.texts(main.getWindow().getDecorView());
    }

    static List<String> dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns an empty list when no dialog has shown yet or the latest one is dismissed.
        return dialog == null || !dialog.isShowing() ? new ArrayList<>() : Launch.texts(dialog.getWindow().getDecorView());
    }

    static boolean shownText(Activity main, String text) {
        // True only when the whole text is one of the window's texts, not part of a longer one.
        return texts(main).contains(text);
    }

    /** Taps the shown text, or the clickable view around it. */
    static void tapText(Activity main, String text) throws Exception {
        tapText(main.getWindow().getDecorView(), text);
    }

    static void tapText(View root, String text) throws Exception {
        Login.tapText(root, text);
        // Every tap is followed by a full second of waiting before the next step.
        Launch.waitFor(() -> false, 1_000);
    }
}

/*
 * Runs the whole app under Robolectric against the backend held by Launch.StandInApplication to
 * check three logged-in flows: filing a damage report from a car card's support prompt, reading
 * the reservation history from the main menu, and booking a rent add-on on the open check before a
 * rental starts. Each test launches, logs in through Login, then finds views by id or by their
 * shown text and polls with Launch.waitFor until the screen reaches the expected state. The static
 * helpers at the end locate a car's marker, the showing terms sheet, the running price and the
 * history's plates so the tests can wait on them.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.google.android.gms.maps.model.Marker;
import com.sysarel.businesscomponents.util.FleetFormat;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Issue 14 from the start, as the stand-in's user: damage report, rent add-ons, reservation history. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", application = Launch.StandInApplication.class)
public class RentalExtrasTest {

    /**
     * The backend is reached through a static field of the application class, so it is shut down
     * after every test.
     */
    @After
    public void stopBackend() {
        Launch.StandInApplication.backend.shutdown();
    }

    /**
     * Car 103 starts with no known damages: an empty submit must show only the error text, then a
     * comment and one gallery picture are sent, and reopening the report must show the count and
     * the note from the backend.
     */
    @Test
    public void damageReportFromTheCardsSupportPromptRefusesAnEmptyReportThenSendsNoteAndPicture() throws Exception {
        Activity main = Launch.launch().main;
        Login.logIn(main);
        View root = main.getWindow().getDecorView();
        Launch.tap(main, car(main, 103));
        openDamageReport(main);
        assertTrue(Launch.texts(root).toString(), Launch.texts(root).contains("0 known damages"));

        // nothing described, no photo: the app's message, nothing sent
        main.findViewById(R.id.damageReportBtnSubmit).performClick();
        // Waiting first and asserting after gives a failure message listing every shown text when
        // the wait times out; the same pattern recurs below.
        Launch.waitFor(() -> Launch.texts(root).contains(main.getString(R.string.damage_report_error_message)), 3_000);
        assertTrue(Launch.texts(root).toString(), Launch.texts(root).contains(main.getString(R.string.damage_report_error_message)));

        // a note and a picture from the chooser's gallery
        ((EditText) main.findViewById(R.id.damageReportComment)).setText("Dent in the sliding door");
        // Tapping the add-photo row opens a chooser dialog; the media permissions are granted
        // before its gallery row is tapped, so they are already held when the app starts its pick
        // request.
        main.findViewById(R.id.damageReportLayoutAddPhoto).performClick();
        Launch.waitFor(() -> false, 500);
        Dialog chooser = ShadowDialog.getLatestDialog();
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        Login.tapText(chooser.getWindow().getDecorView(), main.getString(R.string.damage_report_image_source_alert_gallery));
        Launch.waitFor(() -> false, 500);
        // The pick request is taken from the shadow activity so the test can answer it itself
        // instead of a real gallery.
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // A few bytes written to the cache directory, only so the returned Uri names an existing
        // file.
        File picture = new File(main.getCacheDir(), "dent.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G'});
        }
        // Delivers RESULT_OK with the file's Uri for the captured request, as if the gallery had
        // returned that picture.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Launch.waitFor(() -> false, 500);
        // Exactly one child in the attachment list shows the picture was accepted.
        assertEquals(1, ((android.view.ViewGroup) main.findViewById(R.id.damageReportLayoutAttachmentList)).getChildCount());

        main.findViewById(R.id.damageReportBtnSubmit).performClick();
        Launch.waitFor(() -> Launch.texts(root).contains(main.getString(R.string.damage_report_sent_message)), 10_000);
        assertTrue(Launch.texts(root).toString(), Launch.texts(root).contains(main.getString(R.string.damage_report_sent_message)));

        // Opened again, the known damages come from the backend: they list the report.
        openDamageReport(main);
        // The texts are matched exactly, so the count reads "0 known damages" before and "1 known
        // damage" after: the noun follows the number.
        Launch.waitFor(() -> Launch.texts(root).contains("1 known damage"), 5_000);
        assertTrue(Launch.texts(root).toString(), Launch.texts(root).contains("1 known damage"));
        // This button opens the list of reports, where the comment typed earlier must appear.
        main.findViewById(R.id.damageReportButtonNavigateReports).performClick();
        Launch.waitFor(() -> Launch.texts(root).contains("Dent in the sliding door"), 5_000);
        assertTrue(Launch.texts(root).toString(), Launch.texts(root).contains("Dent in the sliding door"));
    }

    /**
     * After login the history must list rentals 101 then 102; each row's street line stays hidden
     * until that row is tapped.
     */
    @Test
    public void reservationHistoryFromMainMenuShowsPastRentalsNewestFirst() throws Exception {
        Activity main = Launch.launch().main;
        Login.logIn(main);
        View root = main.getWindow().getDecorView();
        Launch.openMenu(main);
        Login.tapText(root, main.getString(R.string.menu_item_history));
        // Waits for at least two shown plate rows; the next assertion then requires exactly these
        // two in this order.
        Launch.waitFor(() -> plates(root).size() >= 2, 5_000);
        assertEquals(List.of("B-SH 101E", "B-SH 102E"), plates(root));
        List<String> texts = Launch.texts(root);
        // Expected prices are built with FleetFormat, so the check does not depend on a hard-coded
        // decimal separator or currency placement.
        assertTrue(texts.toString(), texts.contains(FleetFormat.INSTANCE.formatPrice(5.22, "€")));
        assertTrue(texts.toString(), texts.contains(FleetFormat.INSTANCE.formatPrice(9.86, "€")));
        assertFalse(texts.toString(), texts.contains("Warschauer Straße 33"));
        Login.tapText(root, "B-SH 101E");
        // With a condition that never holds, waitFor here only lets 300 ms pass so the tapped row
        // can expand before its texts are read.
        Launch.waitFor(() -> false, 300);
        texts = Launch.texts(root);
        assertTrue(texts.toString(), texts.contains("Warschauer Straße 33"));
        assertTrue(texts.toString(), texts.contains("5 km"));
    }

    /**
     * Taps car 103's quick open, accepts the terms if they show, picks the backend's full cover
     * add-on, checks it survives recycling, then opens the car and expects the running price to
     * include it.
     */
    @Test
    public void rentAddOnsOfTheBackendListedOnTheOpenCheckBeforeTheRentalAndTheCheckedOneBooked() throws Exception {
        Activity main = Launch.launch().main;
        Login.logIn(main);
        View root = main.getWindow().getDecorView();
        Launch.waitFor(() -> false, 3_000);
        Launch.tap(main, car(main, 103));
        String quickOpen = main.getString(R.string.card_vehicle_detail_button_quick_open);
        Launch.waitFor(() -> Launch.texts(root).contains(quickOpen), 5_000);
        // the card takes taps once it has faded in; the terms of service come first
        for (int i = 0; i < 5 && terms(main) == null && !Launch.texts(root).contains("Full cover"); i++) {
            Login.tapText(root, quickOpen);
            Launch.waitFor(() -> terms(main) != null || Launch.texts(root).contains("Full cover"), 3_000);
        }
        // The sheet may never appear, in which case the accept step is skipped and the test goes
        // straight to the add-on list.
        androidx.fragment.app.DialogFragment terms = terms(main);
        if (terms != null) {
            View sheet = terms.getDialog().getWindow().getDecorView();
            // Until the accept button has a click listener, performClick would do nothing, so the
            // test waits for it before ticking the box and accepting.
            Launch.waitFor(() -> sheet.findViewById(R.id.button_accept).hasOnClickListeners(), 5_000);
            sheet.findViewById(R.id.checkbox).performClick();
            sheet.findViewById(R.id.button_accept).performClick();
        }
        // the open check lists the backend's add-ons by type, with their prices
        Launch.waitFor(() -> Launch.texts(root).contains("Full cover"), 10_000);
        List<String> texts = Launch.texts(root);
        for (String shown : List.of("Insurance", "Basic cover", "Full cover", "Extras", "Child seat", main.getString(R.string.rent_addon_price_type_perday))) {
            assertTrue(texts.toString(), texts.contains(shown));
        }
        // the checked one is what the open request books
        List<View> radios = new ArrayList<>();
        // Each radio's parent row holds its title view; the row titled "Full cover" is clicked,
        // and the assertion below expects id 2 for it.
        Launch.collect(root, v -> v.getId() == R.id.radioButtonItem && v.isShown(), radios);
        for (View radio : radios) {
            if ("Full cover".contentEquals(((TextView) ((View) radio.getParent()).findViewById(R.id.titleInfoLeft)).getText())) radio.performClick();
        }
        Launch.waitFor(() -> false, 500);
        List<app.cardview.CardWidgetRentAddOns> addOns = new ArrayList<>();
        Launch.collect(root, v -> v instanceof app.cardview.CardWidgetRentAddOns, addOns);
        assertEquals(List.of(2L), addOns.get(0).selectedIds());
        // on a list too short for both types, the checked one stays booked while its row is scrolled away and back
        androidx.recyclerview.widget.RecyclerView list = (androidx.recyclerview.widget.RecyclerView) addOns.get(0).getChildAt(0);
        // The list is measured and laid out exactly one row high, then scrolled ten rows down,
        // which overshoots to the end, so only one child stays attached and the checked row is
        // recycled.
        int width = list.getWidth(), lastRow = list.getChildAt(list.getChildCount() - 1).getHeight();
        list.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(lastRow, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, width, lastRow);
        list.scrollBy(0, 10 * lastRow);
        assertEquals(1, list.getChildCount());
        assertEquals(List.of(2L), addOns.get(0).selectedIds());
        // Scrolled back, the selection must still be id 2; requestLayout then lets the list take
        // its normal size again.
        list.scrollBy(0, -10 * lastRow);
        assertEquals(List.of(2L), addOns.get(0).selectedIds());
        list.requestLayout();

        // opened (licence confirmed, swipe, SMS code), the running rental's price holds it: 9,00 € a trip and the minutes at 0,39 €
        List<app.cardview.CardWidgetQuestionnaireItem> questions = new ArrayList<>();
        Launch.collect(root, v -> v instanceof app.cardview.CardWidgetQuestionnaireItem && v.isShown(), questions);
        questions.get(0).findViewById(R.id.input_answer).performClick();
        Launch.waitFor(() -> false, 1_000);
        RentalTest.swipe(main);
        Login.typeCode(Login.awaitCodeDialog(), Launch.StandInApplication.backend.sentCode(standin.FleetBackend.USER_PHONE));
        // A trip at 9,00 € plus minutes at 0,39 € stays below 10 for up to two minutes (9 + 2 ×
        // 0,39 = 9,78), while a third would give 10,17.
        Launch.waitFor(() -> price(main) >= 9, 10_000);
        assertTrue(Launch.texts(root).toString(), price(main) >= 9 && price(main) < 10);
    }

    /** The running rental card's price, or -1. */
    static double price(Activity main) {
        // Only shown tallies are read, and only the one whose main caption equals the price title
        // counts.
        List<app.cardview.CardWidgetTally> tallies = new ArrayList<>();
        Launch.collect(main.getWindow().getDecorView(), v -> v instanceof app.cardview.CardWidgetTally && v.isShown(), tallies);
        for (View tally : tallies) {
            TextView caption = tally.findViewById(R.id.caption_main);
            if (caption == null || !main.getString(R.string.card_widget_price_title).contentEquals(caption.getText())) continue;
            // Keeps digits, commas and dots and turns the comma into a dot, so "9,39 €" parses as
            // 9.39; a tally left empty after stripping is skipped.
            String shown = ((TextView) tally.findViewById(R.id.caption_addition)).getText().toString().replaceAll("[^0-9,.]", "").replace(',', '.');
            if (!shown.isEmpty()) return Double.parseDouble(shown);
        }
        return -1;
    }

    static androidx.fragment.app.DialogFragment terms(Activity main) {
        // Breadth-first walk over fragments: children of each added fragment are appended to the
        // same list, and the loop re-reads its size, so they are visited too.
        List<androidx.fragment.app.Fragment> fragments = new ArrayList<>(((androidx.fragment.app.FragmentActivity) main).getSupportFragmentManager().getFragments());
        for (int i = 0; i < fragments.size(); i++) {
            androidx.fragment.app.Fragment f = fragments.get(i);
            // Returns the first terms sheet whose dialog exists and is showing; a sheet that is
            // added but closed is passed over.
            if (f instanceof app.bottomsheet.TosBottomSheetDialogFragment && ((androidx.fragment.app.DialogFragment) f).getDialog() != null
                    && ((androidx.fragment.app.DialogFragment) f).getDialog().isShowing()) return (androidx.fragment.app.DialogFragment) f;
            if (f.isAdded()) fragments.addAll(f.getChildFragmentManager().getFragments());
        }
        return null;
    }

    /**
     * Markers are matched by the tag "car_" plus the id, for example "car_103", waiting up to 10 s
     * before searching once more.
     */
    static Marker car(Activity main, long id) throws InterruptedException {
        // the login reloads the cars, whose markers show again once their graphics are built
        Launch.waitFor(() -> Launch.shownCars(main).stream().anyMatch(marker -> ("car_" + id).equals(marker.getTag())), 10_000);
        for (Marker marker : Launch.shownCars(main)) if (("car_" + id).equals(marker.getTag())) return marker;
        // Reached only when the marker is still missing after the wait.
        throw new AssertionError("car " + id + " not on the map");
    }

    /** The card's support button, then the prompt's damage report row. */
    static void openDamageReport(Activity main) throws Exception {
        // The card's left floating header button opens the support prompt; the pause lets that
        // dialog show before it is fetched as the latest dialog.
        main.findViewById(R.id.header_floating_button_left).performClick();
        Launch.waitFor(() -> false, 500);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertNotNull("support prompt", prompt);
        Login.tapText(prompt.getWindow().getDecorView(), main.getString(R.string.support_alert_button_damage_report));
        // The damage report screen counts as open once its submit button exists.
        Launch.waitFor(() -> main.findViewById(R.id.damageReportBtnSubmit) != null, 3_000);
    }

    /** Licence plates of the history's rows, top to bottom. */
    static List<String> plates(View root) {
        List<TextView> views = new ArrayList<>();
        // isShown leaves out label views that are not visible on screen.
        Launch.collect(root, v -> v.getId() == R.id.label_vehicle && v.isShown(), views);
        List<String> out = new ArrayList<>();
        for (TextView view : views) out.add(view.getText().toString());
        return out;
    }
}

package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Payments, as a logged-in user from the start: payment profiles and their billing address (job
 * 30), adding a payment method (31), benefits (33).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", application = Launch.StandInApplication.class)
public class PaymentTest {

    @After
    public void stopBackend() {
        Launch.StandInApplication.backend.shutdown();
    }

    @Test
    public void profilesFromMenuThenAddressAddedAndChanged() throws Exception {
        MainActivity main = loggedIn();
        View root = main.getWindow().getDecorView();
        openPaymentProfiles(main);

        Login.tapText(root, main.getString(R.string.payment_profile_overview_add));
        awaitShown(main, R.id.paymentProfileSaveAddressButtonSave);
        type(main, R.id.paymentProfileSaveAddressProfileName, "Work");
        type(main, R.id.paymentProfileSaveAddressFirstName, "Erika");
        type(main, R.id.paymentProfileSaveAddressLastName, "Mustermann");
        type(main, R.id.paymentProfileSaveAddressStreetNumber, "5");
        type(main, R.id.paymentProfileSaveAddressPostcode, "10115");
        type(main, R.id.paymentProfileSaveAddressCity, "Berlin");
        pickCountry(main, "DE");
        View save = main.findViewById(R.id.paymentProfileSaveAddressButtonSave);
        assertFalse("street is empty", save.isEnabled());

        // A blank street passes the form (whitespace counts), the backend refuses it: the form's banner.
        type(main, R.id.paymentProfileSaveAddressStreet, " ");
        assertTrue(save.isEnabled());
        save.performClick();
        awaitText(root, "Required: street");

        type(main, R.id.paymentProfileSaveAddressStreet, "Invalidenstraße");
        save.performClick();
        // The new address takes one of the user's payment methods, then the overview lists it.
        awaitText(root, "DE89 •••• 3000");
        Login.tapText(root, "DE89 •••• 3000");
        main.findViewById(R.id.paymentMethodsOverviewButtonSave).performClick();
        awaitText(root, "Work");
        assertTrue(Launch.texts(root).contains("Private"));

        // Change it: the profile's detail, its address form, a new city.
        Login.tapText(root, "Work");
        awaitShown(main, R.id.imgAddressEditIcon);
        main.findViewById(R.id.imgAddressEditIcon).performClick();
        awaitShown(main, R.id.paymentProfileSaveAddressButtonSave);
        assertEquals("Invalidenstraße", field(main, R.id.paymentProfileSaveAddressStreet).getText().toString());
        type(main, R.id.paymentProfileSaveAddressCity, "Potsdam");
        main.findViewById(R.id.paymentProfileSaveAddressButtonSave).performClick();
        awaitShown(main, R.id.txtAddressDetails);
        Launch.waitFor(() -> textOf(main, R.id.txtAddressDetails).contains("Potsdam"), 5_000);
        assertTrue(textOf(main, R.id.txtAddressDetails), textOf(main, R.id.txtAddressDetails).contains("Potsdam"));
    }

    @Test
    public void addPaymentMethodOffersTheGatewaysMethodsAndChecksTheIban() throws Exception {
        MainActivity main = loggedIn();
        View root = main.getWindow().getDecorView();
        openPaymentProfiles(main);
        Login.tapText(root, "Private");
        awaitShown(main, R.id.imgPaymentMethodEditIcon);
        main.findViewById(R.id.imgPaymentMethodEditIcon).performClick();
        awaitText(root, main.getString(R.string.payment_methods_overview_add));
        Login.tapText(root, main.getString(R.string.payment_methods_overview_add));
        awaitText(root, main.getString(R.string.payment_profile_payment_method_type_sepa_debitcard));
        List<String> offered = Launch.texts(root);
        for (int type : new int[] {R.string.payment_profile_payment_method_type_creditcard, R.string.payment_profile_payment_method_type_paypal,
                R.string.payment_profile_payment_method_type_ideal, R.string.payment_profile_payment_method_type_bancontact}) {
            assertTrue(offered.toString(), offered.contains(main.getString(type)));
        }
        // card through Stripe and through PayFort
        assertEquals(offered.toString(), 2, offered.stream().filter(main.getString(R.string.payment_profile_payment_method_type_creditcard)::equals).count());

        // SEPA: the IBAN is checked before Stripe is asked.
        Login.tapText(root, main.getString(R.string.payment_profile_payment_method_type_sepa_debitcard));
        awaitShown(main, R.id.addDirectDebitButton);
        type(main, R.id.directDebitAccountHolder, "Erika Mustermann");
        type(main, R.id.directDebitIBAN, "DE00370400440532013000");
        assertFalse(main.findViewById(R.id.addDirectDebitButton).isEnabled());
        type(main, R.id.directDebitIBAN, "DE89370400440532013000");
        assertTrue(main.findViewById(R.id.addDirectDebitButton).isEnabled());
    }

    @Test
    public void benefitBoughtWithThePaymentMethodThenListedAsTheUsers() throws Exception {
        MainActivity main = loggedIn();
        View root = main.getWindow().getDecorView();
        openBenefits(main);
        Login.tapText(root, "Day Pass");
        awaitShown(main, R.id.buttonSubscribe);
        main.findViewById(R.id.buttonSubscribe).performClick();
        View sheet = awaitSheet();
        assertTrue(Launch.texts(sheet).toString(), Launch.texts(sheet).contains("Private"));
        sheet.findViewById(R.id.benefitButtonConfirm).performClick();
        awaitText(root, "Day Pass is yours");
        main.findViewById(R.id.confirmButton).performClick();
        Launch.waitFor(() -> false, 1_500);
        openBenefits(main);
        awaitText(root, main.getString(R.string.subscription_overview_list_customer_section_title));
        Screens.shot(root, new java.io.File("/tmp/i15/benefits-after.png"));
    }

    @Test
    public void benefitWithoutPaymentMethodIsRefusedWithTheSheetsPrompt() throws Exception {
        MainActivity main = loggedIn();
        View root = main.getWindow().getDecorView();
        // the user's only billing address (with its payment method) is gone
        deleteOnBackend("addresses/701");
        openBenefits(main);
        Login.tapText(root, "Basic Monthly");
        awaitShown(main, R.id.buttonSubscribe);
        main.findViewById(R.id.buttonSubscribe).performClick();
        View sheet = awaitSheet();
        Launch.waitFor(() -> Login.shown(sheet.findViewById(R.id.benefitCompletePaymentProfileTitleText)), 5_000);
        assertTrue(Launch.texts(sheet).toString(), Launch.texts(sheet).contains(main.getString(R.string.subscription_purchase_complete_payment_profile_title)));
        sheet.findViewById(R.id.benefitButtonConfirm).performClick();
        awaitText(root, main.getString(R.string.payment_profile_overview_add));
    }

    // ---- helpers -------------------------------------------------------------------------------

    static MainActivity loggedIn() throws Exception {
        MainActivity main = (MainActivity) Launch.launch().main;
        Login.logIn(main);
        return main;
    }

    static void openPaymentProfiles(Activity main) throws Exception {
        Launch.openMenu(main);
        Login.tapText(main.getWindow().getDecorView(), main.getString(R.string.menu_item_payment_profiles));
        awaitText(main.getWindow().getDecorView(), "Private");
    }

    static void awaitText(View root, String text) throws Exception {
        Launch.waitFor(() -> Launch.texts(root).stream().anyMatch(t -> t.contains(text)), 10_000);
        List<String> texts = Launch.texts(root);
        assertTrue("\"" + text + "\" not on screen: " + texts, texts.stream().anyMatch(t -> t.contains(text)));
    }

    static void awaitShown(Activity main, int id) throws Exception {
        Launch.waitFor(() -> Login.shown(main.findViewById(id)), 10_000);
        assertTrue(main.getResources().getResourceEntryName(id) + " not shown: " + Launch.texts(main.getWindow().getDecorView()),
                Login.shown(main.findViewById(id)));
    }


    static void openBenefits(Activity main) throws Exception {
        Launch.openMenu(main);
        Login.tapText(main.getWindow().getDecorView(), main.getString(R.string.menu_item_benefits));
        awaitText(main.getWindow().getDecorView(), "Day Pass");
    }

    /** The shown bottom sheet's view. */
    static View awaitSheet() throws Exception {
        Launch.waitFor(() -> sheet() != null, 10_000);
        View sheet = sheet();
        if (sheet == null) throw new AssertionError("no bottom sheet");
        Launch.waitFor(() -> false, 1_000);
        return sheet;
    }

    private static View sheet() {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
    }

    /** The test's own set-up: a DELETE on the stand-in backend with the logged-in user's token. */
    static void deleteOnBackend(String path) throws Exception {
        String token = com.sysarel.fleetapi.configuration.ApiConfiguration.INSTANCE.getAuthenticationToken();
        okhttp3.Request request = new okhttp3.Request.Builder().url("http://localhost/api/v4/" + path)
                .header("Authorization", "Bearer " + token).delete().build();
        try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(request).execute()) {
            assertTrue(path + ": " + response.code(), response.isSuccessful());
        }
    }

    static EditText field(Activity main, int id) {
        return main.findViewById(id).findViewById(R.id.fleetEditTextEditText);
    }

    static void type(Activity main, int id, String text) {
        field(main, id).setText(text);
        Launch.idle();
    }

    static String textOf(Activity main, int id) {
        return String.valueOf(((android.widget.TextView) main.findViewById(id)).getText());
    }

    /** Opens the country list and picks the country with the ISO code. */
    static void pickCountry(Activity main, String iso) {
        AutoCompleteTextView picker = main.findViewById(R.id.fleetAutoCompleteTextView);
        picker.performClick();
        Launch.idle();
        for (int i = 0; i < picker.getAdapter().getCount(); i++) {
            Object country = picker.getAdapter().getItem(i);
            if (country instanceof com.sysarel.businesscomponents.countrypicker.CountryIso
                    && iso.equals(((com.sysarel.businesscomponents.countrypicker.CountryIso) country).getIso())) {
                picker.setListSelection(i);
                picker.performCompletion();
                Launch.idle();
                return;
            }
        }
        throw new AssertionError("no country " + iso);
    }
}

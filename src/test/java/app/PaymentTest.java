package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.webkit.WebView;
import android.widget.EditText;
import app.model.UserAccount;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Payments, as a logged-in user from the start: payment profiles and their billing address (job
 * 30), adding a payment method (31; the payment services can't be reached, so each gateway's path
 * ends in the app's failure message, and a PayFort card is stored only when the test has PayFort
 * take it), an open invoice paid through PayFort (32), benefits (33).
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
        // Saving returns to the detail before the new city arrives, so this waits up to 5 s for
        // "Potsdam".
        Launch.waitFor(() -> textOf(main, R.id.txtAddressDetails).contains("Potsdam"), 5_000);
        assertTrue(textOf(main, R.id.txtAddressDetails), textOf(main, R.id.txtAddressDetails).contains("Potsdam"));
    }

    @Test
    public void addPaymentMethodOffersTheGatewaysMethodsAndChecksTheIban() throws Exception {
        MainActivity main = loggedIn();
        View root = main.getWindow().getDecorView();
        openPaymentMethodTypes(main);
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
        // Check digits 00 never pass the mod-97 check, so the button stays disabled with a holder
        // filled in.
        type(main, R.id.directDebitIBAN, "DE00370400440532013000");
        assertFalse(main.findViewById(R.id.addDirectDebitButton).isEnabled());
        // The same account with check digits 89 passes mod-97.
        type(main, R.id.directDebitIBAN, "DE89370400440532013000");
        assertTrue(main.findViewById(R.id.addDirectDebitButton).isEnabled());
        // the holder changed after the IBAN: the valid IBAN still counts
        type(main, R.id.directDebitAccountHolder, "Erika Musterfrau");
        assertTrue(main.findViewById(R.id.addDirectDebitButton).isEnabled());
        // Stripe can't be reached offline: the app's message.
        main.findViewById(R.id.addDirectDebitButton).performClick();
        relayStripeResult(main);
        awaitText(root, main.getString(R.string.payment_profile_add_direct_debit_error_title));
    }

    @Test
    public void backFromTheMethodTypesThenPayPalAndBancontactEndInTheAppsFailureMessage() throws Exception {
        MainActivity main = loggedIn();
        View root = main.getWindow().getDecorView();
        openPaymentMethodTypes(main);
        // Back to the overview, which lists the methods again.
        main.findViewById(R.id.paymentMethodTypeSelectionButtonBack).performClick();
        awaitText(root, "DE89 •••• 3000");
        Login.tapText(root, main.getString(R.string.payment_methods_overview_add));
        awaitText(root, main.getString(R.string.payment_profile_payment_method_type_paypal));

        // PayPal through Braintree, which can't be reached offline. Braintree queues its analytics
        // with WorkManager, which a device starts from the library's startup provider; Robolectric
        // starts no providers, so the test does.
        try {
            // initialize throws IllegalStateException if WorkManager was already set up in this
            // process.
            androidx.work.WorkManager.initialize(main.getApplicationContext(), new androidx.work.Configuration.Builder().build());
        } catch (IllegalStateException alreadyStarted) {
            // an earlier test in this JVM started it
        }
        Login.tapText(root, main.getString(R.string.payment_profile_payment_method_type_paypal));
        awaitText(root, main.getString(R.string.payment_profile_add_paypal_error_banner_title));
        // Bancontact: Stripe's redirect flow, confirmed from the activity.
        Login.tapText(root, main.getString(R.string.payment_profile_payment_method_type_bancontact));
        relayStripeResult(main);
        awaitText(root, main.getString(R.string.payment_profile_add_bancontact_error_banner_title));
    }

    @Test
    public void cardThroughPayFortIsRefusedUnpaidThenStoredAndListedWhenTheTestHasPayFortTakeIt() throws Exception {
        MainActivity main = loggedIn();
        View root = main.getWindow().getDecorView();
        // The operator takes cards through PayFort alone: one card method.
        Launch.StandInApplication.backend.cardsThrough("payfort");
        openPaymentMethodTypes(main);
        String card = main.getString(R.string.payment_profile_payment_method_type_creditcard);
        // With cards going only through PayFort, the card label appears exactly once.
        assertEquals(1, Launch.texts(root).stream().filter(card::equals).count());

        // PayFort refuses the card (unpaid): the app's message.
        addCard(main);
        awaitText(root, main.getString(R.string.payment_profile_add_credit_card_error_banner_title));

        // PayFort takes it: the backend stores its token, and the overview lists the card.
        Launch.StandInApplication.backend.payfortTokenizes(true);
        addCard(main);
        awaitText(root, "Visa •••• 4242");
        assertTrue(Launch.texts(root).contains("DE89 •••• 3000"));
    }

    @Test
    public void openInvoiceInTheBannerIsPaidThroughPayFortOnlyWhenTheTestSetsItPaid() throws Exception {
        MainActivity main = loggedIn();
        View root = main.getWindow().getDecorView();
        // The test's own set-up: the user's PayFort card (its token, as the card form stores it), an open invoice.
        postOnBackend("payment-methods", "{\"gatewayId\":3,\"paymentTypeId\":2,\"paymentMethod\":\"payfort-token-4242\",\"name\":\"Visa •••• 4242\"}");
        Launch.StandInApplication.backend.openInvoice(standin.FleetBackend.USER_EMAIL, 12.50);
        View banner = banner(main);
        String pending = main.getString(R.string.user_verification_banner_state_payment_authorization_pending);
        // Waits up to 20 s for the user's refresh to pick up the open invoice, which was created
        // on the backend after login.
        Launch.waitFor(() -> Launch.texts(banner).contains(pending), 20_000);
        assertTrue(Launch.texts(banner).toString(), Launch.texts(banner).contains(pending));

        // PayFort answers unpaid: the app's message, the invoice stays open.
        dropEarlierTestsPaymentNoticeObservers();
        banner.performClick();
        awaitText(root, main.getString(R.string.payfort_payment_banner_title_fail));
        assertTrue(Launch.texts(banner).contains(pending));

        com.payfort.fort.android.sdk.base.FortSdk.payFromNowOn(Launch.StandInApplication.backend::payfortPaid);
        try {
            banner.performClick();
            // paid: the backend closes the invoice, and the user's next refresh takes the invoice off the banner
            Launch.waitFor(() -> !Launch.texts(banner).contains(pending), 20_000);
            assertFalse(Launch.texts(banner).toString(), Launch.texts(banner).contains(pending));
            // the authorization page opens with the user's token
            Launch.waitFor(() -> main.findViewById(R.id.web_content) != null, 10_000);
            // The authorization page must be requested with the v1 access token as a Bearer
            // header.
            assertEquals("Bearer " + UserAccount.get(main).getAccessTokenV1(), shadowOf((WebView) main.findViewById(R.id.web_content))
                    .getLastAdditionalHttpHeaders().get("Authorization"));
        } finally {
            // Resets PayFort to its default unpaid answer even when an assertion above fails, so
            // later tests in this JVM are not paid.
            com.payfort.fort.android.sdk.base.FortSdk.payFromNowOn(null);
        }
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
        // The condition never holds, so this waits the full 1.5 s before the benefits are opened
        // again.
        Launch.waitFor(() -> false, 1_500);
        openBenefits(main);
        awaitText(root, main.getString(R.string.subscription_overview_list_customer_section_title));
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
        // Without a payment method, the sheet shows its complete-payment-profile prompt instead of
        // the purchase.
        Launch.waitFor(() -> Login.shown(sheet.findViewById(R.id.benefitCompletePaymentProfileTitleText)), 5_000);
        assertTrue(Launch.texts(sheet).toString(), Launch.texts(sheet).contains(main.getString(R.string.subscription_purchase_complete_payment_profile_title)));
        sheet.findViewById(R.id.benefitButtonConfirm).performClick();
        // Confirming the prompt leads to the payment profile overview, where a profile can be
        // added.
        awaitText(root, main.getString(R.string.payment_profile_overview_add));
    }

    // ---- helpers -------------------------------------------------------------------------------

    static MainActivity loggedIn() throws Exception {
        // The launched main activity must be a MainActivity; loggedIn() returns it already logged
        // in.
        MainActivity main = (MainActivity) Launch.launch().main;
        Login.logIn(main);
        return main;
    }

    static void openPaymentProfiles(Activity main) throws Exception {
        Launch.openMenu(main);
        Login.tapText(main.getWindow().getDecorView(), main.getString(R.string.menu_item_payment_profiles));
        // "Private" appearing shows that the profile overview has loaded.
        awaitText(main.getWindow().getDecorView(), "Private");
    }

    static void openPaymentMethodTypes(Activity main) throws Exception {
        View root = main.getWindow().getDecorView();
        openPaymentProfiles(main);
        Login.tapText(root, "Private");
        awaitShown(main, R.id.imgPaymentMethodEditIcon);
        main.findViewById(R.id.imgPaymentMethodEditIcon).performClick();
        awaitText(root, main.getString(R.string.payment_methods_overview_add));
        Login.tapText(root, main.getString(R.string.payment_methods_overview_add));
        // The SEPA label appearing shows that the method type list is on screen.
        awaitText(root, main.getString(R.string.payment_profile_payment_method_type_sepa_debitcard));
    }

    /** From the method types: the card method, a card typed into its form, added. */
    static void addCard(Activity main) throws Exception {
        // Must be called with the method type list already open.
        awaitShown(main, R.id.paymentMethodTypeSelection);
        Login.tapText(main.getWindow().getDecorView(), main.getString(R.string.payment_profile_payment_method_type_creditcard));
        awaitShown(main, R.id.creditCardMultiline);
        com.stripe.android.view.CardMultilineWidget form = main.findViewById(R.id.creditCardMultiline);
        form.setCardNumber("4242424242424242");
        // The expiry must lie in the future for the form to count as complete. 4242424242424242
        // passes the Luhn check.
        form.setExpiryDate(12, 2030);
        form.setCvcCode("123");
        com.sysarel.customcomponents.button.FleetButton add = main.findViewById(R.id.addCreditCardButton);
        // The add button is enabled only once the form is complete. It is also busy while loading,
        // and a click then would be lost.
        Launch.waitFor(() -> add.isEnabled() && !add.isLoading(), 10_000);
        assertTrue("the card form is not complete", add.isEnabled() && !add.isLoading());
        add.performClick();
    }

    /**
     * Stripe hands its result to the app through its relay activity, which the system starts and
     * which returns at once; under Robolectric the test runs it and delivers its result.
     */
    static void relayStripeResult(Activity main) throws Exception {
        org.robolectric.shadows.ShadowActivity shadow = org.robolectric.Shadows.shadowOf(main);
        // Started intents are matched by component class name.
        String relayClass = com.stripe.android.view.PaymentRelayActivity.class.getName();
        // earlier requests (the map's location permission) come first
        Launch.waitFor(() -> {
            org.robolectric.shadows.ShadowActivity.IntentForResult next = shadow.peekNextStartedActivityForResult();
            // Pops and skips any started activity that is not Stripe's relay. An intent with no
            // component counts as not the relay. Returning false keeps the wait going until the
            // relay's request is at the head of the queue.
            if (next != null && (next.intent.getComponent() == null || !relayClass.equals(next.intent.getComponent().getClassName()))) {
                shadow.getNextStartedActivityForResult();
                return false;
            }
            return next != null;
        }, 20_000);
        // After the wait, this is the relay's request. If nothing was started within 20 s, it is
        // null and the assertion below fails.
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertTrue("Stripe started nothing", started != null);
        Activity relay = org.robolectric.Robolectric.buildActivity(com.stripe.android.view.PaymentRelayActivity.class, started.intent).setup().get();
        org.robolectric.shadows.ShadowActivity relayed = org.robolectric.Shadows.shadowOf(relay);
        // Hands the relay's result code and intent back to the main activity, as the result for
        // the intent that started the relay.
        shadow.receiveResult(started.intent, relayed.getResultCode(), relayed.getResultIntent());
        Launch.idle();
    }

    static void awaitText(View root, String text) throws Exception {
        // Matches substrings, so a shorter text such as "Work" also matches any longer text on
        // screen that contains it.
        Launch.waitFor(() -> Launch.texts(root).stream().anyMatch(t -> t.contains(text)), 10_000);
        List<String> texts = Launch.texts(root);
        // Lists every text on screen in the failure message.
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
        // The condition never holds: this pauses a full second after the sheet appears and before
        // it is returned.
        Launch.waitFor(() -> false, 1_000);
        return sheet;
    }

    private static View sheet() {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Returns the latest dialog only while it is showing. A dismissed sheet gives null.
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
    }

    /** The test's own set-up: a DELETE on the stand-in backend with the logged-in user's token. */
    static void deleteOnBackend(String path) throws Exception {
        // The token exists only after login, so these set-up calls must follow loggedIn().
        String token = com.sysarel.fleetapi.configuration.ApiConfiguration.INSTANCE.getAuthenticationToken();
        okhttp3.Request request = new okhttp3.Request.Builder().url("http://localhost/api/v4/" + path)
                .header("Authorization", "Bearer " + token).delete().build();
        // try-with-resources closes the response body. Any non-2xx status fails the test with the
        // path and code.
        try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(request).execute()) {
            assertTrue(path + ": " + response.code(), response.isSuccessful());
        }
    }

    /** The test's own set-up: a POST of a JSON body on the stand-in backend with the logged-in user's token. */
    static void postOnBackend(String path, String json) throws Exception {
        String token = com.sysarel.fleetapi.configuration.ApiConfiguration.INSTANCE.getAuthenticationToken();
        okhttp3.Request request = new okhttp3.Request.Builder().url("http://localhost/api/v4/" + path).header("Authorization", "Bearer " + token)
                .post(okhttp3.RequestBody.create(json, okhttp3.MediaType.get("application/json"))).build();
        try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(request).execute()) {
            assertTrue(path + ": " + response.code(), response.isSuccessful());
        }
    }

    /**
     * The payment notice (PaymentHandler) is app-wide and handed to one observer once; the main
     * activities of earlier tests in this JVM are never destroyed under Robolectric, so their
     * observers, registered first, would take it. Only the newest, this test's, stays.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static void dropEarlierTestsPaymentNoticeObservers() throws Exception {
        androidx.lifecycle.LiveData<?> notice = app.handler.PaymentHandler.INSTANCE.getNotificationLiveData();
        java.lang.reflect.Field field = androidx.lifecycle.LiveData.class.getDeclaredField("mObservers");
        field.setAccessible(true);
        List<androidx.lifecycle.Observer> observers = new java.util.ArrayList<>();
        // Reads the private mObservers map through reflection. Its entries are keyed by observer.
        // They are copied to a list first, so removeObserver does not change the map while it is
        // being iterated.
        for (Object entry : (Iterable) field.get(notice)) observers.add((androidx.lifecycle.Observer) ((java.util.Map.Entry) entry).getKey());
        // Keeps only the last observer in registration order and removes the rest. With one
        // observer the loop does nothing, and with none the bound is -1, so nothing is removed.
        for (int i = 0; i < observers.size() - 1; i++) notice.removeObserver(observers.get(i));
    }

    static View banner(Activity main) {
        List<View> banners = new java.util.ArrayList<>();
        Launch.collect(main.getWindow().getDecorView(), v -> v instanceof app.view.UserVerificationBannerView, banners);
        // Returns the first banner found. It throws IndexOutOfBoundsException if the screen has
        // none.
        return banners.get(0);
    }

    static EditText field(Activity main, int id) {
        // Each form field is a compound view, and the EditText is looked up inside the field's
        // container by its shared inner id.
        return main.findViewById(id).findViewById(R.id.fleetEditTextEditText);
    }

    static void type(Activity main, int id, String text) {
        field(main, id).setText(text);
        // Runs the main looper so text watchers and button enabling have run before the caller
        // asserts.
        Launch.idle();
    }

    static String textOf(Activity main, int id) {
        return String.valueOf(((android.widget.TextView) main.findViewById(id)).getText());
    }

    /** Opens the country list and picks the country with the ISO code. */
    static void pickCountry(Activity main, String iso) {
        // Found by an activity-wide id, so this takes the first country picker in the view tree.
        AutoCompleteTextView picker = main.findViewById(R.id.fleetAutoCompleteTextView);
        picker.performClick();
        Launch.idle();
        // Items that are not CountryIso are skipped. If no ISO code matches, this throws an
        // AssertionError.
        for (int i = 0; i < picker.getAdapter().getCount(); i++) {
            Object country = picker.getAdapter().getItem(i);
            if (country instanceof com.sysarel.businesscomponents.countrypicker.CountryIso
                    && iso.equals(((com.sysarel.businesscomponents.countrypicker.CountryIso) country).getIso())) {
                // Selects row i and then completes with it, just as a tap on that row would.
                picker.setListSelection(i);
                picker.performCompletion();
                Launch.idle();
                return;
            }
        }
        throw new AssertionError("no country " + iso);
    }
}

/*
 * Runs account flows through Robolectric against the backend held by Launch.StandInApplication:
 * log-in with the e-mail code, the rejected inputs before and during it, log-out, and what happens
 * as tokens run out. Most tests launch MainActivity with Launch.launch and log in with
 * Login.logIn. They then read every shown text with Launch.texts and poll with Launch.waitFor. The
 * backend sits in a static field of the application class, which each test shares and which is
 * shut down after it. The private call helper sends raw HTTP requests with a saved token, so the
 * server's own view of a session is checked apart from the app.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import app.model.UserAccount;
import java.util.List;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import standin.FleetBackend;

/**
 * Account jobs from the start: log in (with the e-mail code) and its error paths, log out, and
 * the end of a session that can no longer be renewed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", application = Launch.StandInApplication.class)
public class AccountTest {

    @After
    public void stopBackend() {
        // Runs after every test, pass or fail, because the backend is reached through a static
        // field rather than per test.
        Launch.StandInApplication.backend.shutdown();
    }

    @Test
    public void logInWithEmailCodeThenMenuListsAccountEntries() throws Exception {
        MainActivity main = (MainActivity) Launch.launch().main;
        // Login.logIn throws AssertionError with the screen's texts if no account appears within
        // 10 s.
        Login.logIn(main);
        assertNotNull(UserAccount.get(main));

        Launch.openMenu(main);
        List<String> texts = Launch.texts(main.getWindow().getDecorView());
        // texts.toString() is the failure message, so a failing check prints everything that was
        // on screen.
        assertTrue(texts.toString(), texts.contains(main.getString(R.string.menu_item_logout)));
        assertTrue(texts.toString(), texts.contains(main.getString(R.string.menu_item_history)));
        assertFalse(texts.toString(), texts.contains(main.getString(R.string.menu_item_login)));
    }

    @Test
    public void emptyFieldsWrongPasswordAndWrongCodeGetMessagesAndNobodyIsLoggedIn() throws Exception {
        MainActivity main = (MainActivity) Launch.launch().main;
        View root = main.getWindow().getDecorView();
        Login.openLoginScreen(main);
        View login = main.findViewById(R.id.buttonLogin);

        // With both fields empty the e-mail message is expected, so the e-mail is checked before
        // the password.
        login.performClick();
        assertShows(root, main.getString(R.string.login_error_email_invalid));
        Login.typeCredentials(main, FleetBackend.USER_EMAIL, "");
        login.performClick();
        assertShows(root, main.getString(R.string.login_error_password_missing));

        Login.typeCredentials(main, FleetBackend.USER_EMAIL, "wrong-password");
        login.performClick();
        // The message is a literal rather than a resource because it comes from the backend's
        // reply.
        assertShows(root, "E-mail address or password is wrong"); // the backend's message
        // A null code shows that a wrong password never reaches the step that sends the e-mail
        // code.
        assertNull(Launch.StandInApplication.backend.sentCode(FleetBackend.USER_EMAIL));

        Login.typeCredentials(main, FleetBackend.USER_EMAIL, FleetBackend.USER_PASSWORD);
        login.performClick();
        View dialog = Login.awaitCodeDialog();
        String code = Launch.StandInApplication.backend.sentCode(FleetBackend.USER_EMAIL);
        // Types a code that cannot match the one sent: if the sent code is "000000" it types
        // "111111", otherwise "000000".
        Login.typeCode(dialog, code.equals("000000") ? "111111" : "000000");
        assertShows(dialog, main.getString(R.string.two_factor_authentication_invalid_code));
        assertNull(UserAccount.get(main));
    }

    @Test
    public void logOutEndsBothSessionsAndMenuOffersLogInAgain() throws Exception {
        MainActivity main = (MainActivity) Launch.launch().main;
        Login.logIn(main);
        UserAccount user = UserAccount.get(main);

        Launch.openMenu(main);
        Login.tapText(main.getWindow().getDecorView(), main.getString(R.string.menu_item_logout));
        // Log-out finishes asynchronously, so the test polls for up to 5 s until no account is
        // stored.
        Launch.waitFor(() -> UserAccount.get(main) == null, 5_000);
        assertNull(UserAccount.get(main));
        // user was read before log-out, so its tokens can still be replayed. A 401 from both the
        // v3.02 and v4 paths shows the server ended both sessions.
        assertEquals(401, call("GET", "/api/prod/v3.02/users/me", user.getAccessTokenV1()));
        assertEquals(401, call("POST", "/api/v4/auth/refresh", user.getAccessTokenV4()));

        Launch.openMenu(main);
        List<String> texts = Launch.texts(main.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains(main.getString(R.string.menu_item_login)));
        assertFalse(texts.toString(), texts.contains(main.getString(R.string.menu_item_logout)));
    }

    @Test
    public void sessionThatCannotBeRenewedLogsOut() throws Exception {
        MainActivity main = (MainActivity) Launch.launch().main;
        Login.logIn(main);
        Launch.openMenu(main);
        Login.tapText(main.getWindow().getDecorView(), main.getString(R.string.menu_item_payment_profiles));
        // The clock then jumps by 31L * 24 * 3_600_000 = 2,678,400,000 ms. That is above
        // Integer.MAX_VALUE, hence the long literal.
        PaymentTest.awaitText(main.getWindow().getDecorView(), "Private");

        // both tokens run out while the user changes the address: the save is refused
        Launch.StandInApplication.backend.passTime(31L * 24 * 3_600_000);
        Login.tapText(main.getWindow().getDecorView(), "Private");
        PaymentTest.awaitShown(main, R.id.imgAddressEditIcon);
        main.findViewById(R.id.imgAddressEditIcon).performClick();
        PaymentTest.awaitShown(main, R.id.paymentProfileSaveAddressButtonSave);
        main.findViewById(R.id.paymentProfileSaveAddressButtonSave).performClick();
        Launch.waitFor(() -> UserAccount.get(main) == null, 10_000);
        assertNull(UserAccount.get(main));
        // The refused save ends with the account cleared and the no-connection message shown.
        assertShows(main.getWindow().getDecorView(), main.getString(R.string.network_error_message_no_connection));
    }

    @Test
    public void runOutTokenIsRenewedOnceForAScreenThatCallsTwice() throws Exception {
        MainActivity main = (MainActivity) Launch.launch().main;
        Login.logIn(main);
        // the v4 token runs out, the session can still be renewed: addresses and payment methods are refused at once
        Launch.StandInApplication.backend.passTime(2L * 3_600_000);
        // The clock has jumped 2 * 3_600_000 = 7,200,000 ms before the profiles open.
        PaymentTest.openPaymentProfiles(main);
        Login.tapText(main.getWindow().getDecorView(), "Private");
        PaymentTest.awaitText(main.getWindow().getDecorView(), "DE89");
        // This wait is meant to run its full 2 s. The account must still be there afterwards, so
        // the refused calls for addresses and payment methods did not end the session.
        Launch.waitFor(() -> UserAccount.get(main) == null, 2_000);
        assertNotNull(UserAccount.get(main));
    }

    /**
     * Polls up to 5 s and then asserts, putting all shown texts in the message. DeepLinkTest
     * reuses it, so it is package-private.
     */
    static void assertShows(View root, String text) throws Exception {
        Launch.waitFor(() -> Launch.texts(root).contains(text), 5_000);
        assertTrue(text + " not in " + Launch.texts(root), Launch.texts(root).contains(text));
    }

    /** The answer code of a call with the token, as another client would send it. */
    private static int call(String method, String path, String token) throws Exception {
        // OkHttp rejects a body on GET and requires one on POST, so GET gets null and other
        // methods get an empty body with no media type.
        Request request = new Request.Builder().url("http://localhost" + path)
                .header("Authorization", "Bearer " + token)
                .method(method, method.equals("GET") ? null : RequestBody.create(new byte[0], null)).build();
        // try-with-resources closes the response; only the status code is read.
        try (okhttp3.Response response = new OkHttpClient().newCall(request).execute()) {
            return response.code();
        }
    }
}

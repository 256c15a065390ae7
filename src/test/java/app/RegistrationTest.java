package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import app.communication.WebViewJSInterface;
import app.fragment.WebFragment;
import app.model.UserAccount;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.nio.charset.StandardCharsets;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Registration on the web from the start: the login screen's link opens the registration page,
 * whose hand-over logs the new user in (Robolectric's WebView runs no script: the test does what
 * the page does, against the stand-in, and calls the page's interface); a registration link with a
 * promotion code shows the code's details, or the message for an unknown code.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", application = Launch.StandInApplication.class)
public class RegistrationTest {
    private static final String EMAIL = "max@sharing.example";
    private static final String PASSWORD = "Sign-up-2024";

    @After
    public void stopBackend() {
        // Each test launches against the backend in this static field, so it is shut down here
        // once the test is over.
        Launch.StandInApplication.backend.shutdown();
    }

    @Test
    public void registrationPageHandsOverNewUserThenPaymentSetupThenCheckpoint() throws Exception {
        Activity main = Launch.launch().main;
        Login.openLoginScreen(main);
        main.findViewById(R.id.buttonRegister).performClick();
        // Launch.waitFor returns at its timeout without failing (the never-true waits further down
        // rely on that), so the assert after a wait is what fails the test.
        Launch.waitFor(() -> Login.shown(main.findViewById(R.id.web_content)), 5_000);
        WebView page = main.findViewById(R.id.web_content);
        String url = shadowOf(page).getLastLoadedUrl();
        // The loaded URL only has to begin with the language-qualified registration URL, so
        // anything the fragment appends after it still passes.
        assertTrue(url, url.startsWith(WebFragment.urlWithLanguage(main.getString(R.string.url_sub_web_register))));

        // the page registers and logs in at the backend, then hands the tokens over
        String userData = register(main);
        // Robolectric's WebView shadow returns the object the app registered under the name
        // "android", so the test can make the page's calls into the app directly.
        WebViewJSInterface android = (WebViewJSInterface) shadowOf(page).getJavascriptInterface("android");
        // NO_WRAP leaves the Base64 text without line breaks, and Base64 has no quotes, so it can
        // be spliced into the JSON string as it is.
        android.sendHandoverEvent("{\"eventName\": \"start_payment\", \"userData\": \"" + userData + "\"}");
        NavController panel = Navigation.findNavController(main, R.id.nav_host_fragment_panel);
        Launch.waitFor(() -> panel.getCurrentDestination().getId() == R.id.paymentProfilePaymentMethodTypeSelection, 10_000);
        assertEquals(EMAIL, UserAccount.get(main).getPerson().getEmailAddress());
        assertEquals(R.id.paymentProfilePaymentMethodTypeSelection, panel.getCurrentDestination().getId());

        // back on the page, which closes itself: the REGISTRATION_ENDED checkpoint follows
        panel.popBackStack();
        // The condition never holds, so the full 500 ms pass between the pop and the page's close
        // event.
        Launch.waitFor(() -> false, 500);
        android.sendHandoverEvent("{\"eventName\": \"close_web_view\"}");
        Launch.waitFor(() -> panel.getCurrentDestination().getId() == R.id.inAppCheckpointFragment, 5_000);
        assertEquals(R.id.inAppCheckpointFragment, panel.getCurrentDestination().getId());
    }

    @Test
    public void promotionLinkShowsKnownCodeAndMessageForUnknownOne() throws Exception {
        Activity main = Launch.launch(link("sharing://view/registration/WELCOME10")).main;
        Launch.waitFor(() -> Login.shown(main.findViewById(R.id.promotionMainView)), 10_000);
        View promotion = main.findViewById(R.id.promotion_details);
        // Launch.texts gives a list of the view tree's texts, and contains needs an exact match,
        // so a label holding more than the bare code would not count.
        assertTrue(Launch.texts(promotion).toString(), Launch.texts(promotion).contains("WELCOME10"));
        assertTrue(Launch.texts(promotion).toString(), Launch.texts(promotion).contains("10.00"));

        Activity again = Launch.launch(link("sharing://view/registration/NOPE")).main;
        AccountTest.assertShows(again.getWindow().getDecorView(), "Promotion code not found"); // the backend's message
        assertTrue(!Login.shown(again.findViewById(R.id.promotionMainView)));
    }

    /**
     * Resolving the intent first proves that the manifest routes this URI to LaunchActivity. The
     * explicit class name set afterwards makes the launch land there.
     */
    static Intent link(String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        android.content.pm.ResolveInfo target = org.robolectric.RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertNotNull("no activity takes " + uri, target);
        assertEquals(LaunchActivity.class.getName(), target.activityInfo.name);
        return intent.setClassName(target.activityInfo.packageName, target.activityInfo.name);
    }

    /**
     * What the registration page does at the stand-in: registers, logs in (v3 with the e-mail
     * code, then v4), and encrypts both tokens for the hand-over as the app reads them.
     */
    private static String register(Activity main) throws Exception {
        JsonObject customer = new JsonObject();
        customer.addProperty("email", EMAIL);
        customer.addProperty("password", PASSWORD);
        // Creates the account; the answer is not read.
        post("/api/v4/customers", customer, null);
        // HTTP Basic credentials: Base64 of e-mail and password joined by a colon, in UTF-8, sent
        // on both v3 logins.
        String basic = "Basic " + java.util.Base64.getEncoder().encodeToString((EMAIL + ":" + PASSWORD).getBytes(StandardCharsets.UTF_8));
        JsonObject noCode = new JsonObject();
        noCode.addProperty("mfaToken", "");
        // The first login has an empty mfaToken and its answer is dropped; it comes before
        // sentCode, which then reads the code the backend sent to the address.
        post("/api/prod/v3.02/users/login", noCode, basic);
        JsonObject code = new JsonObject();
        code.addProperty("mfaToken", Launch.StandInApplication.backend.sentCode(EMAIL));
        String v3 = post("/api/prod/v3.02/users/login", code, basic).get("accessToken").getAsString();
        // The v4 login sends an empty body with the v3 access token as Bearer; its token sits
        // under data.token.
        String v4 = post("/api/v4/auth/login", new JsonObject(), "Bearer " + v3).getAsJsonObject("data").get("token").getAsString();

        // AES/CBC/NoPadding only takes whole 16-byte blocks, so the JSON is padded with spaces,
        // which a JSON parser ignores. For example, 37 characters get 11 spaces to reach 48. The
        // count is in characters, which matches the UTF-8 byte count while the text is ASCII.
        StringBuilder tokens = new StringBuilder("{\"accessToken\": \"" + v3 + "\", \"accessTokenV4\": \"" + v4 + "\"}");
        while (tokens.length() % 16 != 0) tokens.append(' ');
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        // Key and IV are the UTF-8 bytes of two string resources, so changing either resource
        // changes what the app has to decrypt.
        cipher.init(Cipher.ENCRYPT_MODE,
                new SecretKeySpec(main.getString(R.string.aes_256_key).getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(main.getString(R.string.aes_256_initial_vector).getBytes(StandardCharsets.UTF_8)));
        return Base64.encodeToString(cipher.doFinal(tokens.toString().getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    private static JsonObject post(String path, JsonObject body, String authorization) throws Exception {
        Request.Builder request = new Request.Builder().url("http://localhost" + path)
                .post(RequestBody.create(body.toString(), MediaType.get("application/json")));
        // The header is set only when one is given; the account creation goes out without it.
        if (authorization != null) request.header("Authorization", authorization);
        try (okhttp3.Response response = new OkHttpClient().newCall(request.build()).execute()) {
            // The body must parse as a JSON object, or the parse throws; try-with-resources closes
            // the response either way.
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }
}

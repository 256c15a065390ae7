/*
 * Robolectric tests that drive MainActivity after login through the account flows and check both
 * the screen and the backend's user record. Each test starts with loggedIn, acts with
 * performClick, polls with Launch.waitFor, and then reads the user via me. me sends GET users/me
 * with the app's own access token, so the assertions see what the app actually sent. The
 * PostRecordingWebView shadow stores WebView.postUrl calls in static fields so the profile test
 * can check the URL and body. The frame delay is set before each test, and the backend is shut
 * down after each.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import app.fragment.WebFragment;
import app.common.FleetLocalConfig;
import app.fragment.videoverification.VideoVerificationFragment;
import app.model.UserAccount;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;
import standin.FleetBackend;

/**
 * Account settings as a logged-in user, from the start: the terms of service before reserving,
 * the privacy settings, the account deletion, the profile web page and the video verification.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", application = Launch.StandInApplication.class,
        shadows = AccountSettingsTest.PostRecordingWebView.class)
public class AccountSettingsTest {

    /** Robolectric's WebView loads nothing; this one keeps what the app posts. */
    @Implements(android.webkit.WebView.class)
    public static class PostRecordingWebView extends ShadowWebView {
        /**
         * These fields are static because the test has no handle on the shadow instance. The
         * profile test resets postedUrl to null before use, and each post overwrites both fields.
         */
        static String postedUrl;
        static String postedData;

        @Implementation
        protected void postUrl(String url, byte[] postData) {
            postedUrl = url;
            // The body is decoded as UTF-8 so it can be compared with the expected form string.
            postedData = new String(postData, StandardCharsets.UTF_8);
        }
    }

    /** Frames every 16 ms, as on a phone (the card's animations lay the card out on each frame). */
    @Before
    public void phoneFrameRate() {
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
    }

    @After
    public void stopBackend() {
        // Shutting the backend down after every test keeps it from outliving that test.
        Launch.StandInApplication.backend.shutdown();
    }

    // ---- terms of service (job 11) ----

    @Test
    public void reservingFirstAsksForTheNewTermsThenReserves() throws Exception {
        MainActivity main = loggedIn();
        DialogFragment sheet = openTermsSheet(main);
        View root = sheet.getDialog().getWindow().getDecorView();
        List<String> texts = Launch.texts(root);
        assertTrue(texts.toString(), texts.contains("Berlin"));
        View accept = root.findViewById(R.id.button_accept);
        assertFalse("accept waits for the checkbox", accept.isEnabled());

        ((CheckBox) root.findViewById(R.id.checkbox)).performClick();
        // Accept is tapped right after the checkbox click, so the click must enable it
        // immediately. Otherwise this tap is ignored and the wait below times out.
        accept.performClick();
        String duration = main.getString(R.string.card_reservation_duration_info);
        // The reservation duration text on the card shows that the sheet closed and the
        // reservation flow went on.
        Launch.waitFor(() -> find(main.getWindow().getDecorView(), duration) != null, 10_000);

        // Accepting moves the first consent from terms release 2 (see
        // closingTheTermsLeavesTheCarFree) to release 3.
        assertEquals(3, me(main).getAsJsonArray("customerConsents").get(0).getAsJsonObject().get("termsReleaseId").getAsInt());
        assertTrue("the reservation goes on: " + Launch.texts(main.getWindow().getDecorView()), find(main.getWindow().getDecorView(), duration) != null);
        String reserve = main.getString(R.string.card_vehicle_detail_button_reserve);
        // Reserve is tapped a second time, now with the terms accepted. The wait then polls the
        // backend until the user has a non-null reservationId.
        clickable(find(main.getWindow().getDecorView(), reserve)).performClick();
        Launch.waitFor(() -> reserved(me(main)), 10_000);
        assertTrue("reserved", reserved(me(main)));
    }

    @Test
    public void closingTheTermsLeavesTheCarFree() throws Exception {
        MainActivity main = loggedIn();
        DialogFragment sheet = openTermsSheet(main);
        // Back on the dialog dismisses the sheet. A wait whose condition never holds serves as a
        // fixed one-second pause for pending work.
        sheet.getDialog().onBackPressed();
        Launch.waitFor(() -> false, 1_000);

        JsonObject user = me(main);
        assertFalse("no reservation: " + user, reserved(user));
        // The consent is still at release 2, so backing out did not accept the terms.
        assertEquals(2, user.getAsJsonArray("customerConsents").get(0).getAsJsonObject().get("termsReleaseId").getAsInt());
    }

    // ---- privacy settings (job 12) ----

    @Test
    public void privacySettingsKeepWhatTheUserSet() throws Exception {
        MainActivity main = loggedIn();
        openPrivacySettings(main);
        // The starting state from the backend is newsletter off and push on.
        assertFalse(switchOf(main, R.id.privacySettingsNewsletter).isChecked());
        assertTrue(switchOf(main, R.id.privacySettingsPush).isChecked());

        switchOf(main, R.id.privacySettingsNewsletter).performClick();
        switchOf(main, R.id.privacySettingsPush).performClick();
        // Only the newsletter is polled on the backend; push is checked later through the reopened
        // screen.
        Launch.waitFor(() -> me(main).get("newsletterEnabled").getAsBoolean(), 5_000);
        assertTrue("newsletter on the backend", me(main).get("newsletterEnabled").getAsBoolean());

        // Leaving and reopening the screen shows that the switches come from stored settings, not
        // from the views that were clicked.
        main.getOnBackPressedDispatcher().onBackPressed();
        Launch.waitFor(() -> false, 1_000);
        openPrivacySettings(main);
        assertTrue(switchOf(main, R.id.privacySettingsNewsletter).isChecked());
        assertFalse(switchOf(main, R.id.privacySettingsPush).isChecked());

        // analytics off takes the private-data switch off with it, and both stay so
        assertTrue(switchOf(main, R.id.privacySettingsAnalytics).isChecked());
        switchOf(main, R.id.privacySettingsAnalytics).performClick();
        // The private-analytics switch is checked right after the click, with no wait.
        assertFalse(switchOf(main, R.id.privacySettingsPrivateAnalytics).isEnabled());
        main.getOnBackPressedDispatcher().onBackPressed();
        Launch.waitFor(() -> false, 1_000);
        openPrivacySettings(main);
        assertFalse(switchOf(main, R.id.privacySettingsAnalytics).isChecked());
        assertFalse(switchOf(main, R.id.privacySettingsPrivateAnalytics).isChecked());

        main.findViewById(R.id.privacySettingsOpenPrivacyPolicyTile).performClick();
        Launch.waitFor(() -> false, 1_000);
        // The privacy policy tile makes a WebFragment the panel's current screen.
        assertTrue(currentPanel(main) instanceof WebFragment);
    }

    // ---- account deletion (job 13) ----

    @Test
    public void accountDeletionGoesToTheBackendAfterConfirming() throws Exception {
        MainActivity main = loggedIn();
        openPrivacySettings(main);
        confirmDeletion(main);
        String title = main.getString(R.string.privacy_settings_request_deletion_success_banner_title);
        Launch.waitFor(() -> Launch.texts(main.getWindow().getDecorView()).contains(title), 5_000);
        assertTrue(Launch.texts(main.getWindow().getDecorView()).contains(title));
        // The backend records a deletion request by setting isAccountActive to false.
        assertFalse("deletion requested", me(main).get("isAccountActive").getAsBoolean());
    }

    @Test
    public void accountDeletionIsRefusedDuringAReservation() throws Exception {
        MainActivity main = loggedIn();
        JsonObject user = me(main);
        // Accepts a consent and creates a reservation for car 101 directly on the API, so the app
        // meets a reservation it did not make itself.
        post(main, "users/me/consents", "{\"templateVersionId\":31,\"locationId\":1}");
        post(main, "users/" + user.get("userId").getAsInt() + "/reservations/create", "{\"carId\":101}");
        openPrivacySettings(main);
        confirmDeletion(main);
        String title = main.getString(R.string.privacy_settings_request_deletion_failure_banner_title);
        Launch.waitFor(() -> Launch.texts(main.getWindow().getDecorView()).contains(title), 5_000);
        assertTrue(Launch.texts(main.getWindow().getDecorView()).contains(title));
        // With the reservation running, the failure banner shows and the account stays active.
        assertTrue("account kept", me(main).get("isAccountActive").getAsBoolean());
    }

    // ---- profile (job 10) ----

    @Test
    public void profileLinkPostsTheAccessTokenToTheQuickAccessPage() throws Exception {
        MainActivity main = loggedIn();
        // Reset so the wait below ends only on a post made after this link opens.
        PostRecordingWebView.postedUrl = null;
        // The link goes through LaunchActivity into a new MainActivity. The panel check uses that
        // activity, while the expected URL and the token are read through the first one.
        MainActivity linked = openLink(main, "sharing://view/profile");
        Launch.waitFor(() -> PostRecordingWebView.postedUrl != null, 5_000);
        assertTrue(currentPanel(linked) instanceof WebFragment);
        assertEquals(main.getString(R.string.url_sub_web_quick_access), PostRecordingWebView.postedUrl);
        String token = UserAccount.get(main).getAccessTokenV1();
        // The body must be exactly one form field with the token URL-encoded as UTF-8. For
        // example, a token "a+b" is expected as "accessToken=a%2Bb".
        assertEquals("accessToken=" + URLEncoder.encode(token, "UTF-8"), PostRecordingWebView.postedData);
    }

    // ---- video verification (job 14) ----

    @Test
    public void videoVerificationRecordsLicenceAndSelfieThenUploads() throws Exception {
        MainActivity main = loggedIn();
        MainActivity linked = openLink(main, "sharing://view/video-verification");
        View root = linked.getWindow().getDecorView();
        // For each of the first two steps, the loop waits for the title, opens the camera with the
        // info button and takes the shot. It then waits up to 8 s for the camera view to leave the
        // hierarchy before going on.
        int[][] steps = {
                {R.string.video_verification_step1_title, R.string.video_verification_step1_button},
                {R.string.video_verification_step2_title, R.string.video_verification_step2_button}};
        for (int[] step : steps) {
            String title = linked.getString(step[0]);
            Launch.waitFor(() -> Launch.texts(root).contains(title), 5_000);
            assertTrue(Launch.texts(root).toString(), Launch.texts(root).contains(title));
            linked.findViewById(R.id.videoVerificationInfoButton).performClick();
            Launch.waitFor(() -> linked.findViewById(R.id.cameraViewButtonTake) != null, 3_000);
            linked.findViewById(R.id.cameraViewButtonTake).performClick();
            Launch.waitFor(() -> linked.findViewById(R.id.cameraViewButtonTake) == null, 8_000);
        }
        // The third step opens no camera here. Its info button leads on until the pending
        // verification text appears.
        String last = linked.getString(R.string.video_verification_step3_title);
        Launch.waitFor(() -> Launch.texts(root).contains(last), 5_000);
        linked.findViewById(R.id.videoVerificationInfoButton).performClick();
        String pending = linked.getString(R.string.user_verification_banner_state_pending);
        Launch.waitFor(() -> Launch.texts(root).contains(pending), 10_000);

        // verificationStates is read as one string and searched for the pending marker.
        assertTrue(me(main).get("verificationStates").getAsString().contains("video_verification_pending"));
        assertTrue(Launch.texts(root).toString(), Launch.texts(root).contains(pending));
    }

    /**
     * The ID-scan path, which a build with the ID-scan SDK takes instead of the recording (its
     * {@code FleetLocalConfig} bool; this build's is off, so the test hands the screen that
     * build's config): from the deep link, the screen's button starts the scan, the SDK stand-in
     * cannot start it, and the app shows its message.
     */
    @Test
    public void idScanThatCannotStartShowsTheAppsMessage() throws Exception {
        // The getIdentifier override below returns this id for the ID-scan config key. getBoolean
        // answers true for it before asking the real resources.
        final int ID_SCAN_KEY = 0x7effffff; // the ID-scan build's bool, which this build's resources lack
        MainActivity main = loggedIn();
        // The camera permission and a camera system feature are granted for the flow.
        shadowOf(main.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        shadowOf(main.getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_CAMERA_ANY, true);
        // The wrapped context's Resources override only the name lookup and boolean reads.
        FleetLocalConfig idScanBuild = new FleetLocalConfig(new ContextWrapper(main.getApplication()) {
            @Override
            public Resources getResources() {
                Resources own = getBaseContext().getResources();
                // A second Resources is built over the same assets, metrics and configuration.
                // Every other name and id falls back to own, so each other bool keeps its real
                // value.
                return new Resources(own.getAssets(), own.getDisplayMetrics(), own.getConfiguration()) {
                    @Override
                    public int getIdentifier(String name, String type, String pkg) {
                        return FleetLocalConfig.KEY_IXREREX_VERIFICATION.equals(name) ? ID_SCAN_KEY : own.getIdentifier(name, type, pkg);
                    }

                    @Override
                    public boolean getBoolean(int id) {
                        return id == ID_SCAN_KEY || own.getBoolean(id);
                    }
                };
            }
        });
        // The callbacks are registered before openLink, because the linked MainActivity is created
        // inside it. onActivityPreCreated hooks the fragment manager before any fragment of that
        // activity attaches.
        main.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityPreCreated(Activity activity, Bundle state) {
                ((AppCompatActivity) activity).getSupportFragmentManager().registerFragmentLifecycleCallbacks(
                        new FragmentManager.FragmentLifecycleCallbacks() {
                            @Override
                            public void onFragmentAttached(FragmentManager fm, Fragment f, Context context) {
                                // The recursive flag passed with this callback also reaches
                                // fragments nested in the nav host. Each VideoVerificationFragment
                                // gets the ID-scan config when it attaches.
                                if (f instanceof VideoVerificationFragment) ((VideoVerificationFragment) f).localConfig = idScanBuild;
                            }
                        }, true);
            }
            // The remaining callbacks are required by the interface and do nothing.
            @Override public void onActivityCreated(Activity a, Bundle s) { }
            @Override public void onActivityStarted(Activity a) { }
            @Override public void onActivityResumed(Activity a) { }
            @Override public void onActivityPaused(Activity a) { }
            @Override public void onActivityStopped(Activity a) { }
            @Override public void onActivitySaveInstanceState(Activity a, Bundle s) { }
            @Override public void onActivityDestroyed(Activity a) { }
        });
        MainActivity linked = openLink(main, "sharing://view/video-verification");
        View root = linked.getWindow().getDecorView();
        // With the ID-scan config, the screen shows the third-party preparation title instead of
        // the recording steps.
        String title = linked.getString(R.string.video_verification_third_party_provider_preparation_title);
        Launch.waitFor(() -> Launch.texts(root).contains(title), 5_000);
        assertTrue(Launch.texts(root).toString(), Launch.texts(root).contains(title));
        linked.findViewById(R.id.videoVerificationInfoButton).performClick();
        String message = linked.getString(R.string.default_error_message);
        // default_error_message is the text expected when the scan cannot start.
        Launch.waitFor(() -> Launch.texts(root).contains(message), 3_000);
        assertTrue(Launch.texts(root).toString(), Launch.texts(root).contains(message));
    }

    // ---- helpers ----

    private static MainActivity loggedIn() throws Exception {
        // Every test begins here, with the app launched and the user logged in.
        MainActivity main = (MainActivity) Launch.launch().main;
        Login.logIn(main);
        return main;
    }

    /** Taps a car, then the card's Reserve, and waits for the terms sheet. */
    static DialogFragment openTermsSheet(MainActivity main) throws Exception {
        Launch.waitFor(() -> !Launch.shownCars(main).isEmpty(), 10_000);
        Launch.tap(main, Launch.shownCars(main).get(0));
        String reserve = main.getString(R.string.card_vehicle_detail_button_reserve);
        Launch.waitFor(() -> find(main.getWindow().getDecorView(), reserve) != null, 5_000);
        clickable(find(main.getWindow().getDecorView(), reserve)).performClick();
        // The sheet counts as open only once its DialogFragment has a Dialog. The extra second
        // lets the sheet settle before callers read its views.
        Launch.waitFor(() -> sheet(main) != null && sheet(main).getDialog() != null, 10_000);
        Launch.waitFor(() -> false, 1_000);
        DialogFragment sheet = sheet(main);
        assertNotNull("terms sheet", sheet);
        return sheet;
    }

    private static void openPrivacySettings(MainActivity main) throws Exception {
        Launch.openMenu(main);
        String privacy = main.getString(R.string.menu_item_privacy);
        clickable(find(main.getWindow().getDecorView(), privacy)).performClick();
        // The push row marks the screen as present. A further half second passes before the
        // switches are read.
        Launch.waitFor(() -> main.findViewById(R.id.privacySettingsPush) != null, 3_000);
        Launch.waitFor(() -> false, 500);
    }

    /** The switch of the settings row in this container. */
    private static CompoundButton switchOf(Activity main, int container) {
        // Each settings row holds a switch with the id itemSwitch, so the row container's id picks
        // out the right switch.
        return ((View) main.findViewById(container)).findViewById(R.id.itemSwitch);
    }

    /** Taps the deletion button and confirms in the alert. */
    private static void confirmDeletion(MainActivity main) throws Exception {
        main.findViewById(R.id.privacySettingsAccountDeletionButton).performClick();
        Launch.waitFor(() -> false, 500);
        // The latest dialog is the alert this tap opened. Its title is checked before the positive
        // button confirms the deletion.
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(Launch.texts(alert.getWindow().getDecorView()).contains(main.getString(R.string.privacy_settings_request_deletion_alert_title)));
        ((androidx.appcompat.app.AlertDialog) alert).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The screen the panel's nav host shows. */
    private static Fragment currentPanel(AppCompatActivity main) {
        Fragment host = main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_panel);
        // The nav host's primary navigation fragment is its current destination.
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** Opens a link as the system would: LaunchActivity with the VIEW intent, then the MainActivity it starts. */
    private static MainActivity openLink(Activity main, String link) throws Exception {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // Robolectric does not start the next activity on its own. The intent that LaunchActivity
        // started is read after idling and built into a new MainActivity.
        Activity launch = Robolectric.buildActivity(LaunchActivity.class, view).setup().get();
        Launch.idle();
        Intent next = shadowOf(launch).getNextStartedActivity();
        assertNotNull("LaunchActivity started nothing", next);
        MainActivity linked = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        Launch.waitFor(() -> false, 2_000);
        return linked;
    }

    /** Sets up the stand-in's state the way another app session would (POST on the v3 API). */
    private static void post(Activity main, String path, String json) throws Exception {
        // The request uses the app's API base and bearer token, so the backend treats it as coming
        // from the logged-in user.
        Request request = new Request.Builder().url("http://localhost/api/prod/v3.02/" + path)
                .header("Authorization", "Bearer " + UserAccount.get(main).getAccessTokenV1())
                .post(RequestBody.create(json, okhttp3.MediaType.get("application/json"))).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // A response that is not successful fails the test, and the message names the path and
            // status code.
            assertTrue(path + ": " + response.code(), response.isSuccessful());
        }
    }

    private static DialogFragment sheet(AppCompatActivity main) {
        // Returns null until the terms sheet is added under the tag "ToS".
        return (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("ToS");
    }

    /** The shown text view with this text, or null. */
    static TextView find(View root, String text) {
        List<View> views = new ArrayList<>();
        // Only shown TextViews whose text equals this exactly match, and the first one collected
        // is returned.
        Launch.collect(root, v -> v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText()), views);
        return views.isEmpty() ? null : (TextView) views.get(0);
    }

    /** The view itself or the nearest ancestor that takes taps. */
    static View clickable(View v) {
        // Walks up from the text to the first ancestor with a click listener. If none has one, the
        // original view is returned so performClick still runs on it.
        View at = v;
        while (at != null && !at.hasOnClickListeners()) at = at.getParent() instanceof View ? (View) at.getParent() : null;
        return at != null ? at : v;
    }

    private static boolean reserved(JsonObject user) {
        // A missing reservationId and a JSON-null one both mean no reservation.
        return user.has("reservationId") && !user.get("reservationId").isJsonNull();
    }

    /** The stand-in's record of the logged-in user (GET users/me with the app's token). */
    static JsonObject me(Activity main) {
        String token = UserAccount.get(main).getAccessTokenV1();
        Request request = new Request.Builder().url("http://localhost/api/prod/v3.02/users/me")
                .header("Authorization", "Bearer " + token).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // The user is fetched and parsed on every call, so each assertion sees the backend's
            // current state. try-with-resources closes the response.
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        } catch (java.io.IOException e) {
            // IOException becomes an AssertionError, so callers such as waitFor lambdas need no
            // throws clause.
            throw new AssertionError(e);
        }
    }
}

package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import androidx.compose.ui.node.RootForTest;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsConfigurationKt;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import app.model.UserAccount;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.ArrayList;
import java.util.List;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import standin.FleetBackend;

/**
 * Job 24 from the start as the logged-in seed user, in a rental that the stand-in opened (car 101
 * at Alexanderplatz): the hardware actions sheet.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", application = Launch.StandInApplication.class)
public class RentalEndTest {

    private static final long CAR = 101;
    private static final LatLng INSIDE = new LatLng(52.5219, 13.4132);

    @After
    public void stopBackend() {
        Launch.StandInApplication.backend.shutdown();
    }

    private static FleetBackend backend() {
        return Launch.StandInApplication.backend;
    }

    @Test
    public void hardwareActionsReachTheVehicle() throws Exception {
        Activity main = startRental(INSIDE);
        Login.tapText(main.getWindow().getDecorView(), main.getString(R.string.card_rental_button_vehicle_actions));
        String honk = main.getString(R.string.hardware_action_honk_caption);
        Launch.waitFor(() -> dialogShows(honk), 5_000);
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Login.tapText(sheet, honk);
        Launch.waitFor(() -> Integer.valueOf(1).equals(backend().hardware(CAR).get("greetings")), 5_000);
        assertEquals(1, backend().hardware(CAR).get("greetings"));

        Launch.waitFor(() -> false, 3_000); // the row's success animation ends
        Login.tapText(sheet, main.getString(R.string.hardware_action_central_lock_caption));
        Launch.waitFor(() -> Boolean.FALSE.equals(backend().hardware(CAR).get("centralLock")), 5_000);
        assertEquals(false, backend().hardware(CAR).get("centralLock"));
    }

    // ---- steps -------------------------------------------------------------------------------

    /**
     * The device at [device], the seed user logged in, car 101 reserved and opened on the stand-in
     * (with the SMS code it sent), then a second start: the card shows the running rental.
     */
    private static Activity startRental(LatLng device) throws Exception {
        MapJobsTest.deviceAt(device);
        Activity first = Launch.launch().main;
        Login.logIn(first);
        JsonObject me = AccountSettingsTest.me(first);
        String user = "users/" + me.get("userId").getAsInt() + "/reservations";
        call(first, "users/me/consents", "{\"templateVersionId\":31,\"locationId\":1}");
        long id = JsonParser.parseString(call(first, user + "/create", "{\"carId\":" + CAR + "}")).getAsJsonObject()
                .get("reservationId").getAsLong();
        call(first, user + "/" + id + "/car/open", "{}"); // refused: the stand-in sends the SMS code
        String phone = me.has("mobilePhone") && !me.get("mobilePhone").isJsonNull() ? me.get("mobilePhone").getAsString() : FleetBackend.USER_EMAIL;
        call(first, user + "/" + id + "/car/open", "{\"otp\":\"" + backend().sentCode(phone) + "\"}");
        assertEquals(2, backend().carState(CAR));

        Activity main = Launch.launch().main;
        NavController panel = panel(main);
        Launch.waitFor(() -> panel.getCurrentDestination().getId() == R.id.inAppCheckpointFragment, 10_000);
        if (panel.getCurrentDestination().getId() == R.id.inAppCheckpointFragment) closeSurvey(main); // APP_STARTED
        String end = main.getString(R.string.card_rental_button_end);
        Launch.waitFor(() -> Launch.texts(main.getWindow().getDecorView()).contains(end), 10_000);
        assertTrue(Launch.texts(main.getWindow().getDecorView()).toString(), Launch.texts(main.getWindow().getDecorView()).contains(end));
        return main;
    }

    /** The survey's close (its one control without a text). */
    private static void closeSurvey(Activity main) throws Exception {
        List<SemanticsNode> nodes = new ArrayList<>();
        collectNodes(main.getWindow().getDecorView(), nodes);
        SemanticsNode close = null;
        for (SemanticsNode node : nodes) {
            if (SemanticsConfigurationKt.getOrNull(node.getConfig(), SemanticsActions.INSTANCE.getOnClick()) != null
                    && !hasText(node)) {
                close = node;
                break;
            }
        }
        assertNotNull("no control: " + ComposeTexts.of(main.getWindow().getDecorView()), close);
        close.getConfig().get(SemanticsActions.INSTANCE.getOnClick()).getAction().invoke();
        Launch.waitFor(() -> false, 1_000);
    }

    private static void collectNodes(View v, List<SemanticsNode> out) {
        if (v instanceof RootForTest) walk(((RootForTest) v).getSemanticsOwner().getUnmergedRootSemanticsNode(), out);
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) collectNodes(group.getChildAt(i), out);
        }
    }

    private static boolean hasText(SemanticsNode node) {
        if (SemanticsConfigurationKt.getOrNull(node.getConfig(), SemanticsProperties.INSTANCE.getText()) != null) return true;
        for (SemanticsNode child : node.getChildren()) if (hasText(child)) return true;
        return false;
    }

    private static void walk(SemanticsNode node, List<SemanticsNode> out) {
        out.add(node);
        for (SemanticsNode child : node.getChildren()) walk(child, out);
    }

    private static NavController panel(Activity main) {
        return Navigation.findNavController(main, R.id.nav_host_fragment_panel);
    }

    private static boolean dialogShows(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && Launch.texts(dialog.getWindow().getDecorView()).contains(text);
    }

    /** A v3 call with the app's token, as another client would make it; gives the answer's body. */
    private static String call(Activity main, String path, String json) throws Exception {
        Request request = new Request.Builder().url("http://localhost/api/prod/v3.02/" + path)
                .header("Authorization", "Bearer " + UserAccount.get(main).getAccessTokenV1())
                .post(RequestBody.create(json, okhttp3.MediaType.get("application/json"))).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        }
    }
}

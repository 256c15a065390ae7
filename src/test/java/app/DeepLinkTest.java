package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import standin.FleetBackend;

/** Deep links to LaunchActivity (DeeplinkManager): a car's card, an unknown car, the "view" paths. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", application = Launch.StandInApplication.class)
public class DeepLinkTest {

    @After
    public void stopBackend() {
        // Shuts down the backend, which is static on the application class and shared across
        // tests.
        Launch.StandInApplication.backend.shutdown();
    }

    @Test
    public void carLinkOpensThatCarsCardAndUnknownCarGetsMessage() throws Exception {
        Activity main = Launch.launch(RegistrationTest.link("sharing://select/car/102")).main;
        // Up to 15 s, longer than elsewhere, because the link first has to bring up the map and
        // then the car's card.
        Launch.waitFor(() -> Launch.texts(main.getWindow().getDecorView()).contains("B-SH 102E"), 15_000);
        assertTrue(Launch.texts(main.getWindow().getDecorView()).toString(),
                Launch.texts(main.getWindow().getDecorView()).contains("B-SH 102E"));

        // A separate launch, so the unknown-car message is checked on its own activity.
        Activity unknown = Launch.launch(RegistrationTest.link("sharing://select/car/999")).main;
        AccountTest.assertShows(unknown.getWindow().getDecorView(), unknown.getString(R.string.error_message_car_not_available));
    }

    @Test
    public void viewLinksOpenLoginThenProfileThenMap() throws Exception {
        Activity main = Launch.launch(RegistrationTest.link("sharing://view/login")).main;
        Launch.waitFor(() -> Login.shown(main.findViewById(R.id.inputEmail)), 5_000);
        Login.typeCredentials(main, FleetBackend.USER_EMAIL, FleetBackend.USER_PASSWORD);
        main.findViewById(R.id.buttonLogin).performClick();
        // Enters the code the backend recorded for the seed user's e-mail, finishing the login.
        Login.typeCode(Login.awaitCodeDialog(), Launch.StandInApplication.backend.sentCode(FleetBackend.USER_EMAIL));

        Activity profile = Launch.launch(RegistrationTest.link("sharing://view/profile")).main;
        NavController panel = Navigation.findNavController(profile, R.id.nav_host_fragment_panel);
        // The profile link shows its page in the panel's web fragment, which is checked through
        // the panel's NavController.
        Launch.waitFor(() -> panel.getCurrentDestination().getId() == R.id.webFragment, 5_000);
        assertEquals(R.id.webFragment, panel.getCurrentDestination().getId());
        assertTrue(Login.shown(profile.findViewById(R.id.web_content)));

        Activity map = Launch.launch(RegistrationTest.link("sharing://view/map")).main;
        NavController mapPanel = Navigation.findNavController(map, R.id.nav_host_fragment_panel);
        // The condition is never true, so this is a fixed 1-second pause before reading the
        // destination.
        Launch.waitFor(() -> false, 1_000);
        // the map (the panel at its base); for a logged-in user the APP_STARTED checkpoint may open over it
        int shown = mapPanel.getCurrentDestination().getId();
        assertTrue(shown == R.id.basePanelFragment || shown == R.id.inAppCheckpointFragment);
        assertTrue(Login.shown(map.findViewById(R.id.map)));
    }
}

/*
 * Starts the app through Launch.launch on a 360x640 dp xhdpi screen with native graphics, then
 * checks that the main activity shows vehicles on the map, its top bar and the map view. After
 * Launch.openMenu it checks that the login and help entries and a visible panel_view are present.
 * The backend held by Launch.StandInApplication is shut down after the test.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The start (Launch): launcher intent to the map with the stand-in's vehicles, then the main menu. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", application = Launch.StandInApplication.class)
public class StartTest {

    @After
    public void stopBackend() {
        // JUnit runs this even when an assertion failed, so the class-level backend never outlives
        // a test.
        Launch.StandInApplication.backend.shutdown();
    }

    @Test
    public void launcherReachesMapWithVehiclesThenMainMenu() throws Exception {
        Launch.Started started = Launch.launch();
        MainActivity main = (MainActivity) started.main;
        // The message names the failed check when shownCars returns an empty list.
        assertFalse("vehicles on the map", Launch.shownCars(main).isEmpty());
        assertTrue(main.findViewById(R.id.topbar_main).isShown());
        assertTrue(main.findViewById(R.id.map).isShown());

        Launch.openMenu(main);
        // Texts are gathered from the window's whole view tree, not only the content layout, so
        // menu entries anywhere in the window are found.
        View root = main.getWindow().getDecorView();
        List<String> texts = Launch.texts(root);
        // The collected list is the failure message, so a missing entry shows every text that was
        // found instead.
        assertTrue(texts.toString(), texts.contains(main.getString(R.string.menu_item_login)));
        assertTrue(texts.toString(), texts.contains(main.getString(R.string.menu_item_help)));
        assertEquals(View.VISIBLE, main.findViewById(R.id.panel_view).getVisibility());
    }
}

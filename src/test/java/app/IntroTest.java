/*
 * Checks the intro shown on a first start, with its pages, page indicator and login button. It
 * also checks that the next start goes straight to the map. The test removes the intro's
 * preference flag so the first launch counts as a first install. It then swipes a page and taps
 * login, and launches again to confirm the flag now holds.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import androidx.viewpager.widget.ViewPager;
import app.view.PageIndicator;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The intro on a first start (IntroFragment.triggerAutoTutorial): pages, then the login; not again on the next start. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", application = Launch.StandInApplication.class)
public class IntroTest {
    /** IntroFragment's preference flag: the intro was shown. */
    static final String PREFERENCES = "com.franke.app";
    /**
     * The key under PREFERENCES whose presence marks the intro as already shown.
     */
    static final String SHOWN = "tutorial.auto.triggered";

    @After
    public void stopBackend() {
        Launch.StandInApplication.backend.shutdown();
    }

    @Test
    public void firstStartShowsIntroPagesThenLoginAndNextStartShowsMap() throws Exception {
        // a first install: the start's application marks the intro as seen
        RuntimeEnvironment.getApplication().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().remove(SHOWN).commit();
        // The flag was removed just before, so this launch shows the intro pages.
        Activity main = Launch.launch().main;
        Launch.waitFor(() -> Login.shown(main.findViewById(R.id.containerPages)), 5_000);
        List<String> texts = Launch.texts(main.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains(main.getString(R.string.intro_title)));

        ViewPager pages = main.findViewById(R.id.containerPages);
        PageIndicator indicator = main.findViewById(R.id.indicatorPage);
        // Three pages, judged by the indicator's count.
        assertEquals(3, indicator.getCount());
        pages.setCurrentItem(1); // the user swipes
        // The condition is never true, so this is a plain 500 ms pause that gives the indicator
        // time to follow the pager.
        Launch.waitFor(() -> false, 500);
        assertEquals(1, indicator.getPosition());

        // Login leaves the pages for the e-mail field, checked by the two asserts that follow.
        main.findViewById(R.id.buttonLogin).performClick();
        Launch.waitFor(() -> Login.shown(main.findViewById(R.id.inputEmail)), 5_000);
        assertTrue(Login.shown(main.findViewById(R.id.inputEmail)));
        assertFalse(Login.shown(main.findViewById(R.id.containerPages)));

        // A second launch reads the same preferences, which now hold the flag, so no pages are
        // expected and the map shows.
        Activity next = Launch.launch().main;
        Launch.waitFor(() -> false, 1_000);
        View pagesAgain = next.findViewById(R.id.containerPages);
        assertFalse(Login.shown(pagesAgain));
        assertTrue(next.findViewById(R.id.map).isShown());
    }
}

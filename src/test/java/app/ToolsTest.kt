/*
 * Drives the launched app through its main menu and panel, judging where it is by the current
 * destination of the NavController bound to nav_host_fragment_panel. Each step acts by tapping a
 * text with Login.tapText or ComposeTexts.click, or by pressing the system back. It then polls
 * with Launch.waitFor until the panel reaches the expected destination and asserts that
 * destination afterwards. State carries across launches within one test: a login made on one
 * launch holds for the next, and the backend of Launch.StandInApplication keeps the survey answers
 * it received. That backend is shut down after every test.
 */
package app

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.webkit.WebView
import androidx.activity.ComponentActivity
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.navigation.NavController
import androidx.navigation.Navigation
import app.fragment.WebFragment
import app.model.UserAccount
import com.sysarel.fleetapi.common.UrlChangeHandler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * The tools from the start: the APP_STARTED checkpoint survey and its answer, the web pages of the
 * main menu, the debug menu (log history, base URL), and the main menu's entries and sharing.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", application = Launch.StandInApplication::class)
class ToolsTest {

    @After
    fun stopBackend() = Launch.StandInApplication.backend.shutdown()

    @Test
    fun appStartedCheckpointShowsTheSurveyAndSendsTheAnswer() {
        // Logging in on a first launch and then launching again means the checkpoint is evaluated
        // on a start that already has an account.
        Login.logIn(Launch.launch().main)
        val main = Launch.launch().main // a logged-in start
        val panel = panel(main)
        // This is the longest wait in the class: the panel has to move to the checkpoint screen by
        // itself after the start.
        Launch.waitFor({ panel.currentDestination?.id == R.id.inAppCheckpointFragment }, 10_000)
        val root = main.window.decorView
        assertTrue(Launch.texts(root).toString(), "How do you like the app?" in Launch.texts(root))

        // Rating 4 is tapped and then submitted; the panel should move to the checkout screen once
        // the answer has gone out.
        ComposeTexts.click(root, "4")
        ComposeTexts.click(root, main.getString(R.string.in_app_checkpoints_button_submit))
        val backend = Launch.StandInApplication.backend
        Launch.waitFor({ panel.currentDestination?.id == R.id.inAppSurveyCheckoutFragment }, 5_000)
        // The backend's recorded answers for the argument 1 must be exactly one body, with rating
        // 4 and an empty text because no comment was typed.
        assertEquals(listOf("{\"rating\":4,\"text\":\"\"}"), backend.surveyAnswers(1))
        assertTrue(main.getString(R.string.in_app_checkpoints_checkout_title) in Launch.texts(root))

        ComposeTexts.click(root, main.getString(R.string.in_app_checkpoints_button_done))
        // Done returns the panel to its base fragment.
        Launch.waitFor({ panel.currentDestination?.id == R.id.basePanelFragment }, 3_000)
        assertEquals(R.id.basePanelFragment, panel.currentDestination?.id)

        val again = Launch.launch().main // answered: not asked again
        // Because the condition never holds, this only lets up to 2 s pass, giving the new launch
        // time to show the survey if it were going to.
        Launch.waitFor({ false }, 2_000)
        // The panel is looked up from the new activity again, because the earlier NavController
        // belongs to the previous launch.
        assertEquals(R.id.basePanelFragment, panel(again).currentDestination?.id)
    }

    @Test
    fun helpInfoImprintAndTermsLoadTheirPagesAndBackReturnsToThePanel() {
        val main = Launch.launch().main
        val panel = panel(main)
        // Each menu entry is paired with the string resource that holds its page path.
        val pages = mapOf(R.string.menu_item_help to R.string.url_sub_web_help,
            R.string.menu_item_info to R.string.url_sub_web_info, R.string.menu_item_imprint to R.string.url_sub_web_imprint)
        for ((entry, page) in pages) {
            openFromMenu(main, entry, R.id.webFragment)
            val url = shadowOf(main.findViewById<WebView>(R.id.web_content)).lastLoadedUrl
            // Only the prefix is compared: the loaded URL must start with the path as
            // WebFragment.urlWithLanguage builds it, so anything appended after it is accepted.
            assertTrue(url, url.startsWith(WebFragment.urlWithLanguage(main.getString(page))))

            // Going back returns the panel to its base, so the next iteration opens the menu from
            // the same screen.
            back(main)
        }

        // the terms of service from the terms sheet before reserving: the stand-in's newest terms (version 31)
        Login.logIn(main)
        // openTermsSheet takes a MainActivity, so the launched activity is cast.
        val sheet = AccountSettingsTest.openTermsSheet(main as MainActivity)
        // The button is in the sheet's dialog window, not among the activity's views, so it is
        // looked up from the dialog's decor view.
        sheet.dialog!!.window!!.decorView.findViewById<View>(R.id.button_terms_of_service)!!.performClick()
        Launch.waitFor({ panel.currentDestination?.id == R.id.webFragment }, 5_000)
        // Unlike the menu pages, the whole URL is compared here, so both its language part and the
        // terms version must match exactly.
        assertEquals("https://www.sharing.example/en/terms/31", shadowOf(main.findViewById<WebView>(R.id.web_content)).lastLoadedUrl)
        back(main)
    }

    @Test
    fun debugMenuListsTheLogAndChangesAndResetsTheBaseUrl() {
        val main = Launch.launch().main
        val root = main.window.decorView
        openFromMenu(main, R.string.menu_item_debug, R.id.debugMenuFragment)

        ComposeTexts.click(root, "Log History")
        Launch.waitFor({ panel(main).currentDestination?.id == R.id.logHistoryFragment }, 3_000)
        // With endsWith set, the first clickable text ending in " Debug" is tapped, whatever comes
        // before that word.
        ComposeTexts.click(root, " Debug", endsWith = true)
        // Matches the start of a log line such as "D/Tag: ": one level letter, a slash, a tag,
        // then a colon and a space.
        val logLine = Regex("[DIWEF]/.+: ")
        // Polls through drawn, which renders the root on each try, until any text on screen
        // matches the log line pattern.
        Launch.waitFor({ drawn(root).any { logLine.containsMatchIn(it) } }, 5_000)
        // The assertion reads the texts without drawing again and relies on the rows already laid
        // out during the wait.
        assertTrue(ComposeTexts.of(root).toString(), ComposeTexts.of(root).any { logLine.containsMatchIn(it) })
        main.findViewById<View>(R.id.logHistoryButtonExport)!!.performClick()
        // The started intent carries the real share intent in EXTRA_INTENT; nextStartedActivity
        // takes that intent off the activity's shadow.
        val export = shadowOf(main).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertTrue(export.getStringExtra(Intent.EXTRA_TEXT)!!.contains("D/WunderLogger: Loading cars")) // the map's request

        main.findViewById<View>(R.id.logHistoryButtonBack)!!.performClick()
        Launch.waitFor({ panel(main).currentDestination?.id == R.id.debugMenuFragment }, 3_000)
        ComposeTexts.click(root, "Change base url")
        Launch.waitFor({ panel(main).currentDestination?.id == R.id.changeBaseUrlFragment }, 3_000)
        // The first node that accepts SetText is the URL field, and its text is set directly
        // rather than typed key by key.
        ComposeTexts.nodes(root).first { it.config.getOrNull(SemanticsActions.SetText) != null }
            .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("http://127.0.0.1/api/v4/"))
        // Lets the new text reach the UI state before Save reads it.
        Launch.idle()
        ComposeTexts.click(root, main.getString(R.string.debug_change_base_url_save))
        assertEquals("http://127.0.0.1", UrlChangeHandler.getCustomUrl(main))
        // Saving opens a dialog that offers a restart, so its button is searched in that dialog's
        // own decor view.
        val dialog = ShadowDialog.getLatestDialog().window!!.decorView
        ComposeTexts.click(dialog, main.getString(R.string.restart))
        // The restart is started on the application, so it is read from the application's shadow
        // rather than the activity's.
        val restart = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(LaunchActivity::class.java.name, restart.component?.className)
        // FLAG_ACTIVITY_CLEAR_TASK must be set so that the launch activity replaces the existing
        // task instead of stacking on it.
        assertTrue(restart.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        UrlChangeHandler.init(main) // what the restarted app reads first
        // From the stored scheme-and-host value checked above, init yields the full base URL,
        // including /api/v4/.
        assertEquals("http://127.0.0.1/api/v4/", UrlChangeHandler.url)

        ComposeTexts.click(root, main.getString(R.string.debug_change_base_url_clear))
        // Clearing removes the stored value, and the following init then leaves url null.
        assertNull(UrlChangeHandler.getCustomUrl(main))
        UrlChangeHandler.init(main)
        assertNull(UrlChangeHandler.url)
    }

    @Test
    fun mainMenuEntriesOpenTheirScreensLoggedOutAndInAndShareTheApp() {
        val main = Launch.launch().main
        // help, info and imprint: helpInfoImprintAndTermsLoadTheirPagesAndBackReturnsToThePanel
        val loggedOut = mapOf(R.string.menu_item_login to R.id.loginFragment, R.string.menu_item_debug to R.id.debugMenuFragment)
        for ((entry, screen) in loggedOut) {
            openFromMenu(main, entry, screen)
            back(main)
        }

        Login.logIn(main)
        // Account entries appear after login; help and debug are checked again to show they still
        // open their screens when logged in.
        val loggedIn = mapOf(R.string.menu_item_history to R.id.reservationHistoryFragment,
            R.string.menu_item_payment_profiles to R.id.paymentProfileOverviewFragment,
            R.string.menu_item_benefits to R.id.subscriptionOverview, R.string.menu_item_privacy to R.id.privacySettingsFragment,
            R.string.menu_item_help to R.id.webFragment, R.string.menu_item_debug to R.id.debugMenuFragment)
        for ((entry, screen) in loggedIn) {
            openFromMenu(main, entry, screen)
            back(main)
        }
        Launch.openMenu(main)
        Login.tapText(main.window.decorView, main.getString(R.string.menu_item_logout))
        // Logout is asynchronous here, so the test waits until UserAccount.get no longer returns
        // an account.
        Launch.waitFor({ UserAccount.get(main) == null }, 5_000)
        assertNull(UserAccount.get(main))

        Launch.openMenu(main)
        Login.tapText(main.window.decorView, main.getString(R.string.menu_share_title))
        // Sharing starts a chooser that wraps an ACTION_SEND intent; the test checks that its text
        // holds the app's store page link.
        val chooser = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.contains("https://play.google.com/store/apps/details?id="))
    }

    /**
     * Looks up the NavController of the panel's nav host; every wait in this class checks its
     * current destination.
     */
    private fun panel(main: Activity): NavController = Navigation.findNavController(main, R.id.nav_host_fragment_panel)

    /** The system's back; the panel returns to its base. */
    private fun back(main: Activity) {
        (main as ComponentActivity).onBackPressedDispatcher.onBackPressed()
        // If the base is not reached within 3 s, the assertion below fails and shows the actual
        // destination id.
        Launch.waitFor({ panel(main).currentDestination?.id == R.id.basePanelFragment }, 3_000)
        assertEquals(R.id.basePanelFragment, panel(main).currentDestination?.id)
    }

    /** Texts on screen once it is drawn (a lazy list lays out its rows as the screen draws). */
    private fun drawn(root: View): List<String> {
        // Draws into an offscreen bitmap the size of the root, so the root must already have a
        // non-zero width and height, because createBitmap rejects zero sizes.
        root.draw(Canvas(Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)))
        return ComposeTexts.of(root)
    }

    /** Main menu, then the entry; waits for its screen in the panel. */
    private fun openFromMenu(main: Activity, entry: Int, screen: Int) {
        Launch.openMenu(main)
        Login.tapText(main.window.decorView, main.getString(entry))
        Launch.waitFor({ panel(main).currentDestination?.id == screen }, 5_000)
        // The entry's label is the failure message, so a wrong screen names the menu entry that
        // led there.
        assertEquals(main.getString(entry), screen, panel(main).currentDestination?.id)
        // Lets up to half a second pass after arrival before the caller goes back.
        Launch.waitFor({ false }, 500)
    }
}

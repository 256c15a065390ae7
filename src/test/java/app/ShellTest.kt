package app

import android.Manifest
import android.app.Dialog
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.pushnotification.PushNotificationWrapper
import com.braze.push.BrazeFirebaseMessagingService
import com.braze.push.NotificationTrampolineActivity
import com.braze.models.inappmessage.InAppMessageSlideup
import com.braze.ui.inappmessage.BrazeInAppMessageManager
import com.google.firebase.provider.FirebaseInitProvider
import com.google.firebase.messaging.RemoteMessage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import standin.push.StandInPushToken

/** The app shell from the start: remote configuration and forced update, push and in-app messages, service notifications, tracking consent. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", application = Launch.StandInApplication::class)
class ShellTest {

    /**
     * A getter rather than a stored value, so each use reads whatever backend the application
     * holds at that moment.
     */
    private val backend get() = Launch.StandInApplication.backend

    @After
    fun stopBackend() {
        // Handing in null drops the token that the push test handed in, so no later test starts as
        // a registered push client.
        StandInPushToken.Token.handIn(null)
        backend.shutdown()
    }

    @Test
    fun servedConfigurationAsksForNewerVersionAndAlertLeadsToStore() {
        // Set before Launch.launch, so the app gets the raised minimum in the configuration it is
        // served on this start.
        backend.setMinimumAppVersion("9.0") // the operator no longer lets this version in
        val main = Launch.launch().main
        Launch.waitFor({ shownDialog() is AlertDialog }, 10_000)
        val alert = shownDialog() as AlertDialog
        val texts = Launch.texts(alert.window!!.decorView)
        assertTrue(texts.toString(), texts.contains(main.getString(R.string.update_force_title)))
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // A condition that never holds makes waitFor run its full 500 ms, giving the click's
        // activity start time to be recorded.
        Launch.waitFor({ false }, 500)
        // nextStartedActivity pops recorded intents in order and returns null when none are left,
        // which ends the sequence; first keeps the first VIEW intent and throws if none was
        // started.
        val store = generateSequence { shadowOf(main).nextStartedActivity }.first { it.action == Intent.ACTION_VIEW }
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertTrue(store.dataString!!, store.dataString!!.contains("details?id="))
    }

    @Test
    fun inAppMessageShowsAndPushMessageTapOpensItsTarget() {
        val app = RuntimeEnvironment.getApplication()
        // Without this grant the push notification below could not be posted, and the wait for it
        // would time out.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // a device starts the app's declared providers, Firebase's among them; Robolectric starts none, so the host does
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "app.carsharing.firebaseinitprovider")
        StandInPushToken.Token.handIn("standin-push-token") // the push service registered the app
        val first = Launch.launch().main // push opt-in not switched off: MainActivity registers the push providers
        // OneSignal is already active once launch returns, while Braze is polled for up to 5 s.
        assertTrue(PushNotificationWrapper.isActive(PushNotificationWrapper.PushConfig.ONE_SIGNAL))
        Launch.waitFor({ PushNotificationWrapper.isActive(PushNotificationWrapper.PushConfig.BRAZE) }, 5_000)
        assertTrue(PushNotificationWrapper.isActive(PushNotificationWrapper.PushConfig.BRAZE))
        // Braze's servers send an in-app message; its SDK hands it to the message manager, which shows it over the map
        BrazeInAppMessageManager.getInstance().addInAppMessage(InAppMessageSlideup().apply { message = "Your first ride is on us" })
        Launch.waitFor({ Launch.texts(first.window.decorView).contains("Your first ride is on us") }, 10_000)
        assertTrue(Launch.texts(first.window.decorView).toString(), Launch.texts(first.window.decorView).contains("Your first ride is on us"))
        // the push service hands a message in, as it does on a phone (Braze's wire keys)
        val message = Bundle().apply {
            putString("_ab", "true"); putString("cid", "standin")
            putString("t", "Log in to ride"); putString("a", "Cars are waiting near you.")
            putString("uri", "sharing://view/login")
        }
        // The service is created through Robolectric's lifecycle and handed the message directly,
        // the call the platform makes when a message arrives.
        Robolectric.buildService(BrazeFirebaseMessagingService::class.java).create().get().onMessageReceived(RemoteMessage(message))
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        Launch.waitFor({ notifications.allNotifications.isNotEmpty() }, 10_000)
        // single fails on zero or on more than one notification, so nothing else may post one
        // during this test.
        val notification = notifications.allNotifications.single()
        assertEquals("Log in to ride", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString())

        // Robolectric records the pending intent's target as a started activity instead of running
        // it, so the next two lines pop that intent and set up the trampoline activity with it by
        // hand.
        notification.contentIntent.send() // the user taps it
        val tapped = shadowOf(app).nextStartedActivity
        Robolectric.buildActivity(NotificationTrampolineActivity::class.java, tapped).setup()
        // peek leaves the intent queued, so this waits for the link without consuming it; the next
        // line then pops it.
        Launch.waitFor({ shadowOf(app).peekNextStartedActivity()?.data != null }, 10_000)
        val link = shadowOf(app).nextStartedActivity
        assertEquals("sharing://view/login", link.dataString)
        // Pointing the deep link at LaunchActivity starts the app from its entry screen with the
        // link's data, as a phone would on the tap.
        val main = Launch.launch(link.setClassName(app, LaunchActivity::class.java.name)).main
        Launch.waitFor({ Login.shown(main.findViewById(R.id.inputEmail)) }, 5_000)
        assertTrue(Login.shown(main.findViewById(R.id.inputEmail)))
    }

    @Test
    fun serviceNotificationShowsForLoggedInUserAndInAppLinkOpensWebScreen() {
        Login.logIn(Launch.launch().main)
        // The second launch starts with the account the first launch logged in, which is what
        // makes the service popup appear.
        val main = Launch.launch().main // a start as the logged-in user
        Launch.waitFor({ shownDialog() is ServiceNotificationPopup }, 10_000)
        val popup = shownDialog() as ServiceNotificationPopup
        val texts = Launch.texts(popup.window!!.decorView)
        assertTrue(texts.toString(), texts.contains("Welcome to Sharing"))
        popup.findViewById<View>(R.id.alert_button_read_more).performClick()
        Launch.waitFor({ false }, 2_000)
        // After the 2 s pause the popup must have closed on its own once the link was followed.
        assertFalse(popup.isShowing)
        val web = ArrayList<WebView>()
        // web[0] throws if no shown WebView was collected, failing the test.
        Launch.collect(main.window.decorView, { it is WebView && it.isShown }, web)
        assertEquals("https://www.sharing.example/en/welcome", shadowOf(web[0]).lastLoadedUrl)
    }

    @Test
    fun trackingConsentOnFirstStartDecidesThePositionLog() {
        // a first install: no answer yet
        RuntimeEnvironment.getApplication().getSharedPreferences(TRACKING_PREFERENCES, Context.MODE_PRIVATE).edit()
            .remove(ANSWERED).commit()
        MapJobsTest.deviceAt(MapJobsTest.DEVICE)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS) // allowed earlier
        val main = Launch.launch().main
        // Only a showing dialog with Compose text counts, which tells the consent dialog apart
        // from view-based dialogs.
        Launch.waitFor({ shownDialog()?.let { composeTexts(it).isNotEmpty() } == true }, 5_000)
        val consent = shownDialog()!!
        assertTrue(composeTexts(consent).toString(), composeTexts(consent).contains(main.getString(R.string.app_tracking_permissions_alert_title)))
        click(consent.window!!.decorView, main.getString(R.string.app_tracking_permissions_alert_button_accept_android))
        Launch.waitFor({ false }, 1_000)
        assertFalse(consent.isShowing)

        val next = Launch.launch().main // the next start asks no more and logs the position
        // Up to 15 s are allowed for an appOpen event that carries the coordinate text of the
        // position set above.
        Launch.waitFor({ backend.loggedEvents().any { it.contains("appOpen") && it.contains("52.52") } }, 15_000)
        assertTrue(backend.loggedEvents().toString(), backend.loggedEvents().any { it.contains("appOpen") && it.contains("52.52") })
        // The second start must show no Compose dialog, since the answer was stored on the first.
        assertFalse(shownDialog()?.let { composeTexts(it).isNotEmpty() } == true)
        assertTrue(next.findViewById<View>(R.id.map).isShown)
    }

    /**
     * The latest dialog counts only while showing, so a dismissed one yields null.
     */
    private fun shownDialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    private fun composeTexts(dialog: Dialog) = ComposeTexts.of(dialog.window!!.decorView)

    /** Taps the Compose element that shows [text] (its click action, as a tap does). */
    private fun click(root: View, text: String) {
        // Depth-first search that returns the first node whose Text values include exactly [text],
        // or null.
        fun find(node: SemanticsNode): SemanticsNode? =
            if (node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true) node
            else node.children.firstNotNullOfOrNull { find(it) }
        // Collects every Compose root in the view tree, including roots nested inside other views.
        fun roots(v: View): List<RootForTest> = (if (v is RootForTest) listOf(v) else emptyList()) +
            (if (v is android.view.ViewGroup) (0 until v.childCount).flatMap { roots(v.getChildAt(it)) } else emptyList())
        // The unmerged tree keeps each text on its own node; the loop below then climbs to the
        // nearest ancestor that has a click action.
        var node = roots(root).firstNotNullOfOrNull { find(it.semanticsOwner.unmergedRootSemanticsNode) }
            ?: throw AssertionError("no \"$text\" on screen")
        while (node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent ?: throw AssertionError("\"$text\" can't be tapped")
        // Invokes the click action directly; the action is nullable, so !! fails loudly if it is
        // absent.
        node.config[SemanticsActions.OnClick].action!!.invoke()
    }

    /**
     * Keys used to reset the app's stored tracking answer before a first start.
     */
    companion object {
        /** The app's preferences (TrackingDataHandler keeps the answer there). */
        const val TRACKING_PREFERENCES = "app.carsharing_preferences"
        /** TrackingDataHandler's mark that the user answered the tracking question. */
        const val ANSWERED = "strip_private_data_answered"
    }
}

/*
 * Renders InAppSurveyView in a ComponentActivity with a view model whose FleetAPI sends answers
 * through Retrofit to a MockWebServer. The test taps stars, types a comment and submits, all
 * through Compose semantics actions. SurveyTestApp acts as the Hilt component that the kit's code
 * asks for: it holds one UiKit built from raw resources, and its FleetAPI injection does nothing,
 * so the test sets the survey repository itself. The server's recorded request shows what was
 * sent, and the onSuccess flag or the banner texts show how the view reacted.
 */
package com.sysarel.feature_in_app_checkpoints

import android.app.Application
import android.os.Looper
import android.view.View
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import app.ComposeTexts
import com.sysarel.fleetapi.api.FleetAPI
import com.sysarel.fleetapi.model.CheckpointSurvey
import com.sysarel.fleetapi.repository.SurveyRepository
import com.sysarel.fleetapi.service.SurveyService
import com.sysarel.uikit.UiKit
import com.sysarel.uikit.UiKitEntryPoint
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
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
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Stands in for the app's Hilt component: the kit's composables get a UiKit from it; FleetAPI's
 * repositories are set by the test.
 */
class SurveyTestApp : Application(), GeneratedComponentManager<Any> {
    /**
     * The component is built on first use and then kept, so every lookup gets the same object and
     * the same UiKit.
     */
    private val component by lazy {
        object : UiKitEntryPoint, FleetAPI.FleetApiEntryPoint, GeneratedComponent {
            /**
             * The kit is initialised from the full texts of three raw resources, each read and
             * closed by use.
             */
            val kit = UiKit(this@SurveyTestApp).apply {
                fun raw(id: Int) = resources.openRawResource(id).bufferedReader().use { it.readText() }
                init(raw(com.sysarel.uikit.R.raw.wf_dynamic_colors), raw(com.sysarel.uikit.R.raw.wf_static_colors),
                    raw(com.sysarel.uikit.R.raw.wf_ui_config))
            }
            override fun uiKit() = kit
            /**
             * Does nothing, leaving FleetAPI's repositories unset until the test assigns survey.
             */
            override fun inject(fleetAPI: FleetAPI) = Unit
        }
    }
    /**
     * Hilt code that asks the application for its component receives this object.
     */
    override fun generatedComponent(): Any = component
}

@RunWith(RobolectricTestRunner::class)
@Config(application = SurveyTestApp::class)
class InAppSurveyViewTest {

    private val server = MockWebServer()
    /**
     * Only onSuccess sets this, and each test's new instance starts it at false.
     */
    private var succeeded = false

    @After
    fun tearDown() = server.shutdown()

    /** Shows the survey (stars and comment) with a view model that talks to the mock server. */
    private fun showSurvey(): View {
        val app = RuntimeEnvironment.getApplication()
        // The base URL ends in /api/v4/, so the service's relative paths resolve under it, as the
        // request path check shows.
        val service = Retrofit.Builder().baseUrl(server.url("/api/v4/"))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build().create(SurveyService::class.java)
        val fleetApi = FleetAPI(app).apply { survey = SurveyRepository(service) }
        val viewModel = InAppCheckpointViewModel(uiKitOf(app), fleetApi)
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            InAppSurveyView(
                model = CheckpointSurvey(surveyId = 9, question = "How was your ride?", stars = 1, comment = 1),
                onClose = {},
                onSuccess = { succeeded = true },
                viewModel = viewModel
            )
        }
        // Runs the main looper so the first composition is done before any node is searched.
        idle()
        return activity.window.decorView
    }

    private fun uiKitOf(app: Application) =
        ((app as SurveyTestApp).generatedComponent() as UiKitEntryPoint).uiKit()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Clicks the clickable node that holds the text [label]. */
    private fun click(root: View, label: String) {
        // A node matches if it or one of its direct children holds the label as text; last throws
        // NoSuchElementException when none matches.
        val node = ComposeTexts.nodes(root).last { node ->
            node.config.getOrNull(SemanticsActions.OnClick) != null &&
                (listOf(node) + node.children).any { c ->
                    c.config.getOrNull(SemanticsProperties.Text)?.any { it.text == label } == true
                }
        }
        // Invokes the click action directly, then idles so the resulting state is composed.
        node.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    private fun waitFor(condition: () -> Boolean) {
        // Polls for up to 5 s of wall time, idling and sleeping 10 ms between checks; it returns
        // quietly on timeout, so callers assert afterwards.
        val until = System.currentTimeMillis() + 5_000
        while (!condition() && System.currentTimeMillis() < until) {
            idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun theLastChosenStarAndTheCommentAreSent() {
        // The single queued reply answers the first request the server gets.
        server.enqueue(MockResponse().setBody("{\"status\": \"success\", \"data\": null}"))
        val root = showSurvey()

        // Tapping 2 and then 4 checks that the later star replaces the earlier one.
        click(root, "2")
        click(root, "4")
        // The first node that accepts SetText is the comment field, and its text is set directly.
        ComposeTexts.nodes(root).first { it.config.getOrNull(SemanticsActions.SetText) != null }
            .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("Clean car"))
        idle()
        click(root, "Submit")

        // takeRequest blocks until the submitted answer reaches the server.
        val request = server.takeRequest()
        assertEquals("/api/v4/surveys/9/answers", request.path)
        assertEquals("{\"rating\":4,\"text\":\"Clean car\"}", request.body.readUtf8())
        waitFor { succeeded }
        assertTrue(succeeded)
    }

    @Test
    fun aFailedAnswerShowsTheBackendErrorInTheBanner() {
        // A 422 reply whose body lists the backend's error message.
        server.enqueue(
            MockResponse().setResponseCode(422)
                .setBody("{\"status\": \"error\", \"errors\": [\"Survey already answered\"]}")
        )
        val root = showSurvey()

        click(root, "5")
        click(root, "Submit")

        waitFor { "Survey already answered" in ComposeTexts.of(root) }
        val texts = ComposeTexts.of(root)
        assertTrue(texts.toString(), "Survey already answered" in texts)
        // The banner shows a general heading as well as the backend's own message.
        assertTrue("Something went wrong" in texts)
        // The request carries rating 5 and an empty text, since no comment was typed.
        assertEquals("{\"rating\":5,\"text\":\"\"}", server.takeRequest().body.readUtf8())
        assertFalse(succeeded)
    }
}

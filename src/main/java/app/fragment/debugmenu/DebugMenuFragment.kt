/*
 * Shows a debug menu as a Compose list inside a view-based fragment whose dependencies Hilt
 * injects. onCreateView hides the main top bar, inflates the layout and fills its ComposeView,
 * while onViewCreated binds the same inflated view to wire the back button. The list has two rows
 * that navigate to other screens and two read-only rows that show tracking flags. Those flags come
 * from the injected fields, so the fields must be injected before the composition first runs.
 */
package app.fragment.debugmenu

import app.fragment.BasePanelFragment

import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.navigation.fragment.findNavController
import app.R
import app.databinding.FragmentDebugMenuBinding
import app.handler.TrackingDataHandler
import app.topbar.TopBarView
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * With the Hilt Gradle plugin, the annotation's argument becomes the superclass of the generated
 * Hilt_DebugMenuFragment, so this fragment still extends BasePanelFragment.
 */
@AndroidEntryPoint(BasePanelFragment::class)
class DebugMenuFragment : Hilt_DebugMenuFragment() {

    @Inject
    lateinit var sharedPreferences: SharedPreferences

    @Inject
    lateinit var trackingDataHandler: TrackingDataHandler

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val topbar = toolbarAccessor.getTopbar(TopBarView.TopbarAccessor.Place.MAIN)
        // If no top bar is returned, nothing is hidden and the screen still opens.
        topbar?.hide()
        return inflater.inflate(R.layout.fragment_debug_menu, container, false).apply {
            // Setting the system bar colour inside the composition applies it again on every
            // recomposition of this content.
            findViewById<ComposeView>(R.id.compose_view).setContent {
                val systemUiController = rememberSystemUiController()
                systemUiController.setSystemBarsColor(colorResource(R.color.background_primary))
                // Dark icons keep the status and navigation bar icons readable against the primary
                // background colour.
                systemUiController.systemBarsDarkContentEnabled = true
                DebugScreen()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Binding reuses the view returned by onCreateView rather than inflating the layout again.
        FragmentDebugMenuBinding.bind(view).also {
            it.debugMenuButtonBack.setOnClickListener { back() }
        }
    }

    @Composable
    private fun DebugScreen() {
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = Color.White
        ) {
            Column(
                modifier = Modifier.verticalScroll(rememberScrollState()).fillMaxSize()
            ) {
                Text(text = "Log History",
                    modifier = Modifier.padding(8.dp).clickable {
                        // findNavController needs this fragment to be hosted by a NavHost, and the
                        // action id must exist in its graph, or the call throws.
                        findNavController().navigate(R.id.action_debugMenuFragment_to_logHistoryFragment)
                    },
                    color = Color.Black)
                Divider(
                    color = Color.Gray,
                    modifier = Modifier.alpha(0.3f)
                )
                Text("Change base url",
                    modifier = Modifier.padding(8.dp).clickable {
                        findNavController().navigate(R.id.action_debugMenuFragment_to_changeBaseUrlFragment)
                    },
                    color = Color.Black)
                Divider(
                    color = Color.Gray,
                    modifier = Modifier.alpha(0.3f)
                    )
                // A missing key reads as true, so the row shows enabled until a value has been
                // stored.
                Text("General tracking data enabled: ${sharedPreferences.getBoolean("analytics_opt_in", true)}")
                Divider(
                    color = Color.Gray,
                    modifier = Modifier.alpha(0.3f)
                    )
                // Inverted so that the row shows true when private data is not stripped; the value
                // is read once per composition and does not update live.
                Text("Private tracking data enabled: ${trackingDataHandler.stripPrivateData().not()}")
                Divider(
                    color = Color.Gray,
                    modifier = Modifier.alpha(0.3f)
                    )
            }
        }
    }
}

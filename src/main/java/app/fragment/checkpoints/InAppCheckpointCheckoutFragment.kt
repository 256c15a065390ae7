/*
 * Shows the Compose checkout screen that follows a completed in-app survey, with the main top bar
 * hidden and the screen view logged. Its only action is the next button: it asks CheckpointHandler
 * to continue the closed flow through this fragment's NavController and closes the panels only
 * when that call returns false.
 */
package app.fragment.checkpoints

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.navigation.fragment.findNavController
import app.fragment.BasePanelFragment
import app.handler.CheckpointHandler
import app.topbar.TopBarView
import com.sysarel.feature_in_app_checkpoints.InAppSurveyCheckoutView
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BasePanelFragment::class)
class InAppCheckpointCheckoutFragment : Hilt_InAppCheckpointCheckoutFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val composeView = ComposeView(inflater.context)
        analytics.trackScreen("In App Survey Success")
        composeView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // Hidden before the content is set, so the survey checkout never shows with the top bar.
        toolbarAccessor.getTopbar(TopBarView.TopbarAccessor.Place.MAIN)?.hide()
        composeView.setContent {
            // Keyed on the fragment, so the same callback object is reused across recompositions
            // instead of being rebuilt each time.
            val onNextBtnClicked = remember(this) {
                { if (!CheckpointHandler.continueClosedFlow(findNavController())) closePanels() }
            }
            InAppSurveyCheckoutView(
                onNextBtnClicked = onNextBtnClicked
            )
        }
        // The ComposeView fills its parent, and its layout params are set before it is returned.
        return composeView
    }
}

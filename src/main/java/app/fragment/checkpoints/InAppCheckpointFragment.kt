/*
 * Shows an in-app survey in Compose for the checkpoint passed in the navigation arguments. When
 * the survey is saved, that checkpoint is removed from CheckpointHandler and a checkout panel is
 * added with tabs hidden. When it is closed, CheckpointHandler may carry the flow on through the
 * NavController. Only when it declines are the panels closed, with `true` passed to closePanels.
 */
package app.fragment.checkpoints

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.R
import app.fragment.BasePanelFragment
import app.handler.CheckpointHandler
import app.topbar.TopBarView
import com.sysarel.feature_in_app_checkpoints.InAppSurveyView

class InAppCheckpointFragment : BasePanelFragment() {

    /**
     * Read lazily from the navigation arguments; the same `checkpointSurvey` is both shown and
     * later removed, so they must be the same object.
     */
    private val args: InAppCheckpointFragmentArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val composeView = ComposeView(inflater.context)
        val layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        composeView.layoutParams = layoutParams
        // The top bar is hidden here, and the checkout screen hides it again when it opens as its
        // own panel.
        toolbarAccessor.getTopbar(TopBarView.TopbarAccessor.Place.MAIN)?.hide()
        analytics.trackScreen("In App Survey")
        composeView.setContent {
            // The save callback drops the answered survey and opens the checkout screen as a new panel;
            // onClose ends the flow.
            InAppSurveyView(
                model = args.checkpointSurvey,
                onSuccess = {
                    CheckpointHandler.removeCompletedCheckpoint(args.checkpointSurvey)
                    addPanel(
                        Panel(
                            destinationResId = R.id.inAppSurveyCheckoutFragment, tabShadow = TabState.SHOWN,
                            tabVisibility = TabState.HIDDEN, systembarColorBackground = TabState.SHOWN
                        )
                    )
                },
                onClose = {
                    if (!CheckpointHandler.continueClosedFlow(findNavController())) closePanels(true)
                }
            )
        }
        // The ComposeView is returned filling its parent, and the survey content is attached
        // before the view is attached.
        return composeView
    }
}

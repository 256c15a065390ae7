/*
 * Shows the tracking consent alert in a ComposeView until the user has answered it, and stores the
 * answer through TrackingDataHandler. A Compose state flag controls visibility, so each button
 * hides the alert by setting that flag to false and letting the view recompose.
 */
package app.handler

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeView
import app.view.TrackingAlert
import com.sysarel.uikit.UiKit
import javax.inject.Inject

class TrackingDialogHandler @Inject constructor(
    private val uiKit: UiKit,
    private val trackingDataHandler: TrackingDataHandler
) {

    private val trackingAlertStateVisibility: MutableState<Boolean> = mutableStateOf(false)

    fun showTrackingDialog(
        composeView: ComposeView,
        activity: AppCompatActivity,
        settingsNavigation: () -> Unit
    ) {
        // When an answer is already stored, the alert is skipped entirely.
        if (trackingDataHandler.didUserAnswer()) return

        trackingAlertStateVisibility.value = true

        composeView.setContent {
            // The alert also stays hidden when private data is already not stripped, since there
            // is nothing left to ask.
            if (trackingAlertStateVisibility.value && !isTrackingEnabled()) {
                TrackingAlert(
                    uiKit,
                    activity,
                    {
                        enableTracking()
                        hideTrackingDialog()
                        trackingDataHandler.setUserAnswered()
                    },
                    {
                        disableTracking()
                        hideTrackingDialog()
                        trackingDataHandler.setUserAnswered()
                    },
                    {
                        // Dismissing only hides the alert and does not mark it as answered, so the
                        // next showTrackingDialog call shows it again.
                        hideTrackingDialog()
                    }
                )
            }
        }
    }

    fun hideTrackingDialog() {
        trackingAlertStateVisibility.value = false
    }

    private fun enableTracking() {
        trackingDataHandler.enablePrivateData()
    }

    private fun disableTracking() {
        trackingDataHandler.disablePrivateData()
    }

    private fun isTrackingEnabled() = !trackingDataHandler.stripPrivateData()
}

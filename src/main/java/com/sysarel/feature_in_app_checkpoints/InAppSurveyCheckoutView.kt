/*
 * Shows a fixed confirmation: a heading and a message in the kit's colours and type styles, with a
 * full-width button pinned to the bottom. It keeps no state of its own. The view model supplies
 * only uiKit here, and every tap goes back to the caller.
 */
package com.sysarel.feature_in_app_checkpoints

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.sysarel.uikit.component.WunderButton
import com.sysarel.uikit.component.WunderScaffold
import com.sysarel.uikit.model.typography.toTextStyle

/**
 * The thank-you screen after a survey answer was sent; closing it and its button both call
 * onNextBtnClicked.
 */
@Composable
fun InAppSurveyCheckoutView(
    onNextBtnClicked: () -> Unit,
    viewModel: InAppCheckpointViewModel = viewModel()
) {
    WunderScaffold(
        title = stringResource(R.string.in_app_checkpoints_toolbar_title),
        icon = R.drawable.icon_navigation_close,
        onNavigationClicked = onNextBtnClicked
    ) {
        // fillMaxSize gives the Column the whole scaffold body, and the spacer below needs that
        // height to push the button down.
        Column(modifier = Modifier.fillMaxSize()) {
            Text(
                text = stringResource(R.string.in_app_checkpoints_checkout_title),
                modifier = Modifier.padding(start = 16.dp, top = 40.dp, end = 16.dp),
                color = Color(viewModel.uiKit.colorProvider.textPrimary),
                style = viewModel.uiKit.typographyProvider.headingSectionSemibold.toTextStyle()
            )
            // The message uses the secondary colour and body style so it reads below the heading.
            // Its 16dp top padding sits closer than the heading's 40dp.
            Text(
                text = stringResource(R.string.in_app_checkpoints_checkout_message),
                modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp),
                color = Color(viewModel.uiKit.colorProvider.textSecondary),
                style = viewModel.uiKit.typographyProvider.bodyRegular.toTextStyle()
            )
            // With weight 1 and no other weighted child, the spacer takes all the height the texts
            // and button leave, so the button stays at the bottom on any screen height.
            Spacer(modifier = Modifier.weight(1.0f))
            WunderButton(
                onClick = onNextBtnClicked,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                title = stringResource(R.string.in_app_checkpoints_button_done)
            )
        }
    }
}

/*
 * Shows a modal tracking-permission dialog built on Material's AlertDialog. The title and
 * description come from string resources and are styled with the UiKit color and typography
 * providers. Three stacked tertiary buttons each only forward a click to a callback the caller
 * supplies. The composable keeps no state and never hides itself, so the caller decides when it is
 * shown and removed.
 */
package app.view

import android.app.Activity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.R
import com.sysarel.uikit.UiKit
import com.sysarel.uikit.component.WunderButton
import com.sysarel.uikit.model.button.ButtonSizeTextSmall
import com.sysarel.uikit.model.button.ButtonTypeTertiary
import com.sysarel.uikit.model.typography.toTextStyle

/**
 * Because onDismissRequest is empty, a back press or a tap outside does not close the dialog. It
 * stays on screen until the caller stops composing it, typically in response to one of the three
 * callbacks.
 */
@Composable
fun TrackingAlert(
    uiKit: UiKit,
    activity: Activity,
    onPositiveButtonClick: () -> Unit,
    onNegativeButtonClick: () -> Unit,
    onSettingsClicked: () -> Unit,
) = AlertDialog(
    onDismissRequest = {},
    buttons = {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The buttons appear top to bottom in declaration order: cancel, settings, accept. The
            // column aligns to Start, so each button centers itself with its own align modifier.
            WunderButton(
                onClick = onNegativeButtonClick,
                modifier = Modifier.align(Alignment.CenterHorizontally),
                text = stringResource(R.string.app_tracking_permissions_alert_button_cancel),
                type = ButtonTypeTertiary(uiKit),
                size = ButtonSizeTextSmall()
            )

            // This button only calls onSettingsClicked and performs no navigation itself, so
            // opening any settings screen is up to the caller.
            WunderButton(
                onClick = onSettingsClicked,
                modifier = Modifier.align(Alignment.CenterHorizontally),
                text = stringResource(R.string.app_tracking_permissions_alert_button_settings),
                type = ButtonTypeTertiary(uiKit),
                size = ButtonSizeTextSmall()
            )
            // Only this last button adds 8dp of bottom padding, which keeps the stack from
            // touching the dialog's lower edge.
            WunderButton(
                onClick = onPositiveButtonClick,
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(bottom = 8.dp),
                text = stringResource(R.string.app_tracking_permissions_alert_button_accept_android),
                type = ButtonTypeTertiary(uiKit),
                size = ButtonSizeTextSmall()
            )


        }
    },
    title = {
        Text(
            text = stringResource(R.string.app_tracking_permissions_alert_title),
            modifier = Modifier.fillMaxWidth(),
            color = Color(uiKit.colorProvider.textPrimary),
            textAlign = TextAlign.Center,
            style = uiKit.typographyProvider.bodySemibold.toTextStyle()
        )
    },
    text = {
        Text(
            text = stringResource(R.string.permission_prompt_description_tracking),
            modifier = Modifier.fillMaxWidth(),
            color = Color(uiKit.colorProvider.textPrimary),
            textAlign = TextAlign.Center,
            style = uiKit.typographyProvider.bodyRegular.toTextStyle()
        )
    },
)

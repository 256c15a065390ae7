/*
 * Builds a debug screen in Jetpack Compose for switching the app's API base URL at runtime. It
 * shows the default URL, lets the user edit a custom URL, and saves or resets it through
 * UrlChangeHandler. Either action opens a dialog that can relaunch the app from its launcher
 * activity. The edited text and the dialog flag live in remembered Compose state, so every
 * keystroke recomposes the screen and re-evaluates whether the Save button is enabled.
 */
package app.fragment.debugmenu

import android.content.Intent
import android.view.View
import android.webkit.URLUtil
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import app.R
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.sysarel.customcomponents.extension.colorRes
import com.sysarel.customcomponents.extension.isLightColor
import com.sysarel.fleetapi.common.UrlChangeHandler

/**
 * The view supplies the context for colors, stored URLs and the restart intent. The fragment
 * supplies the context for saving and resetting.
 */
class ChangeBaseUrlContent(private val view: View, private val fragment: ChangeBaseUrlFragment) {

    @Composable
    fun Content() {
        val systemUiController = rememberSystemUiController()
        val statusBarColor = colorResource(R.color.background_primary)
        systemUiController.setSystemBarsColor(statusBarColor)
        // Navigation bar icon contrast follows the isLightColor result for the same
        // background_primary color that was just applied to the system bars.
        val shouldUseDarkIcons = view.context.colorRes(R.color.background_primary).isLightColor()
        systemUiController.navigationBarDarkContentEnabled = shouldUseDarkIcons

        // The starting text is the stored custom URL, or the base URL for "tenant.api.example"
        // when getCustomUrl returns null. remember evaluates this once, so later edits stay in the
        // state and are not overwritten on recomposition.
        val url = remember { mutableStateOf(UrlChangeHandler.getCustomUrl(view.context) ?: UrlChangeHandler.getBaseUrl("tenant.api.example")) }
        val defaultUrl = remember { mutableStateOf(UrlChangeHandler.getBaseUrl("tenant.api.example")) }
        // Set to true after Save or Clear, which shows the restart dialog below.
        val shouldShowDialog = remember { mutableStateOf(false) }

        Column(
                modifier = Modifier.width(IntrinsicSize.Max),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
        ) {
            // Bolds only the label, so it reads as "Default url:" followed by the plain URL value.
            val defaultUrlText = buildAnnotatedString {
                withStyle(style = SpanStyle(fontWeight = FontWeight.Bold)) {
                    append("Default url:")
                }
                append(" ${defaultUrl.value}")
            }

            Text(
                    text = defaultUrlText,
                    modifier = Modifier
                            .fillMaxWidth()
                            .padding(10.dp)
            )

            // Edits only change local state. Nothing reaches UrlChangeHandler until Save is
            // pressed.
            TextField(
                    value = url.value,
                    onValueChange = { url.value = it },
                    modifier = Modifier
                            .fillMaxWidth()
                            .padding(10.dp),
                    label = {
                        Text(text = stringResource(R.string.debug_change_base_url_title))
                    }
            )

            Row(
                    modifier = Modifier
                            .fillMaxWidth(1f)
                            .padding(10.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
            ) {
                Button(
                        onClick = {
                            UrlChangeHandler.setUrl(url.value, fragment.requireContext())
                            shouldShowDialog.value = true
                        },
                        enabled = url.value != UrlChangeHandler.getBaseUrl("tenant.api.example") && URLUtil.isValidUrl(url.value)
                ) {
                    Text(
                            text = stringResource(R.string.debug_change_base_url_save)
                    )
                }

                // Clear is enabled only while UrlChangeHandler.url is neither null nor blank. As
                // with Save, the reset is applied before the dialog appears.
                Button(
                        onClick = {
                            UrlChangeHandler.resetUrl(fragment.requireContext())
                            shouldShowDialog.value = true
                        },
                        enabled = UrlChangeHandler.url.isNullOrBlank().not()
                ) {
                    Text(
                            text = stringResource(R.string.debug_change_base_url_clear)
                    )
                }
            }
        }

        if (shouldShowDialog.value) {
            // Restart builds a task-clearing intent for the package's launch component and starts
            // it. If getLaunchIntentForPackage returns null, the let block is skipped and nothing
            // happens. Outside taps and Cancel only hide the dialog.
            AlertDialog(
                    onDismissRequest = { shouldShowDialog.value = false },
                    confirmButton = {
                        Button(
                                onClick = {
                                    val context = view.context
                                    context.packageManager.getLaunchIntentForPackage(context.packageName)?.let { intent ->
                                        context.startActivity(Intent.makeRestartActivityTask(intent.component))
                                    }
                                }
                        ) {
                            Text(
                                    text = stringResource(R.string.restart)
                            )
                        }
                    },
                    dismissButton = {
                        Button(
                                onClick = { shouldShowDialog.value = false }
                        ) {
                            Text(
                                    text = stringResource(R.string.cancel)
                            )
                        }
                    },
                    title = {
                        Text(
                                text = stringResource(R.string.debug_change_base_url_dialog_title)
                        )
                    }
            )
        }
    }
}

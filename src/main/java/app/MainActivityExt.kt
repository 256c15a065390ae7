/*
 * Keeps a force-update alert on root in step with vm.uiState for as long as the activity's
 * lifecycle scope is active.
 */
package app

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import com.sysarel.customcomponents.extension.showAlert
import kotlinx.coroutines.launch

internal fun MainActivity.forceUpdateContent(root: View) = lifecycleScope.launch {
    var alert: AlertDialog? = null
    vm.uiState.collect { state ->
        if (state.showForceUpdate) {
            // While showForceUpdate is set, a non-dismissible alert opens forceUpdateUrl in a
            // viewing app when confirmed.
            alert = root.showAlert(title = getString(R.string.update_force_title),
                message = getString(R.string.update_force_description),
                positiveButton = getString(R.string.update_force_confirm) to { _: DialogInterface ->
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(state.forceUpdateUrl)))
                }, isDismissible = false)
        } else {
            // alert holds the latest dialog from this collection and stays null until one is
            // shown.
            alert?.dismiss()
        }
    }
}

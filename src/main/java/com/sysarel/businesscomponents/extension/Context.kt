package com.sysarel.businesscomponents.extension

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.sysarel.businesscomponents.R
import com.sysarel.fleetapi.common.FleetError

/**
 * The app's version name, empty when the package declares none.
 */
val Context.versionName: String
    get() = packageManager.getPackageInfo(packageName, 0).versionName ?: ""

/**
 * Opens [url] in the browser; [onError] gets the error when no app on the device can show it.
 */
fun Activity.showWebPage(url: String, onError: (FleetError) -> Unit = {}) {
    // Uri.parse does not check the address. startActivity throws ActivityNotFoundException only
    // when no installed activity handles ACTION_VIEW for it.
    try {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    } catch (e: ActivityNotFoundException) {
        // e.message may be null; the message shown always comes from the string resource.
        onError(FleetError(error = e.message, message = getString(R.string.error_message_web_page_not_shown)))
    }
}

package com.sysarel.fleetanalytics.extension

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import timber.log.Timber

/**
 * Opens the URL in the browser (or the app that handles it); with no such app the link is only
 * logged.
 */
fun Activity.showWebPage(url: String) {
    try {
        // Uri.parse does not validate, so a URL that no app handles ends in the catch rather than
        // a crash.
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    } catch (e: ActivityNotFoundException) {
        Timber.w(e, "No app opens %s", url)
    }
}

/*
 * Reads app metadata and resources by runtime name from a Context, falling back to an empty or
 * given default string when missing.
 */
package com.sysarel.fleetapi.extension

import android.content.Context

val Context.versionName: String get() {
    return packageManager.getPackageInfo(packageName, 0).versionName
        ?: ""
}

fun Context.getStringIdentifier(key: String, defaultValue: String): String {
    val resId = resources.getIdentifier(key, "string", packageName)
    return if (resId != 0) {
        resources.getString(resId)
    } else {
        defaultValue
    }
}

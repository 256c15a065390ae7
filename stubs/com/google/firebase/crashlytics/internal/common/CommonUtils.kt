/*
 * Stand-in for Firebase Crashlytics' CommonUtils (see FirebaseCrashlytics.kt): the root check that
 * the app's start calls. It is a real check of the device: a build signed with test keys, an su
 * binary or a root manager app counts as rooted.
 */
package com.google.firebase.crashlytics.internal.common

import android.content.Context
import android.os.Build
import java.io.File

object CommonUtils {

    private val ROOT_FILES = listOf(
        "/system/app/Superuser.apk",
        "/system/bin/su",
        "/system/xbin/su",
        "/sbin/su",
        "/su/bin/su",
    )

    @JvmStatic
    fun isRooted(context: Context): Boolean =
        Build.TAGS?.contains("test-keys") == true || ROOT_FILES.any { File(it).exists() }
}

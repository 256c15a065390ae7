/*
 * Stand-in for Firebase Crashlytics: no served version has the CommonUtils.isRooted(Context) that the
 * app's start calls, so the library is replaced here by the members the app uses. Crash reports
 * can't reach Firebase from this machine: recorded exceptions go to logcat only.
 */
package com.google.firebase.crashlytics

import android.util.Log

class FirebaseCrashlytics private constructor() {

    fun recordException(throwable: Throwable) {
        Log.e(TAG, "non-fatal exception", throwable)
    }

    /**
     * Only goes to logcat; Crashlytics adds such messages to the next crash report.
     */
    fun log(message: String) {
        Log.i(TAG, message)
    }

    companion object {
        private const val TAG = "Crashlytics"
        private val instance = FirebaseCrashlytics()

        @JvmStatic
        fun getInstance(): FirebaseCrashlytics = instance
    }
}

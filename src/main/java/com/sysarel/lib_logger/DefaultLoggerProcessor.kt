/*
 * Sends each LoggerProcessor call to the android.util.Log method of the same severity, under one
 * shared tag, with the optional throwable passed through unchanged.
 */
package com.sysarel.lib_logger

import android.util.Log

class DefaultLoggerProcessor : LoggerProcessor {

    override fun verbose(text: String, throwable: Throwable?) {
        Log.v(TAG, text, throwable)
    }

    override fun debug(text: String, throwable: Throwable?) {
        Log.d(TAG, text, throwable)
    }

    override fun info(text: String, throwable: Throwable?) {
        Log.i(TAG, text, throwable)
    }

    override fun warning(text: String, throwable: Throwable?) {
        Log.w(TAG, text, throwable)
    }

    override fun error(text: String, throwable: Throwable?) {
        Log.e(TAG, text, throwable)
    }

    companion object {
        /**
         * Every method here uses this tag, so one logcat tag filter shows all their output.
         */
        private const val TAG = "WunderLogger"
    }
}

/*
 * Stores two flags in shared preferences: whether private data is stripped from tracking, and
 * whether the user has answered the tracking dialog.
 */
package app.handler

import android.content.SharedPreferences
import javax.inject.Inject

class TrackingDataHandler @Inject constructor(
    private val sharedPreferences: SharedPreferences
) {

    companion object {
        private const val DIALOG_ENABLED_KEY = "strip_private_data"
        private const val DIALOG_ANSWERED_KEY = "strip_private_data_answered"
    }

    /**
     * Defaults to true, so data stays stripped until enablePrivateData() stores false.
     */
    fun stripPrivateData(): Boolean = sharedPreferences.getBoolean(DIALOG_ENABLED_KEY, true)

    fun enablePrivateData() {
        // apply() updates the in-memory value at once and writes to disk in the background.
        sharedPreferences.edit().putBoolean(DIALOG_ENABLED_KEY, false).apply()
    }

    fun disablePrivateData() {
        sharedPreferences.edit().putBoolean(DIALOG_ENABLED_KEY, true).apply()
    }

    fun didUserAnswer() = sharedPreferences.getBoolean(DIALOG_ANSWERED_KEY, false)

    fun setUserAnswered() {
        sharedPreferences.edit().putBoolean(DIALOG_ANSWERED_KEY, true).apply()
    }
}

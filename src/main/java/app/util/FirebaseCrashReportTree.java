package app.util;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import timber.log.Timber;

/**
 * Timber tree that reports every error logged through Timber to Crashlytics as a non-fatal
 * exception: the logged throwable, or, for a message without one, an exception carrying the
 * message. Lower priorities are not reported.
 */
public class FirebaseCrashReportTree extends Timber.Tree {

    @Override
    protected boolean isLoggable(@Nullable String tag, int priority) {
        // Timber calls log() only for ERROR and ASSERT.
        return priority >= Log.ERROR;
    }

    @Override
    protected void log(int priority, @Nullable String tag, @NonNull String message, @Nullable Throwable t) {
        if (priority < Log.ERROR) {
            return;
        }
        // For example, tag "Map" and message "no tiles" give LoggedError("Map: no tiles"). When a
        // throwable is given, the message is not sent.
        Throwable report = t != null ? t : new LoggedError(tag != null ? tag + ": " + message : message);
        FirebaseCrashlytics.getInstance().recordException(report);
    }

    /** Stands for an error that was logged without a throwable. */
    public static class LoggedError extends Exception {
        public LoggedError(String message) {
            super(message);
        }
    }
}

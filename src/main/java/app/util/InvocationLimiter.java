package app.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Limits how often an action runs: the first {@link #invoke()} schedules the action on the main
 * thread after the interval, and further invokes until then are folded into that one run. With an
 * interval of 0 the action runs at once (posted when invoked off the main thread).
 */
public class InvocationLimiter {

    private final Runnable action;
    private final long intervalMillis;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean isPending = false;

    private final Runnable run = new Runnable() {
        @Override
        public void run() {
            // Cleared before the action runs, so an invoke from inside the action schedules a new
            // run.
            isPending = false;
            action.run();
        }
    };

    public InvocationLimiter(Runnable action, long intervalMillis) {
        this.action = action;
        // A negative interval counts as 0, so the action runs immediately.
        this.intervalMillis = Math.max(0, intervalMillis);
    }

    public void invoke() {
        if (intervalMillis == 0) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                action.run();
            } else {
                // Posts the action itself, not the limiting wrapper, so each such invoke runs once
                // and cancel() does not remove it.
                handler.post(action);
            }
            return;
        }
        // Invokes during the interval neither extend it nor queue another run. With 500 ms and
        // invokes at 0, 200 and 400 ms, the action runs once at 500 ms.
        if (isPending) {
            return;
        }
        isPending = true;
        handler.postDelayed(run, intervalMillis);
    }

    /** Drops a scheduled run. */
    public void cancel() {
        handler.removeCallbacks(run);
        isPending = false;
    }

    public boolean isPending() {
        return isPending;
    }
}

/*
 * Stand-in for the ID-scan SDK (the vendor's identity verification service under com.ixrerex /
 * com.jallelor), which no registry serves and which can't be had here: only what the app's files
 * call, written from those calls.
 */
package com.jallelor.sdk.util;

import android.os.Handler;
import android.os.Looper;

/** Main-thread delivery and small numeric helpers. */
public final class Dispatcher {

    private static Handler mainHandler;

    private Dispatcher() {
    }

    /** Runs task on the main thread, after the current call returns. */
    public static void post(Runnable task) {
        synchronized (Dispatcher.class) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        mainHandler.post(task);
    }

    /** value limited to min..max. */
    public static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }
}

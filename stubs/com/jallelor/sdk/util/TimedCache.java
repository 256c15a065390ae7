/*
 * Stand-in for the ID-scan SDK (the vendor's identity verification service under com.ixrerex /
 * com.jallelor), which no registry serves and which can't be had here: only what the app's files
 * call, written from those calls.
 */
package com.jallelor.sdk.util;

import android.os.SystemClock;

import java.util.ArrayDeque;
import java.util.Iterator;

/** Values that count only for a while: each one expires lifetimeMs after it was added. */
public final class TimedCache<T> {

    private static final class Entry<T> {
        final T value;
        final long addedAt;

        Entry(T value, long addedAt) {
            this.value = value;
            this.addedAt = addedAt;
        }
    }

    private final long lifetimeMs;
    private final ArrayDeque<Entry<T>> entries = new ArrayDeque<>();

    public TimedCache(long lifetimeMs) {
        this.lifetimeMs = lifetimeMs;
    }

    /** The newest value that has not expired, or null. */
    public synchronized T latest() {
        dropExpired();
        Entry<T> newest = entries.peekLast();
        return newest == null ? null : newest.value;
    }

    public synchronized void add(T value) {
        entries.addLast(new Entry<>(value, SystemClock.elapsedRealtime()));
    }

    /** Keeps value as the only entry and returns the newest value that had not expired, or null. */
    public synchronized T replace(T value) {
        T previous = latest();
        entries.clear();
        add(value);
        return previous;
    }

    private void dropExpired() {
        long now = SystemClock.elapsedRealtime();
        for (Iterator<Entry<T>> it = entries.iterator(); it.hasNext(); ) {
            if (now - it.next().addedAt >= lifetimeMs) {
                it.remove();
            }
        }
    }
}

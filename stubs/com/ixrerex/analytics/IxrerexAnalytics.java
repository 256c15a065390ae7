/*
 * Stand-in for the ID-scan SDK (the vendor's identity verification service under com.ixrerex /
 * com.jallelor), which no registry serves and which can't be had here: only what the app's files
 * call, written from those calls.
 */
package com.ixrerex.analytics;

import java.util.ArrayDeque;
import java.util.UUID;

/**
 * Collects the SDK's analytics events for this process's session. The vendor's analytics service
 * can't be reached here, so the events are only kept, the newest MAX_EVENTS of them.
 */
public final class IxrerexAnalytics {

    static final int MAX_EVENTS = 200;

    private static final String SESSION_ID = UUID.randomUUID().toString();
    private static final ArrayDeque<MobileEvents.Event> EVENTS = new ArrayDeque<>();

    private IxrerexAnalytics() {
    }

    public static String getSessionId() {
        return SESSION_ID;
    }

    public static void add(MobileEvents.Event event) {
        synchronized (EVENTS) {
            if (EVENTS.size() == MAX_EVENTS) {
                EVENTS.removeFirst();
            }
            EVENTS.addLast(event);
        }
    }
}

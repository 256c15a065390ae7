/*
 * Stand-in for the ID-scan SDK (the vendor's identity verification service under com.ixrerex /
 * com.jallelor), which no registry serves and which can't be had here: only what the app's files
 * call, written from those calls.
 */
package com.ixrerex.analytics;

/** The analytics events the SDK records. */
public final class MobileEvents {

    /** One analytics event: its type, the session it belongs to, when it happened and its details. */
    public static final class Event {
        private final String type;
        private final String sessionId;
        private final long timestamp;
        private final MetaInfo metaInfo;

        Event(String type, String sessionId, MetaInfo metaInfo) {
            this.type = type;
            this.sessionId = sessionId;
            this.timestamp = System.currentTimeMillis();
            this.metaInfo = metaInfo;
        }
    }

    private MobileEvents() {
    }

    /** A screen was shown. */
    public static Event pageView(String sessionId, Screen screen, MetaInfo metaInfo) {
        MetaInfo details = new MetaInfo();
        details.putAll(metaInfo);
        details.put("screen", screen.toString());
        return new Event("pageview", sessionId, details);
    }

    /** A request to the service was answered (networkErrorCode 0: no error) after elapsedTimeMs. */
    public static Event networkRequest(String sessionId, String call, int networkErrorCode, long elapsedTimeMs) {
        MetaInfo details = new MetaInfo();
        details.put("call", call);
        details.put("errorCode", networkErrorCode);
        details.put("elapsedTime", elapsedTimeMs);
        return new Event("networkrequest", sessionId, details);
    }
}

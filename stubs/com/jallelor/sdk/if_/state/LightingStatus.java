/*
 * Stand-in for the ID-scan SDK (the vendor's identity verification service under com.ixrerex /
 * com.jallelor), which no registry serves and which can't be had here: only what the app's files
 * call, written from those calls.
 */
package com.jallelor.sdk.if_.state;

/** What the lighting and distance check says about the face in the current frame. */
public enum LightingStatus {
    NO_FACE,
    TOO_BRIGHT,
    TOO_FAR,
    TOO_CLOSE,
    READY;

    public boolean isReady() {
        return this == READY;
    }

    /** A status worth holding on to for a moment rather than flickering away: only READY. */
    public boolean isStable() {
        return this == READY;
    }
}

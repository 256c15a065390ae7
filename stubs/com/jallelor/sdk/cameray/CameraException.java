/*
 * Stand-in for the ID-scan SDK (the vendor's identity verification service under com.ixrerex /
 * com.jallelor), which no registry serves and which can't be had here: only what the app's files
 * call, written from those calls.
 */
package com.jallelor.sdk.cameray;

/** A camera could not be opened or described. */
public class CameraException extends Exception {

    public enum Reason {
        CAMERA_ERROR
    }

    private final Reason reason;

    public CameraException(Reason reason, String message) {
        super(message);
        this.reason = reason;
    }

    public Reason getReason() {
        return reason;
    }
}

/*
 * Stand-in for the ID-scan SDK (the vendor's identity verification service under com.ixrerex /
 * com.jallelor), which no registry serves and which can't be had here: only what the app's files
 * call, written from those calls.
 */
package com.jallelor.sdk.cameray;

/** A camera sensor's rotation relative to the device's natural orientation. */
public enum Orientation {
    PORTRAIT(0),
    LANDSCAPE(90),
    PORTRAIT_UPSIDEDOWN(180),
    LANDSCAPE_INVERTED(270);

    private final int degrees;

    Orientation(int degrees) {
        this.degrees = degrees;
    }

    /** The orientation for a clockwise rotation in degrees (any multiple of 90, negative allowed). */
    public static Orientation findByDegrees(int degrees) {
        int normalized = ((degrees % 360) + 360) % 360;
        for (Orientation orientation : values()) {
            if (orientation.degrees == normalized) {
                return orientation;
            }
        }
        throw new IllegalArgumentException("Not a quarter turn: " + degrees);
    }
}

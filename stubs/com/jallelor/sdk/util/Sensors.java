/*
 * Stand-in for the ID-scan SDK (the vendor's identity verification service under com.ixrerex /
 * com.jallelor), which no registry serves and which can't be had here: only what the app's files
 * call, written from those calls.
 */
package com.jallelor.sdk.util;

import java.util.Arrays;

/** Helpers for sensor readings. */
public final class Sensors {

    private Sensors() {
    }

    /** A copy of a sensor event's values, which the framework may reuse. */
    public static float[] copyValues(float[] values) {
        return Arrays.copyOf(values, values.length);
    }
}

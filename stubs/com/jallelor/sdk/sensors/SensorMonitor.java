/*
 * Stand-in for the ID-scan SDK (the vendor's identity verification service under com.ixrerex /
 * com.jallelor), which no registry serves and which can't be had here: only what the app's files
 * call, written from those calls.
 */
package com.jallelor.sdk.sensors;

import android.hardware.SensorEventListener;

/** Feeds the device's motion sensors to a source during a liveness scan. */
public final class SensorMonitor {

    private SensorMonitor() {
    }

    /** Receives the sensor events. */
    public interface SensorSource extends SensorEventListener {
    }
}

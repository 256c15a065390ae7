/*
 * Stand-in for the ID-scan SDK (the vendor's identity verification service under com.ixrerex /
 * com.jallelor), which no registry serves and which can't be had here: only what the app's files
 * call, written from those calls.
 */
package com.jallelor.sdk.sensors;

import java.util.ArrayList;
import java.util.List;

/** Sensor snapshots waiting to be sent, in the order they were taken. Not thread-safe. */
final class SampleQueue {

    private final int anticipatedCount;
    private List<SensorSnapshot> samples;

    SampleQueue(int anticipatedCount) {
        this.anticipatedCount = anticipatedCount;
        this.samples = new ArrayList<>(anticipatedCount);
    }

    void add(SensorSnapshot snapshot) {
        samples.add(snapshot);
    }

    /** Every snapshot queued so far; the queue is empty afterwards. */
    List<SensorSnapshot> drain() {
        List<SensorSnapshot> drained = samples;
        samples = new ArrayList<>(anticipatedCount);
        return drained;
    }
}

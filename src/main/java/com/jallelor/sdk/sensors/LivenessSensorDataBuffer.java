/*
 * Collects sensor events into snapshots and hands them out no more often than a minimum interval.
 * Each event updates the current SensorSnapshot. Once the interval has passed, that snapshot is
 * swapped for a fresh one and queued if it received any data. drainBuffer takes the queued
 * snapshots; swapping and draining hold the same lock.
 */
package com.jallelor.sdk.sensors;

import android.hardware.Sensor;
import android.hardware.SensorEvent;

import com.jallelor.sdk.logging.IPLog;

import java.util.List;

public class LivenessSensorDataBuffer implements SensorMonitor.SensorSource {

    private final int sampleIntervalMs;
    private final SampleQueue sink;
    private SensorSnapshot current = new SensorSnapshot();
    private final Object lock = new Object();
    private Long lastSampleTime;


    public LivenessSensorDataBuffer(int sampleIntervalMs, int anticipatedSampleCount) {
        this.sampleIntervalMs = sampleIntervalMs;
        this.sink = new SampleQueue(anticipatedSampleCount);
    }

    private boolean shouldSample() {
        Long now = System.currentTimeMillis();
        // The first event is always sampled and starts the interval clock.
        if (lastSampleTime == null) {
            lastSampleTime = now;
            return true;
        }
        // With a 100 ms interval, an event 99 ms after the last sample only adds to the current
        // snapshot, while one at 100 ms closes it.
        return (now - lastSampleTime >= sampleIntervalMs);
    }

    public List<SensorSnapshot> drainBuffer() {
        synchronized (lock) {
            return sink.drain();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
        current.onAccuracyChanged(sensor, i);
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        current.onSensorChanged(sensorEvent);
        IPLog.d("LivenessSensorDataBuffer.onSensorChanged", "Sensors " + sensorEvent.sensor.getName() + " " + sensorEvent.values.length);

        if (!shouldSample()) {
            return;
        }
        synchronized (lock) {
            SensorSnapshot currentRef = swapBuffer();
            if (!currentRef.isEmpty()) {
                sink.add(currentRef);
            }
        }
        // The clock restarts after every sample, so the interval is measured from the last swap,
        // not from a fixed grid.
        lastSampleTime = System.currentTimeMillis();
    }

    private SensorSnapshot swapBuffer() {
        SensorSnapshot oldBuffer = current;
        current = new SensorSnapshot();
        return oldBuffer;
    }
}

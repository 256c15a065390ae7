/*
 * Accumulates the latest readings from several motion sensors into one record and serialises it to
 * JSON. Each event overwrites the vector for its sensor type, updates the latest timestamp and
 * clears the empty flag. The first event's timestamp is kept as the start time. Vectors for
 * sensors that sent nothing stay at three zeros.
 */
package com.jallelor.sdk.sensors;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.jallelor.sdk.util.Sensors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SensorSnapshot implements SensorEventListener {

    private float[] gravity = zeroVector();
    private float[] rotationVector = zeroVector();
    private float[] linearAcceleration = zeroVector();
    private float[] accelerometer = zeroVector();
    private float[] gyroscope = zeroVector();
    private Long timestamp;
    private Long firstTimestamp;
    private boolean empty = true;

      /**
       * The keys are r for gyroscope, a for linear acceleration, ag for accelerometer, g for
       * gravity, p for rotation vector, t0 for the first timestamp and t for the last. If no event
       * arrived, the null timestamps leave t0 and t out of the object.
       */
      JSONObject toJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("r", new JSONArray(gyroscope))
                    .put("a", new JSONArray(linearAcceleration))
                    .put("ag", new JSONArray(accelerometer))
                    .put("g", new JSONArray(gravity))
                    .put("p", new JSONArray(rotationVector))
                   .put("t0", firstTimestamp)
                    .put("t", timestamp);
        } catch (JSONException shouldNeverHappen) {
        }
        return obj;
    }


    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        // These timestamps come from SensorEvent.timestamp in nanoseconds, unlike the millisecond
        // clock LivenessSensorDataBuffer uses for sampling.
        timestamp = sensorEvent.timestamp;
        if (firstTimestamp == null) {
            firstTimestamp = timestamp;
        }
        // Any event, even one from a sensor type not handled below, marks the snapshot non-empty.
        empty = false;
        switch (sensorEvent.sensor.getType()) {
            case Sensor.TYPE_ACCELEROMETER:
                accelerometer = scaleToG(sensorEvent.values);
                break;
            case Sensor.TYPE_GYROSCOPE:
                // Gyroscope values are copied as reported, without the g scaling the acceleration
                // types get.
                float[] rawValues = sensorEvent.values;
                gyroscope = new float[rawValues.length];
                System.arraycopy(rawValues, 0, gyroscope, 0, rawValues.length);
                break;
            case Sensor.TYPE_LINEAR_ACCELERATION:
                linearAcceleration = scaleToG(sensorEvent.values);
                break;
            case Sensor.TYPE_GRAVITY:
                gravity = scaleToG(sensorEvent.values);
                break;
            case Sensor.TYPE_ROTATION_VECTOR:
                rotationVector = Sensors.copyValues(sensorEvent.values);
                break;
        }
    }

    /**
     * Divides each m/s² component by 9.81 to express it in g; for example, 19.62 becomes 2.0.
     */
    private float[] scaleToG(float[] ms2) {
        float[] out = new float[ms2.length];
        for (int i = 0; i < ms2.length; i++) {
            out[i] = ms2[i] / 9.81F;
        }
        return out;
    }

    private static float[] zeroVector() {
        return new float[]{0, 0, 0};
    }

    boolean isEmpty() {
        return empty;
    }
}

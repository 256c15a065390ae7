/*
 * Detects lighting in two phases. While locked, frames go through the base analysis and the
 * listener is asked to unlock. While unlocked, the listener is asked to take a photo. setLocked
 * records the time of each phase change and resets the analyzer when locking. analyze measures the
 * time since that change and passes it to the analyzer's unlock and photo checks. The shouldUnlock
 * flag carries a timed unlock over to the next unlocked frame.
 */
package com.jallelor.sdk.lighting;

import android.content.Context;
import android.graphics.Bitmap;

import com.jallelor.sdk.cameray.CameraSettings;
import com.jallelor.sdk.core.exception.LightingModelException;
import com.jallelor.sdk.face.model.FaceFeature;
import com.jallelor.sdk.if_.state.LightingStatus;
import com.jallelor.sdk.logging.IPLog;

import java.util.Map;

public class LegacyLightingDetector extends BaseLightingDetector {
    private static final String TAG = "try";
    private long lockTimestamp = 0;
    private boolean locked = false;
    private boolean shouldUnlock = false;

    LegacyLightingDetector(Context context, ImageSource imageSource, LightingDetector.LightingListener lightingListener, CameraSettings cameraSettings) {
        super(context, imageSource, lightingListener, cameraSettings);
        IPLog.d(TAG, "Started LEGACY lighting detector");
    }

    private void reset() {
        this.analyzer.resetState();
    }

    @Override // com.jallelor.sdk.lighting.LightingDetector
    public void setLocked(boolean locked) {
        this.locked = locked;
        // Stamped on both lock and unlock, so the time measured in analyze is the time spent in
        // the current phase.
        this.lockTimestamp = System.currentTimeMillis();
        if (locked) {
            reset();
        }
    }

    @Override // com.jallelor.sdk.lighting.BaseLightingDetector, com.jallelor.sdk.lighting.LightingDetector
    public LightingStatus analyze(Bitmap bitmap, FaceFeature faceFeature) throws LightingModelException {
        // Milliseconds since the last setLocked call. Before any call it counts from zero, so it
        // is very large.
        long currentTimeMillis = System.currentTimeMillis() - this.lockTimestamp;
        StringBuilder sb = new StringBuilder();
        sb.append("Legacy: FRAME ");
        sb.append(this.locked ? "LOCKED" : "UNLOCKED");
        sb.append(" for ");
        sb.append(currentTimeMillis / 1000.0d);
        sb.append("s");
        IPLog.d(TAG, sb.toString());
        if (this.locked) {
            LightingStatus analyze = super.analyze(bitmap, faceFeature);
            if (faceFeature == null) {
                IPLog.d(TAG, "Legacy: NO FACE UNLOCK...");
                // Losing the face while locked asks for an unlock but does not set shouldUnlock.
                this.listener.setLocked(false);
            } else if (isUnlockReady(currentTimeMillis)) {
                IPLog.d(TAG, "Legacy: SHOULD UNLOCK...");
                // Remembered so that the next unlocked frame triggers a photo even if no face is
                // seen.
                this.shouldUnlock = true;
                this.listener.setLocked(false);
            }
            return analyze;
        } else if (faceFeature != null || this.shouldUnlock || shouldTakePhoto(currentTimeMillis)) {
            IPLog.d(TAG, "Legacy: PHOTO");
            // Cleared so that a timed unlock forces at most one photo.
            this.shouldUnlock = false;
            this.listener.takePhoto();
            return null;
        } else {
            return null;
        }
    }

    @Override // com.jallelor.sdk.lighting.BaseLightingDetector, com.jallelor.sdk.lighting.LightingDetector
    public synchronized Map<String, Double> getMetrics() {
        Map<String, Double> metrics;
        metrics = super.getMetrics();
        // Adds "ld" with a fixed 0.0 to the map returned by the analyzer.
        metrics.put("ld", Double.valueOf(0.0d));
        return metrics;
    }

    @Override // com.jallelor.sdk.lighting.BaseLightingDetector
    protected boolean isLockingEnabled() {
        // Always true, so the base analysis locks the analyzer on every frame.
        return true;
    }

    private boolean isUnlockReady(long elapsedMillis) throws LightingModelException {
        return this.analyzer.isUnlockReady(elapsedMillis);
    }

    private boolean shouldTakePhoto(long elapsedMillis) throws LightingModelException {
        return this.analyzer.shouldTakePhoto(elapsedMillis);
    }
}

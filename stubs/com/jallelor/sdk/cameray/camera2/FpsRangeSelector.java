/*
 * Stand-in for the ID-scan SDK (the vendor's identity verification service under com.ixrerex /
 * com.jallelor), which no registry serves and which can't be had here: only what the app's files
 * call, written from those calls.
 */
package com.jallelor.sdk.cameray.camera2;

import android.hardware.camera2.CameraCharacteristics;
import android.util.Range;

/** Chooses the auto-exposure frame-rate range for a Camera2 device. */
final class FpsRangeSelector {

    private FpsRangeSelector() {
    }

    /**
     * Among the ranges that reach targetFps, the one with the highest lower bound (the steadiest
     * frame rate); when none reaches it, the one with the highest upper bound. Null when the camera
     * lists no ranges.
     */
    static Range<Integer> fpsRange(CameraCharacteristics characteristics, int targetFps) {
        Range<Integer>[] ranges = characteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);
        if (ranges == null || ranges.length == 0) {
            return null;
        }
        Range<Integer> best = null;
        for (Range<Integer> range : ranges) {
            if (best == null || isBetter(range, best, targetFps)) {
                best = range;
            }
        }
        return best;
    }

    private static boolean isBetter(Range<Integer> range, Range<Integer> best, int targetFps) {
        boolean reaches = range.contains(targetFps);
        if (reaches != best.contains(targetFps)) {
            return reaches;
        }
        return reaches ? range.getLower() > best.getLower() : range.getUpper() > best.getUpper();
    }
}

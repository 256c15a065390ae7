/*
 * Stand-in for the ID-scan SDK (the vendor's identity verification service under com.ixrerex /
 * com.jallelor), which no registry serves and which can't be had here: only what the app's files
 * call, written from those calls.
 */
package com.jallelor.sdk.lighting;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.jallelor.sdk.cameray.CameraFrame;
import com.jallelor.sdk.cameray.CameraSettings;
import com.jallelor.sdk.core.exception.LightingModelException;

import java.util.HashMap;
import java.util.Map;

/**
 * Measures the face cut-out: its mean brightness against a glare limit and its size against the
 * range the scan aims for (scaled by the face scale), and times the exposure lock.
 */
final class LightingAnalyzer {

    /** Mean brightness (0..1) above which the face is washed out. */
    static final double TOO_BRIGHT_SCORE = 0.85;
    /** Face width as a fraction of the frame width, before the face scale. */
    static final float MIN_FACE_SIZE = 0.45f;
    static final float MAX_FACE_SIZE = 0.75f;
    /** How long the exposure stays locked on a face before it is unlocked again. */
    static final long LOCKED_MS = 1000;
    /** How long to wait unlocked for a face before a photo is taken anyway. */
    static final long UNLOCKED_PHOTO_MS = 1500;

    private CameraFrame frame;
    private Float normalizedSize;
    private BitmapFrame faceFrame;
    private float faceScale = 1f;
    private boolean locked;
    private double lightingScore = Double.NaN;

    LightingAnalyzer(Context context, ImageSource imageSource, CameraSettings cameraSettings) {
    }

    void setFrameData(CameraFrame frame) {
        this.frame = frame;
    }

    String getStatus() {
        if (frame == null) {
            return "no frame";
        }
        return locked ? "locked" : "unlocked";
    }

    double getLightingScore() {
        return lightingScore;
    }

    void setFaceScale(float faceScale) {
        this.faceScale = faceScale;
    }

    void setNormalizedSize(Float normalizedSize) {
        this.normalizedSize = normalizedSize;
    }

    /** The face cut-out of the current frame (null: no face); its brightness is measured here. */
    void setFaceFrame(BitmapFrame faceFrame) {
        this.faceFrame = faceFrame;
        Bitmap bitmap = faceFrame == null ? null : faceFrame.getBitmap();
        lightingScore = bitmap == null ? Double.NaN : meanBrightness(bitmap);
    }

    void setLocked(boolean locked) {
        this.locked = locked;
    }

    boolean isTooBright() throws LightingModelException {
        if (Double.isNaN(lightingScore)) {
            throw new LightingModelException("No face image to measure");
        }
        return lightingScore > TOO_BRIGHT_SCORE;
    }

    boolean isTooFar() throws LightingModelException {
        return faceSize() < MIN_FACE_SIZE * faceScale;
    }

    boolean isTooClose() throws LightingModelException {
        return faceSize() > MAX_FACE_SIZE * faceScale;
    }

    /** Locked long enough on a face that was measured. */
    boolean isUnlockReady(long lockedMs) {
        return locked && faceFrame != null && lockedMs >= LOCKED_MS;
    }

    /** Unlocked long enough that a photo is due even without a face. */
    boolean shouldTakePhoto(long unlockedMs) {
        return !locked && unlockedMs >= UNLOCKED_PHOTO_MS;
    }

    /** Forgets the last face, its size and its brightness. */
    void resetState() {
        faceFrame = null;
        normalizedSize = null;
        lightingScore = Double.NaN;
    }

    /** "ls": brightness, "ns": face size, "fs": face scale (a measure that is unknown is left out). */
    Map<String, Double> getMetrics() {
        Map<String, Double> metrics = new HashMap<>();
        if (!Double.isNaN(lightingScore)) {
            metrics.put("ls", lightingScore);
        }
        if (normalizedSize != null) {
            metrics.put("ns", normalizedSize.doubleValue());
        }
        metrics.put("fs", (double) faceScale);
        return metrics;
    }

    private float faceSize() throws LightingModelException {
        if (normalizedSize == null) {
            throw new LightingModelException("No face size to judge");
        }
        return normalizedSize;
    }

    private static double meanBrightness(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        double sum = 0;
        for (int pixel : pixels) {
            sum += 0.299 * Color.red(pixel) + 0.587 * Color.green(pixel) + 0.114 * Color.blue(pixel);
        }
        return pixels.length == 0 ? Double.NaN : sum / pixels.length / 255.0;
    }
}

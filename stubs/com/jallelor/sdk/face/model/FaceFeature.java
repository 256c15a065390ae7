/*
 * Stand-in for the ID-scan SDK (the vendor's identity verification service under com.ixrerex /
 * com.jallelor), which no registry serves and which can't be had here: only what the app's files
 * call, written from those calls.
 */
package com.jallelor.sdk.face.model;

import android.graphics.RectF;

/** A face found in a frame. */
public class FaceFeature {

    private final RectF faceBounds;
    private final float normalizedSize;

    /** faceBounds in frame pixels; normalizedSize is the face's width as a fraction of the frame's. */
    public FaceFeature(RectF faceBounds, float normalizedSize) {
        this.faceBounds = faceBounds;
        this.normalizedSize = normalizedSize;
    }

    public RectF getFaceBounds() {
        return faceBounds;
    }

    public float getNormalizedSize() {
        return normalizedSize;
    }
}

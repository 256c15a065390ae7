/*
 * Stand-in for the ID-scan SDK (the vendor's identity verification service under com.ixrerex /
 * com.jallelor), which no registry serves and which can't be had here: only what the app's files
 * call, written from those calls.
 */
package com.jallelor.sdk.cameray.util;

import android.graphics.Rect;

/** Sensor crop regions for digital zoom. */
public final class CropCalculator {

    private CropCalculator() {
    }

    /** The centred part of activeArray that is 1/zoom of its width and height. */
    public static Rect cropRegion(Rect activeArray, double zoom) {
        int width = (int) Math.round(activeArray.width() / zoom);
        int height = (int) Math.round(activeArray.height() / zoom);
        int left = activeArray.left + (activeArray.width() - width) / 2;
        int top = activeArray.top + (activeArray.height() - height) / 2;
        return new Rect(left, top, left + width, top + height);
    }
}

/*
 * Stand-in for the ID-scan SDK (the vendor's identity verification service under com.ixrerex /
 * com.jallelor), which no registry serves and which can't be had here: only what the app's files
 * call, written from those calls.
 */
package com.jallelor.sdk.cameray;

import android.graphics.Bitmap;

/** One camera frame in YUV 4:2:0. */
public interface Frame {

    long getTimestamp();

    /** The frame's bytes laid out for a MediaCodec colour format. */
    byte[] getBytes(int format);

    /** The luma as a grey bitmap, one pixel per scale-by-scale block. */
    Bitmap toGrayBitmap(int scale);

    /** The frame as an RGB bitmap, one pixel per scale-by-scale block. */
    Bitmap toColorBitmap(int scale);
}

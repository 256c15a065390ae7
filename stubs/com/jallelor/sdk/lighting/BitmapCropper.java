/*
 * Stand-in for the ID-scan SDK (the vendor's identity verification service under com.ixrerex /
 * com.jallelor), which no registry serves and which can't be had here: only what the app's files
 * call, written from those calls.
 */
package com.jallelor.sdk.lighting;

import android.graphics.Bitmap;

/** Cuts rectangles out of bitmaps. */
final class BitmapCropper {

    private BitmapCropper() {
    }

    /**
     * The part of source inside the rectangle at (x, y) of the given size, limited to the bitmap's
     * bounds; null when nothing of the rectangle lies inside them.
     */
    static Bitmap crop(Bitmap source, int x, int y, int width, int height) {
        int left = Math.max(0, x);
        int top = Math.max(0, y);
        int right = Math.min(source.getWidth(), x + width);
        int bottom = Math.min(source.getHeight(), y + height);
        if (right <= left || bottom <= top) {
            return null;
        }
        return Bitmap.createBitmap(source, left, top, right - left, bottom - top);
    }
}

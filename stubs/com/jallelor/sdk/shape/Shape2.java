/*
 * Stand-in for the ID-scan SDK (the vendor's identity verification service under com.ixrerex /
 * com.jallelor), which no registry serves and which can't be had here: only what the app's files
 * call, written from those calls.
 */
package com.jallelor.sdk.shape;

import org.json.JSONObject;

/** A shape the scan draws over the camera view, placed by a rotated rectangle. */
public abstract class Shape2 {

    private final RotatedRect rect;

    public Shape2(RotatedRect rect) {
        this.rect = rect;
    }

    /** Geometry from the x, y, width, height and angle of json. */
    public Shape2(JSONObject json) {
        this(new RotatedRect(json));
    }
}

/*
 * Stand-in for the ID-scan SDK (the vendor's identity verification service under com.ixrerex /
 * com.jallelor), which no registry serves and which can't be had here: only what the app's files
 * call, written from those calls.
 */
package com.jallelor.sdk.cameray;

/** What is known about an opened camera. */
public interface CameraInfo {

    Resolution getPreviewSize();

    Orientation getOrientation();

    /** The camera's largest zoom factor, or null when it cannot zoom. */
    Float getZoom();
}

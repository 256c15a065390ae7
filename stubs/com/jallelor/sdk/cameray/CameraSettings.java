/*
 * Stand-in for the ID-scan SDK (the vendor's identity verification service under com.ixrerex /
 * com.jallelor), which no registry serves and which can't be had here: only what the app's files
 * call, written from those calls.
 */
package com.jallelor.sdk.cameray;

/** Camera settings asked for by the scan. */
public class CameraSettings {

    private final double zoomFactor;

    /** zoomFactor: the zoom the scan asks for; 1 or less means none. */
    public CameraSettings(double zoomFactor) {
        this.zoomFactor = zoomFactor;
    }

    /**
     * The zoom to apply on a camera driven through api: the asked-for zoom, but never more than the
     * camera's largest zoom (maxZoom, null when unknown) and never less than 1.
     */
    public double getZoomFactor(CameraApi api, Float maxZoom) {
        double zoom = Math.max(1.0, zoomFactor);
        if (maxZoom != null) {
            zoom = Math.min(zoom, Math.max(1.0, maxZoom));
        }
        return zoom;
    }
}

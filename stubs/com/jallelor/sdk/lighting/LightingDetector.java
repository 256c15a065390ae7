/*
 * Stand-in for the ID-scan SDK (the vendor's identity verification service under com.ixrerex /
 * com.jallelor), which no registry serves and which can't be had here: only what the app's files
 * call, written from those calls.
 */
package com.jallelor.sdk.lighting;

import android.graphics.Bitmap;

import com.jallelor.sdk.cameray.CameraFrame;
import com.jallelor.sdk.core.exception.LightingModelException;
import com.jallelor.sdk.face.model.FaceFeature;
import com.jallelor.sdk.if_.state.LightingStatus;

import java.util.Map;

/** Judges whether the light on the face and its distance let the scan go on. */
public interface LightingDetector {

    /** Told by the detector when to lock the camera's exposure and when to take a photo. */
    interface LightingListener {
        void setLocked(boolean locked);

        void takePhoto();
    }

    void setFrameData(CameraFrame cameraFrame);

    String getStatus();

    /** The face's brightness from 0 (black) to 1 (white); NaN before a face was judged. */
    double getLightingScore();

    /** Scales the face size the scan aims for. */
    void setFaceScale(float scale);

    /** The status of this frame, or null when the frame was only used to take a photo. */
    LightingStatus analyze(Bitmap bitmap, FaceFeature faceFeature) throws LightingModelException;

    /** The measures behind the last status, by short name; the caller may add to the map. */
    Map<String, Double> getMetrics();

    /** The cut-out of the face last judged, or null. */
    Bitmap getFaceBitmap();

    void setLocked(boolean locked);
}

/*
 * Describes one camera of the camera1 backend by its integer index and lens facing, both fixed at
 * construction, and always reports CAMERA1 as its API.
 */
package com.jallelor.sdk.cameray.camera1;

import com.jallelor.sdk.cameray.CameraApi;
import com.jallelor.sdk.cameray.CameraSpec;
import com.jallelor.sdk.cameray.LensFacing;

public class Camera1Spec implements CameraSpec {

    private final int index;
    private final LensFacing lensFacing;

    public Camera1Spec(int index, LensFacing lensFacing) {
        this.index = index;
        this.lensFacing = lensFacing;
    }

    @Override
    public String getIdString() {
        // The id is the index written in decimal, e.g. index 1 gives the id "1".
        return "" + getIndex();
    }

    @Override
    public CameraApi getApi() {
        return CameraApi.CAMERA1;
    }

    @Override
    public String toString() {
        return "Camera1Spec{" +
                "index=" + index +
                ", cameraLensFacing=" + lensFacing +
                '}';
    }

    @Override
    public LensFacing getLensFacing() {
        return lensFacing;
    }

    @Override
    public int getIndex() {
        return index;
    }
}

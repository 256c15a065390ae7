/*
 * Immutable description of one camera for the Camera2 backend. It holds the index, lens facing and
 * ID string given at construction, reports CAMERA2 as its API, and returns these values through
 * the CameraSpec getters.
 */
package com.jallelor.sdk.cameray.camera2;

import com.jallelor.sdk.cameray.CameraSpec;
import com.jallelor.sdk.cameray.LensFacing;
import com.jallelor.sdk.cameray.CameraApi;

public class Camera2Spec implements CameraSpec {

    private final int specId;
    private final LensFacing lensFacing;
    private final String id;

    public Camera2Spec(int specId, LensFacing lensFacing, String id) {
        this.specId = specId;
        this.lensFacing = lensFacing;
        this.id = id;
    }

    @Override
    public CameraApi getApi() {
        return CameraApi.CAMERA2;
    }

    @Override
    public String toString() {
        // specId does not appear in the text form; only the ID and lens facing do.
        return "Camera2Spec{" +
                "id='" + id + '\'' +
                ", cameraLensFacing=" + lensFacing +
                '}';
    }

    @Override
    public LensFacing getLensFacing() {
        return lensFacing;
    }

    @Override
    public String getIdString() {
        return id;
    }

    @Override
    public int getIndex() {
        return specId;
    }
}

/*
 * Reads a camera's characteristics once at construction and keeps the values a capture session
 * needs: sensor orientation, active array bounds, the selected SurfaceTexture output size and an
 * AE frame-rate range, together with the ID and zoom passed in. All fields are final, so the info
 * is fixed once built. A missing stream configuration map or sensor orientation aborts
 * construction with a CameraException before any size is chosen. CaptureRequestBuilder later reads
 * the FPS range, zoom and active array from here.
 */
package com.jallelor.sdk.cameray.camera2;

import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.util.Range;
import android.util.Size;

import com.jallelor.sdk.cameray.CameraException;
import com.jallelor.sdk.cameray.CameraInfo;
import com.jallelor.sdk.cameray.Orientation;
import com.jallelor.sdk.cameray.Resolution;
import com.jallelor.sdk.cameray.SizeSelector;
import com.jallelor.sdk.cameray.CameraApi;

import java.util.ArrayList;
import java.util.List;

public class CameraInfo2 implements CameraInfo {

    private final String id;
    private final Float zoom;

    private final Range<Integer> fpsRange;
    private final Resolution outputSize;
    private final Orientation orientation;
    private final Rect activeArraySize;

    CameraInfo2(String id, CameraCharacteristics characteristics, Float zoom, SizeSelector sizeSelector) throws CameraException {
        this.id = id;
        this.zoom = zoom;
        StreamConfigurationMap streamConfigs = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        Integer orientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
        activeArraySize = characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
        if (streamConfigs == null) {
            throw new CameraException(CameraException.Reason.CAMERA_ERROR, "StreamConfiguration unavailable");
        }
        if (orientation == null) {
            throw new CameraException(CameraException.Reason.CAMERA_ERROR, "Camera orientation unavailable");
        }
        this.orientation = Orientation.findByDegrees(orientation);

        List<Resolution> candidateSizes = new ArrayList<>();
        // Every size the camera can stream to a SurfaceTexture becomes a candidate. The selector
        // picks one for the CAMERA2 API, and that one size serves as both preview and output size.
        for (Size size : streamConfigs.getOutputSizes(SurfaceTexture.class)) {
            candidateSizes.add(new Resolution(size.getWidth(), size.getHeight()));
        }
        this.outputSize = sizeSelector.select(CameraApi.CAMERA2, candidateSizes);
        // 30 is passed along with the characteristics. The resulting range is later set as
        // CONTROL_AE_TARGET_FPS_RANGE on each preview request.
        this.fpsRange = FpsRangeSelector.fpsRange(characteristics, 30);
    }

    @Override
    public Resolution getPreviewSize() {
        // Builds a new Resolution from the stored width and height instead of handing out the
        // stored object.
        return new Resolution(outputSize.getWidth(), outputSize.getHeight());
    }

    Resolution getOutputSize() {
        return new Resolution(outputSize.getWidth(), outputSize.getHeight());
    }

    Range<Integer> getFpsRange() {
        return fpsRange;
    }

    @Override
    public Orientation getOrientation() {
        return orientation;
    }

    @Override
    public Float getZoom() {
        return zoom;
    }

    public Rect getActiveArraySize() {
        return activeArraySize;
    }

    String getId() {
        return id;
    }
}

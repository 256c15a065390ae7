/*
 * Builds a preview CaptureRequest for an open CameraDevice. The constructor adds the target
 * surfaces, sets continuous-picture autofocus and the FPS range from CameraInfo2, applies a zoom
 * crop when needed, sets one AE metering region, and leaves AE and AWB unlocked. Callers may then
 * lock AE/AWB, replace the metering area or remove a surface. buildRequest reflects whatever has
 * been set on the shared builder up to that call.
 */
package com.jallelor.sdk.cameray.camera2;

import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.MeteringRectangle;
import android.view.Surface;

import com.jallelor.sdk.cameray.CameraSettings;
import com.jallelor.sdk.cameray.CameraApi;
import com.jallelor.sdk.cameray.util.CropCalculator;
import com.jallelor.sdk.logging.IPLog;

import java.util.List;

class CaptureRequestBuilder {

    private static final String TAG = "\ud83c\udfa52 for";
    private CaptureRequest.Builder requestBuilder;

    CaptureRequestBuilder(CameraDevice camera, CameraInfo2 info, List<Surface> targets, CameraSettings settings, RectF meteringRect) throws CameraAccessException {
        requestBuilder = camera.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
        for (Surface target : targets) {
            requestBuilder.addTarget(target);
        }
        requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
        requestBuilder.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, info.getFpsRange());
        double zoomFactor = settings.getZoomFactor(CameraApi.CAMERA2, info.getZoom());
        Rect activeArray = info.getActiveArraySize();
        // Without zoom, metering covers the whole active array with its origin at 0,0.
        Rect meteringBounds = new Rect(0, 0, activeArray.width(), activeArray.height());
        // Only a factor above 1 sets SCALER_CROP_REGION. The metering bounds then follow the crop,
        // so the metering area stays inside the visible image.
        if (zoomFactor > 1) {
            Rect cropRegion = CropCalculator.cropRegion(info.getActiveArraySize(), zoomFactor);
            requestBuilder.set(CaptureRequest.SCALER_CROP_REGION, cropRegion);
            meteringBounds = cropRegion;
        }
        setAeAwbLock(false);
        // The metering window is given as fractions of the frame and scaled to the visible region in
        // active-array pixels with the maximum weight of 1000.
        MeteringRectangle meteringArea = toMeteringRectangle(meteringRect, meteringBounds, 1000);
        // toMeteringRectangle returns coordinates relative to the bounds, so the bounds' left/top
        // offset is added back. Example: a window left of 0.25 on a crop 3000 wide starting at
        // left 500 gives x = 750 + 500 = 1250.
        applyMeteringArea(new MeteringRectangle(meteringArea.getX() + meteringBounds.left,
                meteringArea.getY() + meteringBounds.top, meteringArea.getWidth(),
                meteringArea.getHeight(), meteringArea.getMeteringWeight()));
    }

    void setAeAwbLock(boolean lock) {
        requestBuilder.set(CaptureRequest.CONTROL_AE_LOCK, lock);
        requestBuilder.set(CaptureRequest.CONTROL_AWB_LOCK, lock);
    }

    void applyMeteringArea(MeteringRectangle meteringArea) {
        // Replaces any earlier AE regions with this single rectangle.
        requestBuilder.set(CaptureRequest.CONTROL_AE_REGIONS, new MeteringRectangle[]{meteringArea});
        IPLog.i(TAG, "Set metering area (" + meteringArea + ") OK");
    }

    void removeSurface(Surface s) {
        requestBuilder.removeTarget(s);
    }

    CaptureRequest buildRequest() {
        return requestBuilder.build();
    }

    /**
     * Scales a fractional window by the crop's size. Left and top are truncated and clamped at 0;
     * width and height are truncated and capped at the crop's size. Example: a window spanning 0.1
     * to 0.5 horizontally on a width of 4000 gives x 400 and width 1600.
     */
    public static MeteringRectangle toMeteringRectangle(RectF meteringWindow, Rect cropArea, int weight) {
        return new MeteringRectangle(
                Math.max(0, (int) (meteringWindow.left * cropArea.width())),
                Math.max(0, (int) (meteringWindow.top * cropArea.height())),
                Math.min(cropArea.width(), (int) (meteringWindow.width() * cropArea.width())),
                Math.min(cropArea.height(), (int) (meteringWindow.height() * cropArea.height())),
                weight);
    }
}

/*
 * Wraps a LightingAnalyzer: frame data, status, score, face scale and metrics calls are passed
 * straight through to it. Each analyze call crops the middle of the detected face, hands that crop
 * and the face's normalized size to the analyzer, then checks conditions in a fixed order.
 * Subclasses decide through isLockingEnabled whether the analyzer is locked, and this is read
 * again on every analyze call. The last crop is kept so getFaceBitmap can return it, or null after
 * a frame with no face.
 */
package com.jallelor.sdk.lighting;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;

import com.jallelor.sdk.cameray.CameraFrame;
import com.jallelor.sdk.cameray.CameraSettings;
import com.jallelor.sdk.core.exception.LightingModelException;
import com.jallelor.sdk.face.model.FaceFeature;
import com.jallelor.sdk.if_.state.LightingStatus;

import java.util.Map;

public abstract class BaseLightingDetector implements LightingDetector {
    /**
     * Package-private so subclasses in this package can use the analyzer and listener directly.
     */
    final LightingAnalyzer analyzer;
    private Bitmap faceBitmap;
    final LightingDetector.LightingListener listener;

    BaseLightingDetector(Context context, ImageSource imageSource, LightingDetector.LightingListener lightingListener, CameraSettings cameraSettings) {
        this.analyzer = new LightingAnalyzer(context, imageSource, cameraSettings);
        this.listener = lightingListener;
    }

    @Override // com.jallelor.sdk.lighting.LightingDetector
    public void setFrameData(CameraFrame cameraFrame) {
        this.analyzer.setFrameData(cameraFrame);
    }

    @Override // com.jallelor.sdk.lighting.LightingDetector
    public String getStatus() {
        return this.analyzer.getStatus();
    }

    @Override // com.jallelor.sdk.lighting.LightingDetector
    public final double getLightingScore() {
        return this.analyzer.getLightingScore();
    }

    @Override // com.jallelor.sdk.lighting.LightingDetector
    public void setFaceScale(float f) {
        this.analyzer.setFaceScale(f);
    }

    @Override // com.jallelor.sdk.lighting.LightingDetector
    public LightingStatus analyze(Bitmap bitmap, FaceFeature faceFeature) throws LightingModelException {
        if (faceFeature == null) {
            // With no face, all face data is cleared so the analyzer does not reuse the previous
            // frame's face.
            this.analyzer.setNormalizedSize(null);
            this.analyzer.setFaceFrame(null);
            this.faceBitmap = null;
        } else {
            // Crop the face: 30% of the width off each side, 20% of the height off top and
            // bottom.
            RectF faceBounds = faceFeature.getFaceBounds();
            float width = faceBounds.right - faceBounds.left;
            // Example: a 200 px wide face gives a 60 px margin, so the crop is 80 px wide and
            // starts 60 px right of the face's left edge.
            int horizontalMargin = (int) (width * 0.6 / 2.0);
            float height = faceBounds.bottom - faceBounds.top;
            // Example: a 100 px tall face gives 20 px here, so the crop is 60 px tall and
            // starts 20 px below the face's top.
            int verticalMargin = (int) (height * 0.4 / 2.0);
            this.faceBitmap = BitmapCropper.crop(bitmap, (int) faceBounds.left + horizontalMargin, (int) faceBounds.top + verticalMargin, (int) width - horizontalMargin * 2, (int) height - verticalMargin * 2);
            BitmapFrame bitmapFrame = new BitmapFrame(this.faceBitmap);
            this.analyzer.setNormalizedSize(faceFeature.getNormalizedSize());
            this.analyzer.setFaceFrame(bitmapFrame);
        }
        // Runs whether or not a face was found, and only after the face data is set.
        this.analyzer.setLocked(isLockingEnabled());
        if (faceFeature == null) {
            return LightingStatus.NO_FACE;
        }
        // The first check that holds decides the status: a frame that is both too bright and too
        // far reports TOO_BRIGHT.
        if (this.analyzer.isTooBright()) {
            return LightingStatus.TOO_BRIGHT;
        }
        if (this.analyzer.isTooFar()) {
            return LightingStatus.TOO_FAR;
        }
        if (this.analyzer.isTooClose()) {
            return LightingStatus.TOO_CLOSE;
        }
        return LightingStatus.READY;
    }

    @Override // com.jallelor.sdk.lighting.LightingDetector
    public synchronized Map<String, Double> getMetrics() {
        return this.analyzer.getMetrics();
    }

    /**
     * Read on every analyze call and passed to the analyzer's lock state.
     */
    protected abstract boolean isLockingEnabled();

    @Override // com.jallelor.sdk.lighting.LightingDetector
    public Bitmap getFaceBitmap() {
        return this.faceBitmap;
    }
}

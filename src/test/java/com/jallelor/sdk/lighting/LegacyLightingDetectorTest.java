/*
 * Builds a 200x100 frame that is white apart from a grey band and passes it to a locked
 * LegacyLightingDetector with a face box covering the whole frame. The test checks that the face
 * bitmap the detector keeps holds only the grey centre, and that this uniform mid-grey crop is
 * judged READY.
 */
package com.jallelor.sdk.lighting;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;

import com.jallelor.sdk.cameray.CameraSettings;
import com.jallelor.sdk.face.model.FaceFeature;
import com.jallelor.sdk.if_.state.LightingStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application.class)
public class LegacyLightingDetectorTest {

    @Test
    public void lockedFrameIsJudgedOnTheFaceCentre() throws Exception {
        // a 200x100 face: 20 white rows above and below a grey centre
        Bitmap frame = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.WHITE);
        int grey = Color.rgb(128, 128, 128);
        int[] centre = new int[200 * 60];
        java.util.Arrays.fill(centre, grey);
        // Writes 60 grey rows starting at row 20, which leaves rows 0 to 19 and 80 to 99 white.
        frame.setPixels(centre, 0, 200, 0, 20, 200, 60);

        // The image source and listener do nothing, so only the returned status and the kept face
        // bitmap are checked.
        LegacyLightingDetector detector = new LegacyLightingDetector(
                RuntimeEnvironment.getApplication(), new ImageSource() {},
                new LightingDetector.LightingListener() {
                    @Override public void setLocked(boolean locked) {}
                    @Override public void takePhoto() {}
                },
                new CameraSettings(1));
        // The detector is locked before analysis, so the analysis runs on the locked path.
        detector.setLocked(true);

        LightingStatus status = detector.analyze(frame, new FaceFeature(new RectF(0, 0, 200, 100), 0.6f));

        // 30% of the width off each side, 20% of the height off top and bottom
        Bitmap face = detector.getFaceBitmap();
        // The crop is 200 - 2 × 60 = 80 wide and 100 - 2 × 20 = 60 high, so it starts at x 60, y
        // 20.
        assertEquals(80, face.getWidth());
        assertEquals(60, face.getHeight());
        int[] pixels = new int[80 * 60];
        face.getPixels(pixels, 0, 80, 0, 0, 80, 60);
        // Every crop pixel must be grey, which shows that no white row from above or below got
        // into the crop.
        for (int pixel : pixels) {
            assertEquals(grey, pixel);
        }
        assertEquals(LightingStatus.READY, status);
    }
}

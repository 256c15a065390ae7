/*
 * Copies a camera2 Image into three tightly packed byte arrays, one luma plane and two
 * quarter-size chroma planes, so later calls no longer touch the Image. getBytes assembles a
 * planar layout (luma, all u, all v) or an interleaved one (luma, then u,v pairs) chosen by codec
 * colour format. The bitmap methods sample the stored planes directly.
 */
package com.jallelor.sdk.cameray.camera2;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.Image;

import com.jallelor.sdk.cameray.Frame;
import com.jallelor.sdk.util.Dispatcher;

import java.nio.ByteBuffer;

public class ImageFrame implements Frame {

    private final int width;
    private final int height;
    private final byte[] yData;
    private final byte[] uData;
    private final byte[] vData;
    private final long timestamp;

    /**
     * Takes planes 0, 1 and 2 as Y, U and V; chroma is read by absolute index, so only the luma
     * buffer's position is moved.
     */
    ImageFrame(Image image) {
        this.width = image.getWidth();
        this.height = image.getHeight();
        final Image.Plane[] planes = image.getPlanes();
        Image.Plane planeY = planes[0];
        Image.Plane planeU = planes[1];
        Image.Plane planeV = planes[2];
        final ByteBuffer yBuffer = planeY.getBuffer();
        // The luma copy takes width bytes of each row, leaving out the plane's row padding.
        final int yRowStride = planeY.getRowStride();
        yData = new byte[width * height];
        for (int row = 0; row < height; row++) {
            yBuffer.position(row * yRowStride);
            yBuffer.get(yData, row * width, width);
        }
        final ByteBuffer uBuffer = planeU.getBuffer();
        final ByteBuffer vBuffer = planeV.getBuffer();
        // The u plane's pixel and row strides are used to read the v plane as well, so both planes
        // must share one layout.
        final int pixelStride = planeU.getPixelStride();
        // Chroma is quarter resolution in both axes together, e.g. 640x480 gives 76800 u and
        // 76800 v samples.
        final int buffLength = width * height / 4;
        final int rowStride = planeU.getRowStride();
        final int chromaWidth = width / 2;
        uData = new byte[buffLength];
        vData = new byte[buffLength];
        for (int i = 0; i < buffLength; i++) {
            // Maps packed index i to row i/chromaWidth, column i%chromaWidth of the padded plane;
            // for chromaWidth 320, rowStride 640, pixelStride 2, i=325 lands at 640+5*2=650.
            final int j = (i / chromaWidth) * rowStride + (i % chromaWidth) * pixelStride;
            uData[i] = uBuffer.get(j);
            vData[i] = vBuffer.get(j);
        }
        // Wall-clock milliseconds taken after the copy finishes.
        timestamp = System.currentTimeMillis();
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public byte[] getBytes(int format) {
        // MediaCodec colour formats: 19 = YUV420 planar, 21 = YUV420 semi-planar, 2130706688 = TI packed semi-planar
        switch (format) {
            // Format 19 gets all u bytes then all v bytes; 21 and the TI format get u and v
            // interleaved pair by pair.
            case 19:
                return buildI420();
            case 21:
            case 2130706688:
                return buildNv21();
            default:
                throw new IllegalArgumentException("Unsupported codec format " + format);
        }
    }

    @Override
    public Bitmap toGrayBitmap(int scale) {
        // yData holds one luma byte per pixel, width*height in all.
        int[] rgb = new int[yData.length / (scale * scale)];

        int ptrLine = 0;
        int idx = 0;
        // Output is width/scale by height/scale pixels, each gray level being luma minus 16
        // clamped to 0..255.
        for (int i = 0; i <= height - scale; i += scale) {
            int ptr = ptrLine;
            for (int j = 0; j <= width - scale; j += scale) {
                int y0 = Dispatcher.clamp((yData[ptr] & 0xff) - 16, 0, 255);
                rgb[idx] = Color.rgb(y0, y0, y0);
                ptr += scale;
                idx++;
            }
            ptrLine += width * scale;
        }
        return Bitmap.createBitmap(rgb, width / scale, height / scale, Bitmap.Config.ARGB_8888);
    }

    @Override
    public Bitmap toColorBitmap(int scale) {
        float halfWidth = width / 2f;

        int[] rgb = new int[yData.length / (scale * scale)];

        int ptrLine = 0;
        int idx = 0;
        for (int i = 0; i <= height - scale; i += scale) {
            int ptr = ptrLine;
            for (int j = 0; j <= width - scale; j += scale) {
                int hHalf = (int) (i / 2f);
                // Indexes the packed quarter planes directly, row i/2 times width/2 plus column
                // j/2; for width 640, i=4, j=6 gives 2*320+3=643.
                int uvOffset = (int) (hHalf * halfWidth + j / 2f);

                // fixed-point YUV to RGB conversion
                int y0 = Dispatcher.clamp((yData[ptr] & 0xff) - 16, 0, 255);
                int u = (uData[uvOffset] & 0xff);
                int v = (vData[uvOffset] & 0xff);
                // 179 and 227 sit near the v and u products at 128, so neutral chroma leaves red
                // and blue close to y0.
                int r = y0 + (1436 * v / 1024) - 179;
                int g = y0 - (46549 * u / 131072) + 44 - (93604 * v / 131072) + 91;
                int b = y0 + (1814 * u / 1024) - 227;
                rgb[idx] = Color.rgb(Dispatcher.clamp(r, 0, 255), Dispatcher.clamp(g, 0, 255), Dispatcher.clamp(b, 0, 255));
                ptr += scale;
                idx++;
            }
            ptrLine += width * scale;
        }
        return Bitmap.createBitmap(rgb, width / scale, height / scale, Bitmap.Config.ARGB_8888);
    }

    private byte[] buildI420() {
        final int ySize = width * height;
        int index = 0;
        // Output is 1.5 bytes per pixel, e.g. 460800 for 640x480: luma 307200, then u and v of
        // 76800 each.
        final int size = (int) (ySize * 1.5F);
        byte[] output = new byte[size];
        System.arraycopy(yData, 0, output, 0, ySize);
        // Chroma starts at width*height, where the luma bytes end.
        index += ySize;
        System.arraycopy(uData, 0, output, index, uData.length);
        index += uData.length;
        System.arraycopy(vData, 0, output, index, vData.length);
        return output;
    }

    /**
     * After the luma copy, each pass writes one u byte then one v byte, filling the 2*76800 chroma
     * bytes of a 640x480 frame.
     */
    private byte[] buildNv21() {
        final int ySize = width * height;
        int index = 0;
        final int size = (int) (ySize * 1.5F);
        byte[] output = new byte[size];
        System.arraycopy(yData, 0, output, 0, ySize);
        index += ySize;
        for (int i = 0; i < uData.length; i++) {
            output[index] = uData[i];
            index++;
            output[index] = vData[i];
            index++;
        }
        return output;
    }
}

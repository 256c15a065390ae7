/*
 * Wraps one camera1 preview buffer, a luma plane of width*height bytes followed by interleaved
 * chroma pairs, and turns it into encoder input or bitmaps. For supported codec colour formats,
 * getBytes returns a new array, either swapping each chroma pair or splitting the pairs into two
 * planes. The bitmap methods read the buffer in place, sampling every scale-th pixel of every
 * scale-th row.
 */
package com.jallelor.sdk.cameray.camera1;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.jallelor.sdk.cameray.Frame;
import com.jallelor.sdk.util.Dispatcher;

public class RawFrame implements Frame {

    private final int width;
    private final int height;
    private final byte[] data;
    private final long timestamp;

    /**
     * The array is kept as given, not copied; the timestamp is wall-clock milliseconds at
     * construction.
     */
    public RawFrame(int width, int height, byte[] data) {
        this.width = width;
        this.height = height;
        this.data = data;
        timestamp = System.currentTimeMillis();
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public byte[] getBytes(int format) {
        // MediaCodec colour formats: 21 = YUV420 semi-planar, 2130706688 = TI packed semi-planar, 19 = YUV420 planar
        switch (format) {
        case 21:
        case 2130706688:
            return swapChroma(data);
        case 19:
            return rearrangeYuv420(data);
        default:
            throw new IllegalArgumentException("Unsupported codec format " + format);
        }
    }

    /**
     * Copies the luma plane, then sends the first byte of each chroma pair to the second output
     * plane and the second byte to the first. For 640x480 the input is 460800 bytes, luma 307200,
     * each plane 76800.
     */
    private static byte[] rearrangeYuv420(byte[] input) {
        int sourcePtr = 0;
        byte[] result = new byte[input.length];

        int place = (int) (input.length / 1.5); // size of the luma plane
        int slotLen = place / 4;

        System.arraycopy(input, sourcePtr, result, 0, place);
        sourcePtr += place;

        // split the interleaved chroma bytes into two planes
        for (int n = 0; n < slotLen; n++) {
            result[place + slotLen + n] = input[sourcePtr];
            sourcePtr++;
            result[place + n] = input[sourcePtr];
            sourcePtr++;
        }

        return result;
    }

    @Override
    public Bitmap toGrayBitmap(int scale) {
        // Output is width/scale by height/scale pixels, each gray level being luma minus 16
        // clamped to 0..255.
        int[] rgb = new int[width * height / (scale * scale)];

        int ptrLine = 0;
        int idx = 0;
        for (int i = 0; i <= height - scale; i += scale) {
            int ptr = ptrLine;
            for (int j = 0; j <= width - scale; j += scale) {
                int y0 = Dispatcher.clamp((data[ptr] & 0xff) - 16, 0, 255);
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
        int sizeOfY = width * height;

        int[] rgb = new int[width * height / (scale * scale)];

        int ptrLine = 0;
        int idx = 0;
        for (int i = 0; i <= height - scale; i += scale) {
            int ptr = ptrLine;
            for (int j = 0; j <= width - scale; j += scale) {
                int hHalf = (int) (i / 2f);
                // Each chroma pair covers a 2x2 pixel block, so row i/2 and column j/2 pick the
                // pair and doubling gives its byte offset. For width 640, i=4, j=6: (2*320+3)*2 =
                // 1286 bytes past sizeOfY.
                int uvOffset = (int) (hHalf * halfWidth + j / 2f) * 2 + sizeOfY;

                // fixed-point YUV to RGB conversion
                int y0 = Dispatcher.clamp((data[ptr] & 0xff) - 16, 0, 255);
                int u = data[uvOffset + 1] & 0xff;
                int v = data[uvOffset] & 0xff;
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

    /**
     * slotLen counts all chroma bytes, half the luma size, and the loop swaps both bytes of every
     * pair; for 640x480 that is 153600 bytes from offset 307200.
     */
    private static byte[] swapChroma(byte[] input) {
        byte[] result = new byte[input.length];

        int place = (int) (input.length / 1.5); // size of the luma plane
        int slotLen = place / 2;

        System.arraycopy(input, 0, result, 0, place);

        for (int n = place; n < place + slotLen; n += 2) {
            result[n] = input[n + 1];
            result[n + 1] = input[n];
        }
        return result;
    }
}

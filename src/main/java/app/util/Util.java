package app.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.location.Location;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.android.gms.maps.model.LatLng;
import com.sysarel.lib_logger.WunderLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

/**
 * Small helpers shared by the app's screens.
 */
public final class Util {

    private Util() {
    }

    /**
     * Deletes everything in the app's cache directory (recorded videos, taken pictures, ...).
     */
    public static void clearDataCache(@Nullable Context context) {
        if (context == null) return;
        File cacheDir = context.getCacheDir();
        File[] children = cacheDir != null ? cacheDir.listFiles() : null;
        // listFiles returns null when the directory is missing or cannot be read. Then nothing is
        // deleted.
        if (children == null) return;
        for (File child : children) {
            deleteRecursively(child);
        }
    }

    private static void deleteRecursively(File file) {
        // A plain file gives null here, which ends the recursion. Children go first because
        // File.delete fails on a non-empty directory.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        //noinspection ResultOfMethodCallIgnored
        file.delete();
    }

    /**
     * @return the file's content as Base64 without line breaks
     */
    public static String loadFileAsBase64(File file) throws IOException {
        // The buffer is sized from the length at the start. If the stream ends early, the loop
        // stops and the rest of the buffer stays zero.
        byte[] bytes = new byte[(int) file.length()];
        try (InputStream input = new FileInputStream(file)) {
            int offset = 0;
            while (offset < bytes.length) {
                int read = input.read(bytes, offset, bytes.length - offset);
                if (read < 0) break;
                offset += read;
            }
        }
        // NO_WRAP gives one line with no line breaks and no trailing newline.
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /**
     * Focuses the view and opens the soft keyboard for it.
     */
    public static void showKeyboard(@Nullable Activity activity, @Nullable View view, @Nullable WunderLogger log) {
        if (activity == null || view == null) {
            if (log != null) log.error("showKeyboard: no activity or view");
            return;
        }
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // showSoftInput returns false when the keyboard was not shown. That case is only logged.
        if (imm == null || !imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)) {
            if (log != null) log.debug("showKeyboard: the keyboard was not shown");
        }
    }

    /**
     * Closes the soft keyboard (for the given view, else for the focused view of the activity).
     */
    public static void hideKeyboard(@Nullable Activity activity, @Nullable View view) {
        if (activity == null) return;
        View target = view != null ? view : activity.getCurrentFocus();
        // Without a focused view, the decor view's window token is used, so the keyboard still
        // closes.
        if (target == null) target = activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(target.getWindowToken(), 0);
        }
    }

    /**
     * Shows a driven distance in kilometres, e.g. "12 km".
     */
    public static void setDistanceText(TextView textView, int distanceKilometers) {
        // Uses the default locale's digits, e.g. 12 becomes "12 km".
        textView.setText(String.format(Locale.getDefault(), "%d km", distanceKilometers));
    }

    /**
     * @return the screen size in pixels
     */
    public static Point getScreenSize(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * @return the distance between the two positions in whole metres
     */
    public static int latLngDistance(LatLng from, LatLng to) {
        float[] result = new float[1];
        Location.distanceBetween(from.latitude, from.longitude, to.latitude, to.longitude, result);
        // Rounded to whole metres, e.g. 12.5 m becomes 13.
        return Math.round(result[0]);
    }

    /**
     * Blends two ARGB colours channel by channel; fraction 0 gives from, 1 gives to.
     */
    public static int lerpColors(int from, int to, float fraction) {
        // A fraction outside 0..1 is clamped, so no channel leaves 0..255.
        float f = Math.max(0f, Math.min(1f, fraction));
        // For example, blending 0xFF000000 with 0xFFFFFFFF at 0.5 gives each colour channel
        // Math.round(127.5) = 128, so the result is 0xFF808080.
        int a = lerp((from >>> 24) & 0xFF, (to >>> 24) & 0xFF, f);
        int r = lerp((from >> 16) & 0xFF, (to >> 16) & 0xFF, f);
        int g = lerp((from >> 8) & 0xFF, (to >> 8) & 0xFF, f);
        int b = lerp(from & 0xFF, to & 0xFF, f);
        // An alpha of 128 or more makes the int negative, as usual for ARGB colours.
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    private static int lerp(int from, int to, float fraction) {
        return Math.round(from + (to - from) * fraction);
    }
}

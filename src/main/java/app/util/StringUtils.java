/*
 * isNullOrEmpty is true for null or zero length; whitespace alone counts as non-empty.
 */
package app.util;

import androidx.annotation.Nullable;

/**
 * String helpers.
 */
public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isNullOrEmpty(@Nullable CharSequence value) {
        return value == null || value.length() == 0;
    }
}

/*
 * Stand-in for the ID-scan SDK (the vendor's identity verification service under com.ixrerex /
 * com.jallelor), which no registry serves and which can't be had here: only what the app's files
 * call, written from those calls.
 */
package com.jallelor.sdk.util;

import android.graphics.Color;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Reading numbers and colours from the SDK's JSON. */
public final class JsonUtils {

    private JsonUtils() {
    }

    /** The number under key as a float, or fallback when it is absent or not a number. */
    public static float optFloat(JSONObject json, String key, float fallback) {
        return (float) json.optDouble(key, fallback);
    }

    /** The number under key as a float; throws when it is absent or not a number. */
    public static float getFloat(JSONObject json, String key) throws JSONException {
        return (float) json.getDouble(key);
    }

    /** A colour given as [red, green, blue] or [red, green, blue, alpha], each 0..255. */
    public static int parseColour(JSONArray rgba) throws JSONException {
        if (rgba.length() != 3 && rgba.length() != 4) {
            throw new JSONException("A colour has 3 or 4 components, not " + rgba.length());
        }
        int alpha = rgba.length() == 4 ? rgba.getInt(3) : 255;
        return Color.argb(alpha, rgba.getInt(0), rgba.getInt(1), rgba.getInt(2));
    }
}

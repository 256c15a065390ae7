/*
 * Holds a shape's position, size and rotation angle, either passed in directly or read from a JSON
 * object. There are no setters, so the values are fixed once constructed and callers read them
 * back through the getters.
 */
package com.jallelor.sdk.shape;

import com.jallelor.sdk.util.JsonUtils;

import org.json.JSONObject;

/** Position, size and rotation angle of a shape; missing JSON values default to 0. */
public class RotatedRect {

    private float x;

    private float y;

    private float width;

    private float height;

    private float angle;

    /**
     * Arguments are stored exactly as given, with no check on sign or range, so a negative width
     * or height passes through unchanged.
     */
    public RotatedRect(float x, float y, float width, float height, float angle) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.angle = angle;
    }

    /**
     * Each key is read on its own, so an object holding only "x" and "width" gives a rect with y,
     * height and angle at zero.
     */
    public RotatedRect(JSONObject json) {
        this.x = JsonUtils.optFloat(json, "x", 0.0f);
        this.y = JsonUtils.optFloat(json, "y", 0.0f);
        this.width = JsonUtils.optFloat(json, "width", 0.0f);
        this.height = JsonUtils.optFloat(json, "height", 0.0f);
        this.angle = JsonUtils.optFloat(json, "angle", 0.0f);
    }

    public float getAngle() {
        return this.angle;
    }

    public float getWidth() {
        return this.width;
    }

    public float getHeight() {
        return this.height;
    }

    public float getX() {
        return this.x;
    }

    public float getY() {
        return this.y;
    }
}

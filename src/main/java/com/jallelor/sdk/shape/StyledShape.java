/*
 * Abstract base that adds stroke colour, fill colour and stroke width to a Shape2. Both
 * constructors first hand the geometry to Shape2, one as a ready RotatedRect and the other as the
 * JSON itself, then read the same three style keys from the JSON.
 */
package com.jallelor.sdk.shape;

import com.jallelor.sdk.util.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/** A shape with stroke colour, fill colour and stroke width read from JSON. */
public abstract class StyledShape extends Shape2 {

    private int strokeColour;

    private int fillColour;

    private float strokeWidth;

    public StyledShape(RotatedRect rotatedRect, JSONObject json) throws JSONException {
        super(rotatedRect);
        // getJSONArray throws JSONException when the key is missing or not an array, so both
        // colour keys are required, unlike RotatedRect's defaulted fields.
        this.strokeColour = JsonUtils.parseColour(json.getJSONArray("stroke_colour"));
        this.fillColour = JsonUtils.parseColour(json.getJSONArray("fill_colour"));
        this.strokeWidth = JsonUtils.getFloat(json, "stroke_width");
    }

    public StyledShape(JSONObject json) throws JSONException {
        // Geometry is taken from the JSON by Shape2, not by this class.
        super(json);
        this.strokeColour = JsonUtils.parseColour(json.getJSONArray("stroke_colour"));
        this.fillColour = JsonUtils.parseColour(json.getJSONArray("fill_colour"));
        this.strokeWidth = JsonUtils.getFloat(json, "stroke_width");
    }

    public int getStrokeColour() {
        return this.strokeColour;
    }

    public int getFillColour() {
        return this.fillColour;
    }

    public float getStrokeWidth() {
        return this.strokeWidth;
    }
}

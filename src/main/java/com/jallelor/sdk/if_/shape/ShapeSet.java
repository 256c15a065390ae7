/*
 * Groups shapes under one colour character, built either from a colour and a list or from a JSON
 * array whose entries are turned into shapes or set the colour. The colour is mapped to an index
 * through ShapeColours and to a display symbol for toString.
 */
package com.jallelor.sdk.if_.shape;

import com.jallelor.sdk.flow.colour.ShapeColours;
import com.jallelor.sdk.shape.EllipseShape;
import com.jallelor.sdk.shape.ImageShape;
import com.jallelor.sdk.shape.PolyShape;
import com.jallelor.sdk.shape.RectShape;
import com.jallelor.sdk.shape.Shape2;
import com.jallelor.sdk.shape.TextShape;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ShapeSet {

    private char colour;
    private List<Shape2> shapes = new ArrayList<>();

    public ShapeSet(char colour) {
        this(colour, new ArrayList<>());
    }

    public int getColor() {
        return ShapeColours.indexOf(colour);
    }

    /**
     * The list is stored by reference, not copied, so later changes the caller makes to it show
     * through getShapes.
     */
    public ShapeSet(char colour, List<Shape2> shapes) {
        this.colour = colour;
        this.shapes = shapes;
    }

    /**
     * Types are matched without regard to case and unknown types are skipped; each flash entry
     * overwrites the colour with the first character of its colour string, so the last one wins,
     * and with none the colour stays the char default.
     */
    public ShapeSet(JSONArray shapesArray) throws JSONException {
        for (int i = 0; i < shapesArray.length(); i++) {
            JSONObject shape = shapesArray.optJSONObject(i);
            switch (shape.getString("type").toLowerCase()) {
                case "rect": shapes.add(new RectShape(shape)); break;
                case "poly": shapes.add(new PolyShape(shape)); break;
                case "ellipse": shapes.add(new EllipseShape(shape)); break;
                case "text": shapes.add(new TextShape(shape)); break;
                case "image": shapes.add(new ImageShape(shape)); break;
                case "flash": this.colour = shape.getString("colour").charAt(0); break;
            }
        }
    }

    /**
     * Returns a read-only view backed by the live list, not a snapshot.
     */
    public List<Shape2> getShapes() {
        return Collections.unmodifiableList(shapes);
    }

    /**
     * Any character not listed gives null, so toString then yields the text null followed by the
     * character.
     */
    private String colourEmoji() {
        switch (colour) {
            case 'b': return "🟦";
            case 'r': return "🟥";
            case 'y': return "🟨";
            case 'g': return "🟩";
            case 'm': return "🟪";
            case 'c': return "\uD83C\uDFBD";
            case '0': return "\u2b1b\ufe0f";
            case '1': return "\u2b1c\ufe0f";
        }
        return null;
    }

    @Override
    public String toString() {
        return colourEmoji() + colour;
    }
}

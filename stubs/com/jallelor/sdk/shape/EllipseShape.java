/*
 * Stand-in for the ID-scan SDK (the vendor's identity verification service under com.ixrerex /
 * com.jallelor), which no registry serves and which can't be had here: only what the app's files
 * call, written from those calls.
 */
package com.jallelor.sdk.shape;

import org.json.JSONException;
import org.json.JSONObject;

/** A filled and stroked ellipse. */
public class EllipseShape extends StyledShape {

    public EllipseShape(JSONObject json) throws JSONException {
        super(json);
    }
}

/*
 * Stand-in for the ID-scan SDK (the vendor's identity verification service under com.ixrerex /
 * com.jallelor), which no registry serves and which can't be had here: only what the app's files
 * call, written from those calls.
 */
package com.ixrerex.nv.models;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/** The token the service hands out for one face scan. */
public class JallelorTokenModel implements Serializable {

    private final String token;

    public JallelorTokenModel(String token) {
        this.token = token;
    }

    /** Reads {"token": "..."}; throws when the token is missing. */
    public static JallelorTokenModel fromString(String json) throws JSONException {
        return new JallelorTokenModel(new JSONObject(json).getString("token"));
    }

    public String getToken() {
        return token;
    }
}

/*
 * Stand-in for the ID-scan SDK (the vendor's identity verification service under com.ixrerex /
 * com.jallelor), which no registry serves and which can't be had here: only what the app's files
 * call, written from those calls.
 */
package com.ixrerex.nv.models.automation;

import org.json.JSONException;
import org.json.JSONObject;

/** The service's answer to an automation call, kept as the JSON object it sent. */
public class AutomationModel {

    private final JSONObject json;

    /** Throws when json is not a JSON object. */
    public AutomationModel(String json) throws JSONException {
        this.json = new JSONObject(json);
    }
}

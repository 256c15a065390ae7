/*
 * Stand-in for the ID-scan SDK (the vendor's identity verification service under com.ixrerex /
 * com.jallelor), which no registry serves and which can't be had here: only what the app's files
 * call, written from those calls.
 */
package com.jallelor.sdk.cameray;

/** Identifies one camera of the device for one camera API. */
public interface CameraSpec {

    CameraApi getApi();

    LensFacing getLensFacing();

    /** The camera id as the camera API names it. */
    String getIdString();

    int getIndex();
}

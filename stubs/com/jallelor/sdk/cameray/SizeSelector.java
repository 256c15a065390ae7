/*
 * Stand-in for the ID-scan SDK (the vendor's identity verification service under com.ixrerex /
 * com.jallelor), which no registry serves and which can't be had here: only what the app's files
 * call, written from those calls.
 */
package com.jallelor.sdk.cameray;

import java.util.List;

/** Picks the output size to use from the sizes a camera offers. */
public interface SizeSelector {

    Resolution select(CameraApi api, List<Resolution> candidates);
}

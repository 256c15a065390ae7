/*
 * Stand-in for the ID-scan SDK (the vendor's identity verification service under com.ixrerex /
 * com.jallelor), which no registry serves and which can't be had here: only what the app's files
 * call, written from those calls.
 */
package com.ixrerex.analytics;

import java.util.HashMap;

/** Extra key/value details of an analytics event. */
public class MetaInfo extends HashMap<String, Object> {
}

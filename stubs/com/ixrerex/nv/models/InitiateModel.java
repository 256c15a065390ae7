/*
 * Stand-in for the ID-scan SDK (the vendor's identity verification service under com.ixrerex /
 * com.jallelor), which no registry serves and which can't be had here: only what the app's files
 * call, written from those calls.
 */
package com.ixrerex.nv.models;

import java.io.Serializable;

/** What the service answered when a verification was started: its scan reference. */
public class InitiateModel implements Serializable {

    private final String ixrerexScanRef;

    public InitiateModel(String ixrerexScanRef) {
        this.ixrerexScanRef = ixrerexScanRef;
    }

    public String getIxrerexScanRef() {
        return ixrerexScanRef;
    }
}

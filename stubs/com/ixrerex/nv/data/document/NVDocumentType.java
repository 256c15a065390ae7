/*
 * Stand-in for the ID-scan SDK (the vendor's identity verification service under com.ixrerex /
 * com.jallelor), which no registry serves and which can't be had here: only what the app's files
 * call, written from those calls.
 */
package com.ixrerex.nv.data.document;

/** The kinds of identity document a scan can take. */
public enum NVDocumentType {
    DRIVER_LICENSE
}

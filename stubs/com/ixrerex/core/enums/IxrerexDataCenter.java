/*
 * Stand-in for the ID-scan SDK (the vendor's identity verification service under com.ixrerex /
 * com.jallelor), which no registry serves and which can't be had here: only what the app's files
 * call, written from those calls.
 */
package com.ixrerex.core.enums;

/** The region of the service's data centre that holds the scans. */
public enum IxrerexDataCenter {
    EU,
    SG,
    US
}

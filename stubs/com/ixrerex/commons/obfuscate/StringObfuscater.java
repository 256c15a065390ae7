/*
 * Stand-in for the ID-scan SDK (the vendor's identity verification service under com.ixrerex /
 * com.jallelor), which no registry serves and which can't be had here: only what the app's files
 * call, written from those calls.
 */
package com.ixrerex.commons.obfuscate;

/**
 * The SDK hides some of its strings (service paths) as bytes plus a key. This stand-in decodes
 * nothing: the hidden strings are not available here, and every one reads as an empty string.
 */
public final class StringObfuscater {

    private StringObfuscater() {
    }

    public static String format(byte[] hidden, long key) {
        return "";
    }
}

/*
 * Stand-in for the ID-scan SDK (the vendor's identity verification service under com.ixrerex /
 * com.jallelor), which no registry serves and which can't be had here: only what the app's files
 * call, written from those calls.
 */
package com.jallelor.sdk.flow.colour;

/** The colours the scan can flash, each named by one character, in palette order. */
public final class ShapeColours {

    /** blue, red, yellow, green, magenta, cyan, black, white */
    private static final String PALETTE = "brygmc01";

    private ShapeColours() {
    }

    /** The palette index of a colour character, or -1 for a character that names no colour. */
    public static int indexOf(char colour) {
        return PALETTE.indexOf(colour);
    }
}

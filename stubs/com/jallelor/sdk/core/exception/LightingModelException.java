/*
 * Stand-in for the ID-scan SDK (the vendor's identity verification service under com.ixrerex /
 * com.jallelor), which no registry serves and which can't be had here: only what the app's files
 * call, written from those calls.
 */
package com.jallelor.sdk.core.exception;

/** The lighting check could not judge a frame. */
public class LightingModelException extends JalleLorException {

    public LightingModelException(String message) {
        super("lighting_model", message);
    }
}

/*
 * Stand-in for the ID-scan SDK (the vendor's identity verification service under com.ixrerex /
 * com.jallelor), which no registry serves and which can't be had here: only what the app's files
 * call, written from those calls.
 */
package com.ixrerex.nv;

/** Told whether a verification could be started. */
public interface NetverifyInitiateCallback {

    void onNetverifyInitiateSuccess();

    /**
     * errorCode: for the developer; errorMessage: for the user; retryPossible: the user may start
     * again without doing anything else first.
     */
    void onNetverifyInitiateError(String errorCode, String errorMessage, boolean retryPossible);
}

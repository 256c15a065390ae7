/*
 * Stand-in for the ID-scan SDK (the vendor's identity verification service under com.ixrerex /
 * com.jallelor), which no registry serves and which can't be had here: only what the app's files
 * call, written from those calls.
 */
package com.ixrerex.core.network;

import android.content.Context;

import com.ixrerex.core.mvp.model.Subscriber;

/** A call of one request and one JSON answer, described by the subclass. */
public abstract class SimpleApiCall<T> extends ApiCall<T> {

    protected SimpleApiCall(Context context, DynamicProvider provider, Subscriber<T> subscriber) {
        super(context, provider, subscriber);
    }

    /** The answer's model, or null when the answer is empty or cannot be read. */
    public abstract T parseResponse(String json);

    /** The request body. */
    public abstract String getRequest();

    /** The path of the call under the service address. */
    public abstract String getUri();

    /** The HTTP method. */
    public abstract String getMethod();

    /** Told when an answer came: its network error code (0: none) and how long it took. */
    public abstract void responseReceived(int networkErrorCode, long elapsedTimeMs);

    /** A network error code to act out instead of calling the service (0: none). */
    public abstract int networkErrorMock();
}

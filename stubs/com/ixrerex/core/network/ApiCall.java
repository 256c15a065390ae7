/*
 * Stand-in for the ID-scan SDK (the vendor's identity verification service under com.ixrerex /
 * com.jallelor), which no registry serves and which can't be had here: only what the app's files
 * call, written from those calls.
 */
package com.ixrerex.core.network;

import android.content.Context;

import com.ixrerex.core.mvp.model.Subscriber;

/** A call to the ID-scan service. */
public abstract class ApiCall<T> {

    /** Supplies the service's address for the calls. */
    public interface DynamicProvider {
    }

    /** Log tag: the call's class name. */
    protected final String TAG = getClass().getSimpleName();

    private final Context context;
    private final DynamicProvider provider;
    private final Subscriber<T> subscriber;
    private int timeoutMs;
    private String endpoint;
    private String userAgent;

    protected ApiCall(Context context, DynamicProvider provider, Subscriber<T> subscriber) {
        this.context = context;
        this.provider = provider;
        this.subscriber = subscriber;
    }

    protected Context getContext() {
        return context;
    }

    public void setTimeout(int timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    /** The service address and the user agent to send the call with. */
    public void configure(String endpoint, String userAgent) {
        this.endpoint = endpoint;
        this.userAgent = userAgent;
    }
}

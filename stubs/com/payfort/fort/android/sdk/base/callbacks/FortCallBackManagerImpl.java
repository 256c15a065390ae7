// Part of the stand-in for the PayFort fortSDK, which no registry serves (see
// FortCallBackManager): the manager that FortCallBackManager.Factory.create() makes for
// com/sysarel/payment/payfort/PayfortPayment.
package com.payfort.fort.android.sdk.base.callbacks;

import android.app.Activity;
import android.content.Intent;

import com.payfort.sdk.android.dependancies.base.FortInterfaces;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the pending transactions by request code. A transaction ends once: unpaid, with onCancel
 * or onFailure; never with onSuccess, since no payment can be made here.
 */
public final class FortCallBackManagerImpl implements FortCallBackManager {

    /** Response parameter with PayFort's human-readable message. */
    public static final String KEY_RESPONSE_MESSAGE = "response_message";

    /** The message of every transaction that fails here. */
    public static final String UNAVAILABLE_MESSAGE =
            "The payment could not be completed: PayFort is not available in this build.";

    private static final class Pending {
        final Map<String, Object> request;
        final FortInterfaces.OnTnxProcessed callback;

        Pending(Map<String, Object> request, FortInterfaces.OnTnxProcessed callback) {
            this.request = request;
            this.callback = callback;
        }
    }

    private final Map<Integer, Pending> pending = new HashMap<>();

    FortCallBackManagerImpl() {
    }

    /** Registers a started transaction; a newer one with the same request code replaces it. */
    public synchronized void register(int requestCode, Map<String, Object> request, FortInterfaces.OnTnxProcessed callback) {
        pending.put(requestCode, new Pending(request, callback));
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_CANCELED) {
            return end(requestCode, true, "The payment was cancelled.");
        }
        return end(requestCode, false, UNAVAILABLE_MESSAGE);
    }

    /**
     * Ends the pending transaction of requestCode unpaid, with onCancel or onFailure; returns
     * whether there was one.
     */
    public boolean end(int requestCode, boolean cancelled, String message) {
        Pending transaction;
        synchronized (this) {
            transaction = pending.remove(requestCode);
        }
        if (transaction == null) return false;
        Map<String, Object> response = new HashMap<>();
        response.put(KEY_RESPONSE_MESSAGE, message);
        if (cancelled) transaction.callback.onCancel(transaction.request, response);
        else transaction.callback.onFailure(transaction.request, response);
        return true;
    }
}

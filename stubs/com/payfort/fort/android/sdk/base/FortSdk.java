// Stand-in for com.payfort.fort.android.sdk.base.FortSdk of the PayFort fortSDK, which no
// registry serves. com/sysarel/payment/payfort/PayfortPayment reads the device id for its SDK
// token request and starts a transaction with registerCallback. This stand-in has no PayFort
// payment screen: every transaction ends unpaid, with onFailure; only a test's own call
// (payFromNowOn) has transactions paid.
package com.payfort.fort.android.sdk.base;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.payfort.fort.android.sdk.base.callbacks.FortCallBackManager;
import com.payfort.fort.android.sdk.base.callbacks.FortCallBackManagerImpl;
import com.payfort.sdk.android.dependancies.base.FortInterfaces;
import com.payfort.sdk.android.dependancies.models.FortRequest;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

/** Entry point of the PayFort SDK. */
public final class FortSdk {

    private static final String PREFERENCES = "com.payfort.fort.android.sdk";
    private static final String KEY_DEVICE_ID = "device_id";
    private static final FortSdk INSTANCE = new FortSdk();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Set only by a test: PayFort's notice of each paid transaction to the merchant. */
    private static volatile Consumer<Map<String, Object>> paidNotice;

    /**
     * A test's own call: from now on transactions are paid (onSuccess), and each paid request goes
     * to notice, as PayFort tells the merchant's backend; null ends it (unpaid again).
     */
    public static void payFromNowOn(Consumer<Map<String, Object>> notice) {
        paidNotice = notice;
    }

    private FortSdk() {
    }

    public static FortSdk getInstance() {
        return INSTANCE;
    }

    /**
     * The id PayFort knows this app installation by: made once (a random UUID) and kept in the
     * app's preferences, so every call gives the same id until the app data is cleared.
     */
    public static synchronized String getDeviceId(Context context) {
        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        String id = preferences.getString(KEY_DEVICE_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString(KEY_DEVICE_ID, id).apply();
        }
        return id;
    }

    /**
     * Starts a transaction. The real SDK opens PayFort's payment screen for requestCode; here
     * there is none, so the transaction is registered with the callback manager and then, on the
     * main thread after this call returns, ended unpaid: callback.onFailure with a
     * response_message saying PayFort is not available. onSuccess is never called. environment
     * (PayFort's host) and showLoading (a progress screen) have nothing to act on here.
     *
     * @throws IllegalArgumentException when an argument is null or the request has no parameters
     */
    public void registerCallback(Activity activity, FortRequest fortRequest, String environment, int requestCode,
                                 FortCallBackManager callBackManager, boolean showLoading,
                                 FortInterfaces.OnTnxProcessed callback) {
        if (activity == null || fortRequest == null || callBackManager == null || callback == null) {
            throw new IllegalArgumentException("activity, request, callback manager and callback are required");
        }
        if (fortRequest.getRequestMap() == null) {
            throw new IllegalArgumentException("the request has no parameters");
        }
        final Map<String, Object> request = new HashMap<>(fortRequest.getRequestMap());
        final Consumer<Map<String, Object>> notice = paidNotice;
        if (notice != null) {
            mainHandler.post(() -> {
                notice.accept(request);
                Map<String, Object> response = new HashMap<>(request);
                response.put("response_code", "14000");
                response.put("status", "14");
                callback.onSuccess(request, response);
            });
            return;
        }
        if (callBackManager instanceof FortCallBackManagerImpl) {
            final FortCallBackManagerImpl manager = (FortCallBackManagerImpl) callBackManager;
            manager.register(requestCode, request, callback);
            mainHandler.post(() -> manager.end(requestCode, false, FortCallBackManagerImpl.UNAVAILABLE_MESSAGE));
        } else {
            mainHandler.post(() -> {
                Map<String, Object> response = new HashMap<>();
                response.put(FortCallBackManagerImpl.KEY_RESPONSE_MESSAGE, FortCallBackManagerImpl.UNAVAILABLE_MESSAGE);
                callback.onFailure(request, response);
            });
        }
    }
}

// Stand-in for com.payfort.sdk.android.dependancies.base.FortInterfaces of the PayFort fortSDK,
// which no registry serves. com/sysarel/payment/payfort/PayfortPayment implements OnTnxProcessed.
package com.payfort.sdk.android.dependancies.base;

import java.util.Map;

/** Callback interfaces of the PayFort SDK. */
public interface FortInterfaces {

    /** The outcome of one transaction, with the request and PayFort's response parameters. */
    interface OnTnxProcessed {
        void onCancel(Map<String, Object> requestParamsMap, Map<String, Object> responseMap);

        void onSuccess(Map<String, Object> requestParamsMap, Map<String, Object> fortResponseMap);

        void onFailure(Map<String, Object> requestParamsMap, Map<String, Object> fortResponseMap);
    }
}

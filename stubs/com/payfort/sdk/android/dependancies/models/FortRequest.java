// Stand-in for com.payfort.sdk.android.dependancies.models.FortRequest of the PayFort fortSDK,
// which no registry serves. com/sysarel/payment/PaymentViewModel.buildFortRequest fills it for
// com/sysarel/payment/payfort/PayfortPayment.
package com.payfort.sdk.android.dependancies.models;

import java.util.Map;

/** One PayFort transaction request: its parameters and whether to show PayFort's result page. */
public class FortRequest {

    private Map<String, Object> requestMap;
    private boolean showResponsePage;

    /** The request parameters (command, amount, currency, sdk_token, ...). */
    public Map<String, Object> getRequestMap() {
        return requestMap;
    }

    public void setRequestMap(Map<String, Object> requestMap) {
        this.requestMap = requestMap;
    }

    /** Whether PayFort shows its own result page after the transaction. */
    public boolean isShowResponsePage() {
        // Nothing in this stub reads this flag. PayFort's SDK shows its result page when the flag
        // is true.
        return showResponsePage;
    }

    public void setShowResponsePage(boolean showResponsePage) {
        this.showResponsePage = showResponsePage;
    }
}

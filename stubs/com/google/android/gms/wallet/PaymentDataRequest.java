// Stand-in for com.google.android.gms.wallet.PaymentDataRequest of play-services-wallet (Google
// Pay), which no registry here serves. com/sysarel/payment/googlepay/GooglePayPayment builds one
// from its JSON payment model.
package com.google.android.gms.wallet;

import androidx.annotation.NonNull;

/** A request for payment data (a card token) for one payment, as Google Pay API JSON. */
public final class PaymentDataRequest {

    private final String json;

    private PaymentDataRequest(String json) {
        this.json = json;
    }

    @NonNull
    public static PaymentDataRequest fromJson(@NonNull String paymentDataRequestJson) {
        if (paymentDataRequestJson == null) throw new NullPointerException("paymentDataRequestJson cannot be null!");
        return new PaymentDataRequest(paymentDataRequestJson);
    }

    @NonNull
    public String toJson() {
        return json;
    }
}

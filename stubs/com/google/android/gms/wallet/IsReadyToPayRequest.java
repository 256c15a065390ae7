// Stand-in for com.google.android.gms.wallet.IsReadyToPayRequest of play-services-wallet (Google
// Pay), which no registry here serves. com/sysarel/payment/googlepay/GooglePayPayment builds one
// from its JSON payment model.
package com.google.android.gms.wallet;

import androidx.annotation.NonNull;

/** The question "can this user pay with Google Pay?", as Google Pay API JSON. */
public final class IsReadyToPayRequest {

    private final String json;

    private IsReadyToPayRequest(String json) {
        this.json = json;
    }

    @NonNull
    public static IsReadyToPayRequest fromJson(@NonNull String isReadyToPayRequestJson) {
        if (isReadyToPayRequestJson == null) throw new NullPointerException("isReadyToPayRequestJson cannot be null!");
        return new IsReadyToPayRequest(isReadyToPayRequestJson);
    }

    @NonNull
    public String toJson() {
        return json;
    }
}

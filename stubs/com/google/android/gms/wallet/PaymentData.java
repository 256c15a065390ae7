// Stand-in for com.google.android.gms.wallet.PaymentData of play-services-wallet (Google Pay),
// which no registry here serves. com/sysarel/payment/googlepay/GooglePayPayment reads it from the
// activity result; the stand-in PaymentsClient never produces one, so getFromIntent finds none.
package com.google.android.gms.wallet;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/** What Google Pay returns for a payment: the Google Pay API response JSON. */
public final class PaymentData {

    /** Intent extra that carries the response JSON in an activity result. */
    static final String EXTRA_PAYMENT_DATA_JSON = "com.google.android.gms.wallet.PaymentData.json";

    private final String json;

    PaymentData(@NonNull String json) {
        this.json = json;
    }

    /** The payment data in an activity result, or null when it holds none. */
    @Nullable
    public static PaymentData getFromIntent(@NonNull Intent data) {
        String json = data.getStringExtra(EXTRA_PAYMENT_DATA_JSON);
        return json == null ? null : new PaymentData(json);
    }

    @NonNull
    public String toJson() {
        return json;
    }
}

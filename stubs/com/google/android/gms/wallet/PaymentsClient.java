// Stand-in for com.google.android.gms.wallet.PaymentsClient of play-services-wallet (Google Pay),
// which no registry here serves (and whose real client needs the Google Play services app, absent
// here). com/sysarel/payment/googlepay/GooglePayPayment asks it whether Google Pay is ready and
// for payment data. This one has no Google Pay behind it: it answers "not ready to pay" and
// fails every payment request; nothing is ever paid.
package com.google.android.gms.wallet;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/** The Google Pay API client, made by Wallet.getPaymentsClient. */
public final class PaymentsClient {

    private final Wallet.WalletOptions options;

    PaymentsClient(@NonNull Wallet.WalletOptions options) {
        this.options = options;
    }

    /** Whether the user can pay with Google Pay: always a successful task whose result is false. */
    @NonNull
    public Task<Boolean> isReadyToPay(@NonNull IsReadyToPayRequest request) {
        if (request == null) throw new NullPointerException("request cannot be null");
        return Tasks.forResult(false);
    }

    /**
     * Asks for payment data: always a failed task, with an ApiException whose status says that
     * Google Pay is not available (API_NOT_CONNECTED).
     */
    @NonNull
    public Task<PaymentData> loadPaymentData(@NonNull PaymentDataRequest request) {
        if (request == null) throw new NullPointerException("request cannot be null");
        return Tasks.forException(new ApiException(new Status(CommonStatusCodes.API_NOT_CONNECTED,
                "Google Pay is not available in this build (environment " + options.environment + ")")));
    }
}

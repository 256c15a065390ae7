// Stand-in for com.google.android.gms.wallet.Wallet of play-services-wallet (Google Pay), which no
// registry here serves. com/sysarel/payment/googlepay/GooglePayPayment builds its PaymentsClient
// here; the client of this stand-in never reports Google Pay as ready and never pays.
package com.google.android.gms.wallet;

import android.app.Activity;

import androidx.annotation.NonNull;

/** Entry point of the Google Pay API. */
public final class Wallet {

    private Wallet() {
    }

    /** Options of a PaymentsClient. */
    public static final class WalletOptions {

        /** One of the WalletConstants.ENVIRONMENT_* values. */
        public final int environment;

        private WalletOptions(int environment) {
            this.environment = environment;
        }

        public static final class Builder {

            private int environment = WalletConstants.ENVIRONMENT_PRODUCTION;

            @NonNull
            public Builder setEnvironment(int environment) {
                this.environment = environment;
                return this;
            }

            @NonNull
            public WalletOptions build() {
                return new WalletOptions(environment);
            }
        }
    }

    @NonNull
    public static PaymentsClient getPaymentsClient(@NonNull Activity activity, @NonNull WalletOptions options) {
        if (activity == null || options == null) throw new NullPointerException("activity and options are required");
        return new PaymentsClient(options);
    }
}

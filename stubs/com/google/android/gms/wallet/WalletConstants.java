// Stand-in for com.google.android.gms.wallet.WalletConstants of play-services-wallet (Google
// Pay), which no registry here serves. com/sysarel/payment/googlepay/GooglePayPayment picks the
// production environment.
package com.google.android.gms.wallet;

/** Constants of the Google Pay API. */
public final class WalletConstants {

    /** The production environment (real cards, real money), as opposed to the test one. */
    public static final int ENVIRONMENT_PRODUCTION = 1;

    private WalletConstants() {
    }
}

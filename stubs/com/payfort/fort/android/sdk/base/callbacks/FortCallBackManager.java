// Stand-in for com.payfort.fort.android.sdk.base.callbacks.FortCallBackManager of the PayFort
// fortSDK, which no registry serves. com/sysarel/payment/payfort/PayfortPayment makes one with
// Factory.create(), passes it to FortSdk.registerCallback and forwards the activity result of
// the PayFort screen (request code 54) to onActivityResult.
package com.payfort.fort.android.sdk.base.callbacks;

import android.content.Intent;

/**
 * Routes the result of a PayFort transaction to the callback registered for it. In this
 * stand-in no transaction is ever paid: a pending transaction ends with onCancel when the
 * result is RESULT_CANCELED, otherwise with onFailure.
 */
public interface FortCallBackManager {

    /**
     * Ends the transaction registered for requestCode, if any; returns whether there was one.
     */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    final class Factory {

        private Factory() {
        }

        public static FortCallBackManager create() {
            return new FortCallBackManagerImpl();
        }
    }
}

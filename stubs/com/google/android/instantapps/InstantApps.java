// Stand-in for com.google.android.instantapps.InstantApps of Google's instantapps library, which
// the build leaves out (deps.txt): Stripe's payments-core (StripePaymentController and its
// 3-D Secure and payment launcher set-up, used by the SEPA, iDEAL and Bancontact screens) asks it
// only whether the app runs as an instant app. This one asks the platform.
package com.google.android.instantapps;

import android.content.Context;

/** Whether the app runs as an instant app. */
public final class InstantApps {

    private InstantApps() {
    }

    /** The platform's answer (PackageManager.isInstantApp); an installed app is not one. */
    public static boolean isInstantApp(Context context) {
        return context.getPackageManager().isInstantApp();
    }
}

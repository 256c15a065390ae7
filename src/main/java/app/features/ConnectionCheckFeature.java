/*
 * Reports whether the active network has the internet capability. It asks the ConnectivityManager
 * on each call and keeps no state between calls.
 */
package app.features;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import androidx.annotation.Nullable;

/**
 * Tells whether the device is online (has a network with internet access).
 */
public class ConnectionCheckFeature extends BaseFeature {

    public ConnectionCheckFeature() {
        isAvailable = true;
    }

    public boolean isConnected(@Nullable Context context) {
        // A missing context, connectivity service, active network or capability set each count as
        // offline, so the method returns false instead of throwing.
        if (context == null) return false;
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) return false;
        Network network = manager.getActiveNetwork();
        if (network == null) return false;
        NetworkCapabilities capabilities = manager.getNetworkCapabilities(network);
        return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }
}

/*
 * Keeps one shared NetworkStatus holding the system ConnectivityManager and answers whether a
 * usable network is active. On API 23 and later it inspects the transports of the active network.
 * On older releases it uses the connection state of NetworkInfo.
 */
package app.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

public final class NetworkStatus {

    public ConnectivityManager connectivityManager;
    public static NetworkStatus instance;

    public static NetworkStatus getInstance(Context context) {
        if (instance == null) {
            NetworkStatus n = new NetworkStatus();
            n.connectivityManager = null;
            // getSystemService may return null. In that case connectivityManager stays null and
            // isNetworkAvailable reports true.
            Object service = context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (service != null) {
                n.connectivityManager = (ConnectivityManager) service;
            }
            instance = n;
        }

        return instance;
    }

    public final boolean isNetworkAvailable() {
        if (connectivityManager == null) return true; // Fallback for no connectivityManager instance
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Network network = this.connectivityManager.getActiveNetwork();
            // No active network means unavailable.
            if (network == null) return false;
            NetworkCapabilities capabilities = this.connectivityManager.getNetworkCapabilities(network);
            // Only Wi-Fi, cellular, Ethernet or Bluetooth transports count. A network with none of
            // these, or with no capabilities, is reported as unavailable.
            if (capabilities != null) return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                    || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                    || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                    || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH);
            else return false;
        } else {
            NetworkInfo networkInfo = this.connectivityManager.getActiveNetworkInfo();
            // Older releases return null here when nothing is active.
            if (networkInfo == null) return false;
            else return networkInfo.isConnected();
        }
    }
}

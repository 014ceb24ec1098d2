// Stand-in for support-compat's ConnectivityManagerCompat, which android-job loads and no registry
// serves: the platform call it wraps.
package android.support.v4.net;

import android.net.ConnectivityManager;

public final class ConnectivityManagerCompat {

    private ConnectivityManagerCompat() {
    }

    public static boolean isActiveNetworkMetered(ConnectivityManager cm) {
        return cm.isActiveNetworkMetered();
    }
}

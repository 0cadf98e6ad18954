/*
 * Sorts the active connection into none, Wi-Fi or cellular from ConnectivityManager's NetworkInfo.
 * A null context, a missing service, no active network or one that is not yet connected all give
 * NONE.
 */
package com.smart.system.commonlib;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkMonitorManager {

    public enum NetworkState {
        NONE, WIFI, CELLULAR
    }

    @SuppressWarnings("deprecation")
    public static NetworkState getNetworkState(Context context) {
        ConnectivityManager cm = context != null
                ? (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE) : null;
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        if (info == null || !info.isConnected()) {
            return NetworkState.NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetworkState.WIFI;
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return NetworkState.CELLULAR;
        }
        // Any other connected type, such as Ethernet, also reports NONE.
        return NetworkState.NONE;
    }
}

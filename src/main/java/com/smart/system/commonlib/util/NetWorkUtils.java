/*
 * Any state NetworkMonitorManager reports other than NONE counts as an available network.
 */
package com.smart.system.commonlib.util;

import android.content.Context;

import com.smart.system.commonlib.NetworkMonitorManager;

public class NetWorkUtils {

    public static boolean isNetworkAvailable(Context context) {
        return NetworkMonitorManager.getNetworkState(context) != NetworkMonitorManager.NetworkState.NONE;
    }
}

/*
 * Answers whether the device's active network is connected or connecting. No ConnectivityManager
 * or no active network gives false.
 */
package com.zenvalor.gpca2021.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Connectivity checks.
 */
public class NetworkUtils {

    /** True when the active network is connected or connecting. */
    public static boolean isConnectingToInternet(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Connecting counts too, so true does not promise that a request will get through.
        return info != null && info.isConnectedOrConnecting();
    }
}

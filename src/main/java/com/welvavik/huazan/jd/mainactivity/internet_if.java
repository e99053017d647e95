/*
 * Reports whether the currently active network claims internet capability.
 */
package com.welvavik.huazan.jd.mainactivity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

/**
 * 网络是否可用
 */
public class internet_if {

    /**
     * Returns false for a null context or when the active network yields no capabilities;
     * NET_CAPABILITY_INTERNET says the network should reach the internet, not that access was
     * verified.
     */
    public boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = connectivityManager.getActiveNetwork();
        NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
        return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }
}

package com.novoda.merlin;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Stand-in for Merlin's MerlinsBeard (not served by any registry here): whether the active
 * network, as ConnectivityManager reports it, is connected.
 */
public class MerlinsBeard {
    private final ConnectivityManager connectivityManager;

    private MerlinsBeard(ConnectivityManager connectivityManager) {
        this.connectivityManager = connectivityManager;
    }

    public static MerlinsBeard from(Context context) {
        return new MerlinsBeard((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
    }

    public boolean isConnected() {
        NetworkInfo network = connectivityManager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }
}

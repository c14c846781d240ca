// Stand-in for Novoda's Merlin (com.novoda:merlin), which no registry here serves: a small
// connectivity monitor built on Android's ConnectivityManager, with the members the app calls.
package com.novoda.merlin;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Answers once whether the device is connected now. */
public class MerlinsBeard {
    private final ConnectivityManager connectivityManager;

    MerlinsBeard(Context context) {
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public boolean isConnected() {
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static class Builder {
        public MerlinsBeard build(Context context) {
            return new MerlinsBeard(context.getApplicationContext());
        }
    }
}

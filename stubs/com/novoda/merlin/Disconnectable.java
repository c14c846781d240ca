// Stand-in for Novoda's Merlin (com.novoda:merlin), which no registry here serves: a small
// connectivity monitor built on Android's ConnectivityManager, with the members the app calls.
package com.novoda.merlin;

/** Called when the device loses its network connection. */
public interface Disconnectable {
    void onDisconnect();
}

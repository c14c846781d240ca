// Stand-in for Novoda's Merlin (com.novoda:merlin), which no registry here serves: a small
// connectivity monitor built on Android's ConnectivityManager, with the members the app calls.
package com.novoda.merlin;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Watches the network while bound: on bind it reports the current state, then every change
 * between connected and disconnected, to the registered callbacks.
 */
public class Merlin {
    private final ConnectivityManager connectivityManager;
    private final MerlinsBeard merlinsBeard;
    private final boolean connectables;
    private final boolean disconnectables;
    private final List<Connectable> connectableList = new ArrayList<>();
    private final List<Disconnectable> disconnectableList = new ArrayList<>();
    private ConnectivityManager.NetworkCallback callback;
    private Boolean connected;

    Merlin(Context context, boolean connectables, boolean disconnectables) {
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        merlinsBeard = new MerlinsBeard(context);
        this.connectables = connectables;
        this.disconnectables = disconnectables;
    }

    public void bind() {
        if (callback != null) {
            return;
        }
        connected = null;
        callback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                update();
            }

            @Override
            public void onLost(Network network) {
                update();
            }
        };
        connectivityManager.registerNetworkCallback(new NetworkRequest.Builder().build(), callback);
        update();
    }

    public void unbind() {
        if (callback != null) {
            connectivityManager.unregisterNetworkCallback(callback);
            callback = null;
        }
    }

    /**
     * Without withConnectableCallbacks the callback is kept and never called; Merlin instead
     * throws a MerlinException here.
     */
    public void registerConnectable(Connectable connectable) {
        if (connectableList.contains(connectable)) {
            return;
        }
        connectableList.add(connectable);
        if (Boolean.TRUE.equals(connected) && connectables) {
            connectable.onConnect();
        }
    }

    /**
     * Without withDisconnectableCallbacks it is kept and never called, where Merlin throws a
     * MerlinException.
     */
    public void registerDisconnectable(Disconnectable disconnectable) {
        if (!disconnectableList.contains(disconnectable)) {
            disconnectableList.add(disconnectable);
        }
    }

    private void update() {
        boolean now = merlinsBeard.isConnected();
        if (connected != null && connected == now) {
            return;
        }
        connected = now;
        if (now && connectables) {
            for (Connectable c : new ArrayList<>(connectableList)) {
                c.onConnect();
            }
        } else if (!now && disconnectables) {
            for (Disconnectable d : new ArrayList<>(disconnectableList)) {
                d.onDisconnect();
            }
        }
    }

    public static class Builder {
        private boolean connectables;
        private boolean disconnectables;

        public Builder withConnectableCallbacks() {
            connectables = true;
            return this;
        }

        public Builder withDisconnectableCallbacks() {
            disconnectables = true;
            return this;
        }

        public Merlin build(Context context) {
            return new Merlin(context.getApplicationContext(), connectables, disconnectables);
        }
    }
}

/*
 * Stand-in for Google Play Games services (a sign-in service and game server, not rebuilt here):
 * only what GooglePlayService calls, run in this process. One local player's connection, with that player's id and display name.
 */
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

public class GoogleApiClient {
    public final String playerId;
    public final String displayName;
    private boolean mConnected = false;

    public GoogleApiClient(String playerId, String displayName) {
        this.playerId = playerId;
        this.displayName = displayName;
    }

    public void connect() {
        // This connects at once with no connection callbacks, unlike the service's client, whose
        // connect() is asynchronous.
        mConnected = true;
    }

    public void disconnect() {
        mConnected = false;
    }

    public boolean isConnected() {
        return mConnected;
    }

    /** Delivers a result or listener call on the main looper, as the service does. */
    public void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}

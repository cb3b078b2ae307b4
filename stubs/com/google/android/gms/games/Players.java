/*
 * Stand-in for Google Play Games services (a sign-in service and game server, not rebuilt here):
 * only what GooglePlayService calls, run in this process. The signed-in player.
 */
package com.google.android.gms.games;

import com.google.android.gms.common.api.GoogleApiClient;

public class Players {
    public String getCurrentPlayerId(GoogleApiClient client) {
        // This answers whether or not the client is connected; the library's Games calls throw
        // IllegalStateException on an unconnected client.
        return client.playerId;
    }
}

/*
 * Stand-in for Google Play Games services (a sign-in service and game server, not rebuilt here):
 * only what GooglePlayService calls, run in this process. Each player's event counts are kept and logged.
 */
package com.google.android.gms.games.event;

import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public class Events {
    private final Map<String, Long> mCounts = new HashMap<>();

    public synchronized void increment(GoogleApiClient client, String eventId, int incrementAmount) {
        long count = mCounts.merge(client.playerId + "/" + eventId, (long) incrementAmount, Long::sum);
        Log.i("Events", client.playerId + " " + eventId + " +" + incrementAmount + " = " + count);
    }
}

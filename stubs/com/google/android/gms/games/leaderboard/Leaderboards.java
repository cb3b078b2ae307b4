/*
 * Stand-in for Google Play Games services (a sign-in service and game server, not rebuilt here):
 * only what GooglePlayService calls, run in this process. Each player's best score per leaderboard is kept and logged.
 */
package com.google.android.gms.games.leaderboard;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public class Leaderboards {
    private final Map<String, Long> mScores = new HashMap<>();

    public Intent getAllLeaderboardsIntent(GoogleApiClient client) {
        return new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS");
    }

    public synchronized void submitScore(GoogleApiClient client, String leaderboardId, long score) {
        // Only the highest score is kept; the service keeps the lowest on leaderboards set so that
        // smaller is better.
        long best = mScores.merge(client.playerId + "/" + leaderboardId, score, Math::max);
        Log.i("Leaderboards", client.playerId + " " + leaderboardId + " score " + score + ", best " + best);
    }
}

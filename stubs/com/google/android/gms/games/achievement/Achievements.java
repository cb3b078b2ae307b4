/*
 * Stand-in for Google Play Games services (a sign-in service and game server, not rebuilt here):
 * only what GooglePlayService calls, run in this process. An unlock answers 0; stepped achievements keep their steps and answer 3003 at TOTAL_STEPS.
 */
package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.HashMap;
import java.util.Map;

public class Achievements {
    /** The total of every stepped achievement in this stand-in. */
    public static final int TOTAL_STEPS = 1000;
    /** Status of a stepped achievement whose steps reached the total. */
    public static final int STATUS_ACHIEVEMENT_UNLOCKED = 3003;

    public interface UpdateAchievementResult extends Result {
    }

    private final Map<String, Integer> mSteps = new HashMap<>();

    public Intent getAchievementsIntent(GoogleApiClient client) {
        return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
    }

    public PendingResult<UpdateAchievementResult> unlockImmediate(GoogleApiClient client, String id) {
        // Any id answers 0 here and nothing is recorded; the service checks the id against the
        // game's achievements.
        return answer(client, 0);
    }

    public synchronized PendingResult<UpdateAchievementResult> setStepsImmediate(GoogleApiClient client, String id, int numSteps) {
        String key = client.playerId + "/" + id;
        int steps = Math.min(TOTAL_STEPS, Math.max(numSteps, mSteps.getOrDefault(key, 0)));
        mSteps.put(key, steps);
        return answer(client, steps >= TOTAL_STEPS ? STATUS_ACHIEVEMENT_UNLOCKED : 0);
    }

    private PendingResult<UpdateAchievementResult> answer(GoogleApiClient client, int statusCode) {
        final Status status = new Status(statusCode);
        return new PendingResult<UpdateAchievementResult>(client, () -> status);
    }
}

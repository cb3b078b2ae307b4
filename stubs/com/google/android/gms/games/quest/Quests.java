/*
 * Stand-in for Google Play Games services (a sign-in service and game server, not rebuilt here):
 * only what GooglePlayService calls, run in this process. The quest screen.
 */
package com.google.android.gms.games.quest;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public class Quests {
    public Intent getQuestIntent(GoogleApiClient client, String questId) {
        return new Intent("com.google.android.gms.games.VIEW_QUEST").putExtra("quest_id", questId);
    }
}

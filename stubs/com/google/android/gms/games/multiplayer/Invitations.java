/*
 * Stand-in for Google Play Games services (a sign-in service and game server, not rebuilt here):
 * only what GooglePlayService calls, run in this process.
 * The inbox screen, and each player's invitation listener.
 */
package com.google.android.gms.games.multiplayer;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public class Invitations {
    private final Map<String, OnInvitationReceivedListener> mListeners = new HashMap<>();

    public Intent getInvitationInboxIntent(GoogleApiClient client) {
        return new Intent("com.google.android.gms.games.SHOW_INVITATIONS");
    }

    public synchronized void registerInvitationListener(GoogleApiClient client, OnInvitationReceivedListener listener) {
        mListeners.put(client.playerId, listener);
    }

    /** The listener that the player registered, or null: used by this stand-in's rooms. */
    public synchronized OnInvitationReceivedListener listenerOf(String playerId) {
        return mListeners.get(playerId);
    }
}

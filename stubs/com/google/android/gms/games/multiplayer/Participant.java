/*
 * Stand-in for Google Play Games services (a sign-in service and game server, not rebuilt here):
 * only what GooglePlayService calls, run in this process.
 * A player in a room.
 */
package com.google.android.gms.games.multiplayer;

public class Participant {
    private final String mParticipantId;
    private final String mDisplayName;
    private final boolean mConnected;

    public Participant(String participantId, String displayName, boolean connected) {
        mParticipantId = participantId;
        mDisplayName = displayName;
        mConnected = connected;
    }

    public String getParticipantId() {
        return mParticipantId;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public boolean isConnectedToRoom() {
        return mConnected;
    }
}

/*
 * Stand-in for Google Play Games services (a sign-in service and game server, not rebuilt here):
 * only what GooglePlayService calls, run in this process.
 * A message that another participant of the room sent.
 */
package com.google.android.gms.games.multiplayer.realtime;

public class RealTimeMessage {
    private final byte[] mMessageData;

    public RealTimeMessage(byte[] messageData) {
        mMessageData = messageData;
    }

    public byte[] getMessageData() {
        return mMessageData;
    }
}

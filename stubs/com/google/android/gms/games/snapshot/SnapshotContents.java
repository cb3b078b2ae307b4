/*
 * Stand-in for Google Play Games services (a sign-in service and game server, not rebuilt here):
 * only what GooglePlayService calls, run in this process.
 * The bytes of an open saved game.
 */
package com.google.android.gms.games.snapshot;

import java.io.IOException;

public class SnapshotContents {
    byte[] mData;

    SnapshotContents(byte[] data) {
        mData = data;
    }

    public boolean writeBytes(byte[] content) {
        mData = content.clone();
        // Always true here, while Play Games gives false when the write fails.
        return true;
    }

    public byte[] readFully() throws IOException {
        return mData.clone();
    }
}

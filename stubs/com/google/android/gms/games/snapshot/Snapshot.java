/*
 * Stand-in for Google Play Games services (a sign-in service and game server, not rebuilt here):
 * only what GooglePlayService calls, run in this process.
 * An open saved game: its metadata and contents, and the commit it was opened at.
 */
package com.google.android.gms.games.snapshot;

public class Snapshot {
    private final SnapshotMetadata mMetadata;
    private final SnapshotContents mContents;
    final int mVersion;

    Snapshot(SnapshotMetadata metadata, byte[] data, int version) {
        mMetadata = metadata;
        mContents = new SnapshotContents(data);
        mVersion = version;
    }

    public SnapshotMetadata getMetadata() {
        return mMetadata;
    }

    public SnapshotContents getSnapshotContents() {
        return mContents;
    }
}

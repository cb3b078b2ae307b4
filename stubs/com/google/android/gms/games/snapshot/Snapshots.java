/*
 * Stand-in for Google Play Games services (a sign-in service and game server, not rebuilt here):
 * only what GooglePlayService calls, run in this process.
 * Saved games, kept in memory by player and unique name.
 */
package com.google.android.gms.games.snapshot;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.HashMap;
import java.util.Map;

public class Snapshots {
    /** Status of an open that found no snapshot and was not asked to create one. */
    public static final int STATUS_SNAPSHOT_NOT_FOUND = 4000;

    public interface OpenSnapshotResult extends Result {
        Snapshot getSnapshot();
    }

    private final Map<String, byte[]> mSaves = new HashMap<>();

    public Intent getSelectSnapshotIntent(GoogleApiClient client, String title, boolean allowAddButton,
                                          boolean allowDelete, int maxSnapshots) {
        return new Intent("com.google.android.gms.games.SHOW_SELECT_SNAPSHOT").putExtra("title", title);
    }

    public synchronized PendingResult<OpenSnapshotResult> open(GoogleApiClient client, String fileName,
                                                               boolean createIfNotFound) {
        String key = client.playerId + "/" + fileName;
        if (!mSaves.containsKey(key) && createIfNotFound) {
            mSaves.put(key, new byte[0]);
        }
        byte[] saved = mSaves.get(key);
        final Snapshot snapshot = saved == null ? null : new Snapshot(new SnapshotMetadata(fileName), saved.clone());
        final Status status = new Status(saved == null ? STATUS_SNAPSHOT_NOT_FOUND : 0);
        return new PendingResult<OpenSnapshotResult>(client, new OpenSnapshotResult() {
            @Override
            public Status getStatus() {
                return status;
            }

            @Override
            public Snapshot getSnapshot() {
                return snapshot;
            }
        });
    }

    public synchronized void commitAndClose(GoogleApiClient client, Snapshot snapshot, SnapshotMetadataChange change) {
        mSaves.put(client.playerId + "/" + snapshot.getMetadata().getUniqueName(), snapshot.getSnapshotContents().mData);
    }
}

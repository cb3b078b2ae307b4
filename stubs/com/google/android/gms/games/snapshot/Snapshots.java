/*
 * Stand-in for Google Play Games services (a sign-in service and game server, not rebuilt here):
 * only what GooglePlayService calls, run in this process.
 * Saved games, kept in memory by player and unique name. A commit from an open that is older than
 * the last commit, or made while a conflict stands, is kept as a conflict: opens then report it
 * until resolveConflict stores the snapshot chosen.
 */
package com.google.android.gms.games.snapshot;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class Snapshots {
    /** Status of an open that found no snapshot and was not asked to create one. */
    public static final int STATUS_SNAPSHOT_NOT_FOUND = 4000;
    /** Status of an open of a snapshot with a conflict that is not resolved yet. */
    public static final int STATUS_SNAPSHOT_CONFLICT = 4004;

    /**
     * Lacks getConflictingSnapshot and getResolutionSnapshotContents, which the Play Games result
     * offers so that both sides of a conflict can be seen.
     */
    public interface OpenSnapshotResult extends Result {
        Snapshot getSnapshot();

        String getConflictId();
    }

    private final Map<String, byte[]> mSaves = new HashMap<>();
    private final Map<String, Integer> mVersions = new HashMap<>();
    private final Set<String> mConflicts = new HashSet<>();

    public Intent getSelectSnapshotIntent(GoogleApiClient client, String title, boolean allowAddButton,
                                          boolean allowDelete, int maxSnapshots) {
        // The add, delete and maximum-count options are ignored here; Play Games applies them to
        // its saved-games screen.
        return new Intent("com.google.android.gms.games.SHOW_SELECT_SNAPSHOT").putExtra("title", title);
    }

    public synchronized PendingResult<OpenSnapshotResult> open(GoogleApiClient client, String fileName,
                                                               boolean createIfNotFound) {
        String key = client.playerId + "/" + fileName;
        if (!mSaves.containsKey(key) && createIfNotFound) {
            mSaves.put(key, new byte[0]);
        }
        byte[] saved = mSaves.get(key);
        final Snapshot snapshot = saved == null ? null
                : new Snapshot(new SnapshotMetadata(fileName), saved.clone(), mVersions.getOrDefault(key, 0));
        final boolean conflict = saved != null && mConflicts.contains(key);
        final Status status = new Status(saved == null ? STATUS_SNAPSHOT_NOT_FOUND : conflict ? STATUS_SNAPSHOT_CONFLICT : 0);
        return new PendingResult<OpenSnapshotResult>(client, new OpenSnapshotResult() {
            @Override
            public Status getStatus() {
                return status;
            }

            @Override
            public Snapshot getSnapshot() {
                return snapshot;
            }

            @Override
            public String getConflictId() {
                return conflict ? fileName : null;
            }
        });
    }

    /**
     * Returns nothing here, where Play Games returns a PendingResult of the commit.
     */
    public synchronized void commitAndClose(GoogleApiClient client, Snapshot snapshot, SnapshotMetadataChange change) {
        String key = client.playerId + "/" + snapshot.getMetadata().getUniqueName();
        if (snapshot.mVersion != mVersions.getOrDefault(key, 0) || mConflicts.contains(key)) {
            mConflicts.add(key);
        } else {
            mSaves.put(key, snapshot.getSnapshotContents().mData);
            mVersions.put(key, snapshot.mVersion + 1);
        }
    }

    public void discardAndClose(GoogleApiClient client, Snapshot snapshot) {
        // Nothing was stored from the open copy, so dropping it is all there is to do.
    }

    public synchronized PendingResult<OpenSnapshotResult> resolveConflict(GoogleApiClient client, String conflictId,
                                                                          Snapshot snapshot) {
        String key = client.playerId + "/" + conflictId;
        mConflicts.remove(key);
        mSaves.put(key, snapshot.getSnapshotContents().mData);
        mVersions.put(key, mVersions.getOrDefault(key, 0) + 1);
        return open(client, conflictId, false);
    }
}

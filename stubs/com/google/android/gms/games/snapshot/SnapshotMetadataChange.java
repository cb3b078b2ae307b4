/*
 * Stand-in for Google Play Games services (a sign-in service and game server, not rebuilt here):
 * only what GooglePlayService calls, run in this process.
 * A change of a saved game's metadata; this game sets no field.
 */
package com.google.android.gms.games.snapshot;

public class SnapshotMetadataChange {
    public static final class Builder {
        /**
         * Gives an empty change; the Play Games builder also sets description, cover image.
         */
        public SnapshotMetadataChange build() {
            return new SnapshotMetadataChange();
        }
    }
}

/*
 * Stand-in for Google Play Games services (a sign-in service and game server, not rebuilt here):
 * only what GooglePlayService calls, run in this process.
 * How a player creates or joins a room, and the listeners of that player.
 */
package com.google.android.gms.games.multiplayer.realtime;

import android.os.Bundle;

import java.util.ArrayList;

public class RoomConfig {
    final RoomUpdateListener mRoomUpdateListener;
    final RoomStatusUpdateListener mRoomStatusUpdateListener;
    final RealTimeMessageReceivedListener mMessageReceivedListener;
    final String mInvitationIdToAccept;
    final ArrayList<String> mPlayersToInvite;
    final Bundle mAutoMatchCriteria;

    private RoomConfig(Builder builder) {
        mRoomUpdateListener = builder.mRoomUpdateListener;
        mRoomStatusUpdateListener = builder.mRoomStatusUpdateListener;
        mMessageReceivedListener = builder.mMessageReceivedListener;
        mInvitationIdToAccept = builder.mInvitationIdToAccept;
        mPlayersToInvite = builder.mPlayersToInvite;
        mAutoMatchCriteria = builder.mAutoMatchCriteria;
    }

    public static Builder builder(RoomUpdateListener listener) {
        return new Builder(listener);
    }

    public static Bundle createAutoMatchCriteria(int minAutoMatchPlayers, int maxAutoMatchPlayers, long exclusiveBitMask) {
        Bundle criteria = new Bundle();
        criteria.putInt("min_automatch_players", minAutoMatchPlayers);
        criteria.putInt("max_automatch_players", maxAutoMatchPlayers);
        criteria.putLong("exclusive_bit_mask", exclusiveBitMask);
        return criteria;
    }

    public static final class Builder {
        private final RoomUpdateListener mRoomUpdateListener;
        private RoomStatusUpdateListener mRoomStatusUpdateListener;
        private RealTimeMessageReceivedListener mMessageReceivedListener;
        private String mInvitationIdToAccept;
        private ArrayList<String> mPlayersToInvite;
        private Bundle mAutoMatchCriteria;

        private Builder(RoomUpdateListener listener) {
            // A null listener is accepted here and fails only when the first room callback runs;
            // the library's builder rejects it at once.
            mRoomUpdateListener = listener;
        }

        public Builder setRoomStatusUpdateListener(RoomStatusUpdateListener listener) {
            mRoomStatusUpdateListener = listener;
            return this;
        }

        public Builder setMessageReceivedListener(RealTimeMessageReceivedListener listener) {
            mMessageReceivedListener = listener;
            return this;
        }

        public Builder setInvitationIdToAccept(String invitationId) {
            mInvitationIdToAccept = invitationId;
            return this;
        }

        public Builder addPlayersToInvite(ArrayList<String> playerIds) {
            // A second call replaces the earlier list; the library's builder adds the new ids to
            // those already given.
            mPlayersToInvite = new ArrayList<>(playerIds);
            return this;
        }

        public Builder setAutoMatchCriteria(Bundle autoMatchCriteria) {
            mAutoMatchCriteria = autoMatchCriteria;
            return this;
        }

        public RoomConfig build() {
            return new RoomConfig(this);
        }
    }
}

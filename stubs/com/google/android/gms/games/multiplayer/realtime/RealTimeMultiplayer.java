/*
 * Stand-in for Google Play Games services (a sign-in service and game server, not rebuilt here):
 * only what GooglePlayService calls, run in this process.
 * Rooms are hosted here: automatch pairs two waiting players, invitations reach the invitee's listener, and once two participants are in, each is told. Listeners are called on the main looper.
 */
package com.google.android.gms.games.multiplayer.realtime;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.OnInvitationReceivedListener;
import com.google.android.gms.games.multiplayer.Participant;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RealTimeMultiplayer {
    /** Status of a join or leave of a room that the player is not in (or that is gone). */
    public static final int STATUS_ROOM_NOT_JOINED = 7004;

    public interface ReliableMessageSentCallback {
        void onRealTimeMessageSent(int statusCode, int tokenId, String recipientParticipantId);
    }

    private final Map<String, Room> mRooms = new HashMap<>();
    private int mLastRoom = 0;
    private int mLastToken = 0;

    public Intent getSelectOpponentsIntent(GoogleApiClient client, int minPlayers, int maxPlayers) {
        return new Intent("com.google.android.gms.games.SELECT_OPPONENTS");
    }

    public Intent getWaitingRoomIntent(GoogleApiClient client, Room room, int minParticipantsToStart) {
        return new Intent("com.google.android.gms.games.SHOW_REAL_TIME_WAITING_ROOM").putExtra("room_id", room.getRoomId());
    }

    public synchronized void create(final GoogleApiClient client, final RoomConfig config) {
        // Automatch here pairs any two waiting players and ignores the criteria's player counts
        // and exclusive bit mask, which the service matches on.
        boolean autoMatch = config.mAutoMatchCriteria != null;
        Room room = null;
        for (Room waiting : mRooms.values()) {
            if (autoMatch && waiting.mAutoMatch && waiting.isWaiting() && waiting.getParticipant(client.playerId) == null) {
                room = waiting;
                break;
            }
        }
        if (room == null) {
            room = new Room("room-" + (++mLastRoom), autoMatch);
            mRooms.put(room.getRoomId(), room);
        }
        final Room created = room;
        client.post(() -> config.mRoomUpdateListener.onRoomCreated(0, created));
        if (config.mPlayersToInvite != null) {
            final Invitation invitation = new Invitation(room.getRoomId(), new Participant(client.playerId, client.displayName, false));
            for (String invitee : config.mPlayersToInvite) {
                final OnInvitationReceivedListener listener = Games.Invitations.listenerOf(invitee);
                if (listener != null) {
                    client.post(() -> listener.onInvitationReceived(invitation));
                }
            }
        }
        enter(client, room, config);
    }

    public synchronized void join(GoogleApiClient client, final RoomConfig config) {
        final Room room = mRooms.get(config.mInvitationIdToAccept);
        client.post(() -> config.mRoomUpdateListener.onJoinedRoom(room == null ? STATUS_ROOM_NOT_JOINED : 0, room));
        if (room != null) {
            enter(client, room, config);
        }
    }

    private void enter(GoogleApiClient client, final Room room, RoomConfig config) {
        room.add(new Participant(client.playerId, client.displayName, false), config);
        // A room connects as soon as it holds two participants and has no upper limit: each later
        // joiner is added, and every participant gets the connect calls again.
        if (room.size() < 2) {
            return;
        }
        room.connectAll();
        for (String participantId : room.getParticipantIds()) {
            final RoomConfig each = room.configOf(participantId);
            final List<String> peers = room.getParticipantIds();
            peers.remove(participantId);
            client.post(() -> {
                if (each.mRoomStatusUpdateListener != null) {
                    each.mRoomStatusUpdateListener.onPeerJoined(room, peers);
                    each.mRoomStatusUpdateListener.onConnectedToRoom(room);
                    each.mRoomStatusUpdateListener.onPeersConnected(room, peers);
                }
                each.mRoomUpdateListener.onRoomConnected(0, room);
            });
        }
    }

    public synchronized int sendReliableMessage(GoogleApiClient client, final ReliableMessageSentCallback callback,
                                                byte[] messageData, String roomId, final String recipientParticipantId) {
        Room room = mRooms.get(roomId);
        final RoomConfig recipient = room == null ? null : room.configOf(recipientParticipantId);
        if (recipient == null || recipient.mMessageReceivedListener == null) {
            return -1;
        }
        final RealTimeMessage message = new RealTimeMessage(messageData.clone());
        final int token = ++mLastToken;
        client.post(() -> {
            recipient.mMessageReceivedListener.onRealTimeMessageReceived(message);
            if (callback != null) {
                callback.onRealTimeMessageSent(0, token, recipientParticipantId);
            }
        });
        return token;
    }

    public synchronized void leave(GoogleApiClient client, final RoomUpdateListener listener, final String roomId) {
        final Room room = mRooms.get(roomId);
        final boolean left = room != null && room.remove(client.playerId);
        client.post(() -> listener.onLeftRoom(left ? 0 : STATUS_ROOM_NOT_JOINED, roomId));
        if (!left) {
            return;
        }
        if (room.size() == 0) {
            mRooms.remove(roomId);
        }
        final List<String> gone = Collections.singletonList(client.playerId);
        for (String participantId : room.getParticipantIds()) {
            final RoomConfig other = room.configOf(participantId);
            if (other.mRoomStatusUpdateListener != null) {
                client.post(() -> other.mRoomStatusUpdateListener.onPeerLeft(room, gone));
            }
        }
    }
}

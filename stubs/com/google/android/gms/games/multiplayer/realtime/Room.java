/*
 * Stand-in for Google Play Games services (a sign-in service and game server, not rebuilt here):
 * only what GooglePlayService calls, run in this process.
 * A room of this process; a participant id is the player's id.
 */
package com.google.android.gms.games.multiplayer.realtime;

import com.google.android.gms.games.multiplayer.Participant;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class Room {
    private final String mRoomId;
    final boolean mAutoMatch;
    private final Map<String, Participant> mParticipants = new LinkedHashMap<>();
    private final Map<String, RoomConfig> mConfigs = new LinkedHashMap<>();

    Room(String roomId, boolean autoMatch) {
        mRoomId = roomId;
        mAutoMatch = autoMatch;
    }

    public String getRoomId() {
        return mRoomId;
    }

    public synchronized ArrayList<Participant> getParticipants() {
        return new ArrayList<>(mParticipants.values());
    }

    public synchronized ArrayList<String> getParticipantIds() {
        return new ArrayList<>(mParticipants.keySet());
    }

    public synchronized Participant getParticipant(String participantId) {
        return mParticipants.get(participantId);
    }

    /**
     * This returns the player id itself, whereas the service's participant ids differ from player
     * ids, so code that mixes the two up can work here and fail against the service.
     */
    public synchronized String getParticipantId(String playerId) {
        return mParticipants.containsKey(playerId) ? playerId : null;
    }

    synchronized RoomConfig configOf(String participantId) {
        return mConfigs.get(participantId);
    }

    synchronized int size() {
        return mParticipants.size();
    }

    /** One participant, not yet connected to anyone: open to automatch. */
    synchronized boolean isWaiting() {
        return mParticipants.size() == 1 && !mParticipants.values().iterator().next().isConnectedToRoom();
    }

    synchronized void add(Participant participant, RoomConfig config) {
        mParticipants.put(participant.getParticipantId(), participant);
        mConfigs.put(participant.getParticipantId(), config);
    }

    synchronized boolean remove(String participantId) {
        mConfigs.remove(participantId);
        return mParticipants.remove(participantId) != null;
    }

    synchronized void connectAll() {
        for (Participant p : getParticipants()) {
            mParticipants.put(p.getParticipantId(), new Participant(p.getParticipantId(), p.getDisplayName(), true));
        }
    }
}

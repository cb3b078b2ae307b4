/*
 * Drives GooglePlayService through the game's messages inside a Robolectric AppActivity and checks
 * what it reports back, read from the strings ShadowJNIManager records in calls. Each test starts
 * from a fresh activity with the network country set to "kr". It sends messages with
 * JNIManager.send and waits with Host.idle, waitFor, waitForCall or settle until the service's
 * threads have answered. Multiplayer tests add a Peer, a second GameHelper client in the same
 * process, that creates rooms, invites us and sends raw bytes, so our handshake can be checked
 * from the other end. Screens the service starts for result are answered by hand through
 * answerScreen.
 */
package com.evvolia.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.OnInvitationReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessageReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.example.games.basegameutils.GameHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.AppActivity.MESSAGE;
import org.cocos2dx.cpp.Host;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GooglePlayServiceTest {
    /**
     * Holds one string per report the service made, such as "receiveDataString ENEMY_NAME"
     * followed by a name. Every service instance writes to this same list, so tests clear it
     * before a step whose reports must be counted alone.
     */
    private static final List<String> calls = ShadowJNIManager.calls;

    private ActivityController<AppActivity> controller;
    private AppActivity activity;
    private GooglePlayService gps;
    /**
     * Only tests that build a second service set this, so tearDown can stop that one too.
     */
    private GooglePlayService otherGps = null;

    /** A second player of this process, played with the stand-ins' own calls like any client. */
    static class Peer implements RoomUpdateListener, RealTimeMessageReceivedListener, OnInvitationReceivedListener {
        final GameHelper helper;
        /**
         * Synchronized because room callbacks add to it while the test thread polls it through of.
         */
        final List<byte[]> received = Collections.synchronizedList(new ArrayList<byte[]>());
        final List<Invitation> invitations = new ArrayList<>();
        /**
         * Written by onRoomCreated or onJoinedRoom and read by the polling test thread, hence
         * volatile.
         */
        volatile String roomId;

        Peer(Activity activity) {
            helper = new GameHelper(activity, 11);
            helper.setup(new GameHelper.GameHelperListener() {
                @Override
                public void onSignInFailed() {
                }

                @Override
                public void onSignInSucceeded() {
                }
            });
            helper.beginUserInitiatedSignIn();
            Games.Invitations.registerInvitationListener(client(), this);
        }

        GoogleApiClient client() {
            return helper.getApiClient();
        }

        RoomConfig.Builder room() {
            // The peer is its own message listener, so received collects every message our side
            // sends it.
            return RoomConfig.builder(this).setMessageReceivedListener(this);
        }

        void quickMatch() {
            // Auto-match criteria of at least and at most one opponent, with mask 0, pair it with
            // exactly one other auto-matching player, which is our side after MULTIPLAY.
            Games.RealTimeMultiplayer.create(client(), room().setAutoMatchCriteria(RoomConfig.createAutoMatchCriteria(1, 1, 0)).build());
            Host.idle();
        }

        void invite(String playerId) {
            Games.RealTimeMultiplayer.create(client(), room().addPlayersToInvite(new ArrayList<>(List.of(playerId))).build());
        }

        int send(String to, byte... data) {
            // Called with no data bytes, this works as a probe: once our side has left the room
            // the send returns -1, which several tests wait for.
            return Games.RealTimeMultiplayer.sendReliableMessage(client(), null, data, roomId, to);
        }

        List<byte[]> of(MESSAGE type) {
            // Selects by the first byte, the MESSAGE ordinal every game message starts with. The
            // loop runs over a copy so that adds during the loop cannot break it.
            List<byte[]> found = new ArrayList<>();
            for (byte[] data : new ArrayList<>(received)) {
                if (data[0] == type.ordinal()) {
                    found.add(data);
                }
            }
            return found;
        }

        @Override
        public void onRoomCreated(int statusCode, Room room) {
            roomId = room.getRoomId();
        }

        @Override
        public void onJoinedRoom(int statusCode, Room room) {
            roomId = room.getRoomId();
        }

        @Override
        public void onLeftRoom(int statusCode, String id) {
        }

        @Override
        public void onRoomConnected(int statusCode, Room room) {
        }

        @Override
        public void onRealTimeMessageReceived(RealTimeMessage message) {
            received.add(message.getMessageData());
        }

        @Override
        public void onInvitationReceived(Invitation invitation) {
            invitations.add(invitation);
        }

        @Override
        public void onInvitationRemoved(String invitationId) {
        }
    }

    @Before
    public void setUp() {
        Host.setUpDevice();
        // The country is set before the activity is built, so our side sends "kr", which the
        // SYNCHRO checks read back as byte 9 'k'.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setNetworkCountryIso("kr");
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
        gps = activity._googlePlay;
        // Lets the activity's start-up work finish, including its first report of being signed
        // out.
        Host.idle();
    }

    @After
    public void tearDown() {
        // Raises _threadEnd on every service the test made, including the optional second one.
        gps._threadEnd = true;
        if (otherGps != null) {
            otherGps._threadEnd = true;
        }
    }

    private static void send(MESSAGE message) {
        JNIManager.send(message.ordinal());
        Host.idle();
    }

    private static void send(MESSAGE message, int int0) {
        // The int form passes int0 as the first value and 0 as the second, as achievement steps
        // and scores need.
        JNIManager.send(message.ordinal(), int0, 0);
        Host.idle();
    }

    private void signIn() {
        send(MESSAGE.GPLUS_SIGNIN);
        // Sign-in counts as done only when the saved-game load it triggers has reported, so later
        // steps run with a connected client.
        Host.waitFor("the load after sign-in", () -> calls.stream().anyMatch(c -> c.startsWith("receiveDataString LOAD_SAVEDGAME")));
    }

    private String me() {
        // Our player id, the address peers send to and invite.
        return Games.Players.getCurrentPlayerId(gps.mGameHelper.getApiClient());
    }

    /** Answers the next screen with this action that the activity started for result. */
    private void answerScreen(String action, int resultCode, Intent data) {
        ShadowActivity.IntentForResult screen;
        // Skips earlier screens with other actions; if none matches, the next screen is null and
        // the loop throws a NullPointerException.
        do {
            screen = shadowOf(activity).getNextStartedActivityForResult();
        } while (!action.equals(screen.intent.getAction()));
        shadowOf(activity).receiveResult(screen.intent, resultCode, data);
        Host.idle();
    }

    private static byte[] synchro(int netVersion, int level, int mode, int mapLevel, int maxBomb) {
        // synchro(1, 126, 0, 5, 40) gives [SYNCHRO, 1, 126, 126, 126, 126, 0, 5, 40, 'u', 's']:
        // version, the level in four bytes, mode, map level, max bombs and the two-letter country.
        return new byte[] {(byte) MESSAGE.SYNCHRO.ordinal(), (byte) netVersion, (byte) level, (byte) level, (byte) level,
                (byte) level, (byte) mode, (byte) mapLevel, (byte) maxBomb, 'u', 's'};
    }

    /** Quick match against a peer, until both are in the room. */
    private Peer connectWithPeer() {
        Peer peer = new Peer(activity);
        // Our side must enter matchmaking before the peer auto-matches. Connection is proven by
        // our side reporting the peer's display name.
        send(MESSAGE.MULTIPLAY);
        peer.quickMatch();
        Host.waitForCall("receiveDataString ENEMY_NAME " + peer.client().displayName);
        return peer;
    }

    /** Quick match against a peer, through the waiting room, until our info reached the peer. */
    private Peer matchWithPeer() {
        signIn();
        Peer peer = connectWithPeer();
        // Once the waiting room is answered OK, our side sends exactly one SYNCHRO, which the wait
        // below counts.
        answerScreen("com.google.android.gms.games.SHOW_REAL_TIME_WAITING_ROOM", Activity.RESULT_OK, null);
        Host.waitFor("our info", () -> peer.of(MESSAGE.SYNCHRO).size() == 1);
        return peer;
    }

    private String saved(String name) {
        // Opened with create false, so a name never saved gives null rather than an empty save.
        Snapshot snapshot = Games.Snapshots.open(gps.mGameHelper.getApiClient(), name, false).await().getSnapshot();
        try {
            return snapshot == null ? null : new String(snapshot.getSnapshotContents().readFully());
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private static long gameStarts() {
        return calls.stream().filter(c -> c.startsWith("gameStart")).count();
    }

    @Test
    public void signInLoadsTheSavedGameAndLastsUntilSignOut() throws Exception {
        // Before any sign-in the start-up has already reported sign-out. The save is written under
        // "snapshotTemp", the name the sign-in load reads.
        assertTrue(calls.contains("receiveData GPLUS_SIGNOUT"));
        Snapshot save = Games.Snapshots.open(gps.mGameHelper.getApiClient(), "snapshotTemp", true).await().getSnapshot();
        save.getSnapshotContents().writeBytes("{\"stage\":4}".getBytes());
        Games.Snapshots.commitAndClose(gps.mGameHelper.getApiClient(), save, new SnapshotMetadataChange.Builder().build());

        signIn();
        assertTrue(calls.contains("receiveData GPLUS_SIGNIN"));
        assertTrue(calls.contains("receiveDataString LOAD_SAVEDGAME {\"stage\":4}"));

        calls.clear();
        // A stop and restart while signed in reports sign-in again with no new message.
        controller.pause().stop().start().resume();
        assertTrue(calls.contains("receiveData GPLUS_SIGNIN"));

        send(MESSAGE.GPLUS_SIGNOUT);
        calls.clear();
        // After GPLUS_SIGNOUT a restart reports only sign-out, so sign-out outlasts the activity's
        // restart.
        controller.pause().stop().start().resume();
        assertTrue(calls.contains("receiveData GPLUS_SIGNOUT"));
        assertFalse(calls.contains("receiveData GPLUS_SIGNIN"));
    }

    @Test
    public void achievementsAnswerOnUnlockAndOnlyWhenTheStepsReachTheTotal() {
        signIn();
        send(MESSAGE.ACHI_STAGE_1);
        assertTrue(calls.contains("callbackAchievement ACHI_STAGE_1"));

        // 500 steps stay below the total and give no callback; 1000 reaches it and answers.
        send(MESSAGE.ACHI_STAGE_1000, 500);
        assertFalse(calls.contains("callbackAchievement ACHI_STAGE_1000"));
        send(MESSAGE.ACHI_STAGE_1000, 1000);
        assertTrue(calls.contains("callbackAchievement ACHI_STAGE_1000"));

        calls.clear();
        // Once the total is reached, a further call with 0 steps gives no second answer.
        send(MESSAGE.ACHI_STAGE_1000, 0);
        assertFalse(calls.contains("callbackAchievement ACHI_STAGE_1000"));

        send(MESSAGE.EVENT_MULTI_WIN);
        // Events and leaderboard scores have no report of their own, so they are checked through
        // the log tags "Events" and "Leaderboards".
        assertTrue(ShadowLog.getLogsForTag("Events").toString().contains("EVENT_MULTI_WIN_ID +1"));
        send(MESSAGE.ACHI_MULTI_10000, 12);
        send(MESSAGE.LEADER_TIME_MASTER, 95);
        String scores = ShadowLog.getLogsForTag("Leaderboards").toString();
        assertTrue(scores, scores.contains("LEADERBOARD_MULTI_ID score 12"));
        assertTrue(scores, scores.contains("LEADERBOARD_TIME_MASTER_ID score 95"));

        send(MESSAGE.GPLUS_SIGNOUT);
        // When signed out, neither an unlock nor reaching the steps answers.
        send(MESSAGE.ACHI_STAGE_3);
        send(MESSAGE.ACHI_STAGE_1000, 1000);
        assertFalse(calls.stream().anyMatch(c -> c.startsWith("callbackAchievement")));
    }

    @Test
    public void theServicesScreensOpenForResult() {
        signIn();
        send(MESSAGE.SHOW_ACHIEVEMENT);
        answerScreen("com.google.android.gms.games.VIEW_ACHIEVEMENTS", Activity.RESULT_OK, null);
        send(MESSAGE.SHOW_LEADERBOARDS);
        answerScreen("com.google.android.gms.games.VIEW_LEADERBOARDS", Activity.RESULT_OK, null);
        send(MESSAGE.SHOW_QUEST);
        answerScreen("com.google.android.gms.games.VIEW_QUEST", Activity.RESULT_OK, null);
        calls.clear();
        send(MESSAGE.SHOW_ACHIEVEMENT);
        // Answering with result code 10001 leaves only a sign-out report.
        answerScreen("com.google.android.gms.games.VIEW_ACHIEVEMENTS", 10001, null);
        assertEquals(List.of("receiveData GPLUS_SIGNOUT"), calls);
        send(MESSAGE.SHOW_LEADERBOARDS);
        // After that result, SHOW_LEADERBOARDS starts no screen, so the service has acted as
        // signed out.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void savedGamesSaveLoadAndPick() {
        signIn();
        // The save uses the string form of send and is written asynchronously, so waitFor polls
        // the snapshot.
        JNIManager.send(MESSAGE.SAVE_SAVEDGAME.ordinal(), "{\"stage\":7}");
        Host.waitFor("the save", () -> "{\"stage\":7}".equals(saved("snapshotTemp")));
        calls.clear();
        send(MESSAGE.LOAD_SAVEDGAME);
        Host.waitForCall("receiveDataString LOAD_SAVEDGAME {\"stage\":7}");

        send(MESSAGE.SHOW_SAVEDGAME);
        // Choosing "new" on the select screen makes the next load report an empty string.
        answerScreen("com.google.android.gms.games.SHOW_SELECT_SNAPSHOT", Activity.RESULT_OK,
                new Intent().putExtra("com.google.android.gms.games.SNAPSHOT_NEW", true));
        calls.clear();
        send(MESSAGE.LOAD_SAVEDGAME);
        Host.waitForCall("receiveDataString LOAD_SAVEDGAME ");

        send(MESSAGE.SHOW_SAVEDGAME);
        // Choosing the saved snapshot's metadata makes the load return the saved stage 7 again.
        answerScreen("com.google.android.gms.games.SHOW_SELECT_SNAPSHOT", Activity.RESULT_OK,
                new Intent().putExtra("com.google.android.gms.games.SNAPSHOT_METADATA", new SnapshotMetadata("snapshotTemp")));
        calls.clear();
        send(MESSAGE.LOAD_SAVEDGAME);
        Host.waitForCall("receiveDataString LOAD_SAVEDGAME {\"stage\":7}");

        GoogleApiClient client = gps.mGameHelper.getApiClient();
        Snapshot first = Games.Snapshots.open(client, "snapshotTemp", false).await().getSnapshot();
        Snapshot second = Games.Snapshots.open(client, "snapshotTemp", false).await().getSnapshot();
        // Two opens of one snapshot, committed one after the other, leave a conflict that the next
        // save must get past; stage 8 then shows in both the snapshot and the load.
        Games.Snapshots.commitAndClose(client, first, new SnapshotMetadataChange.Builder().build());
        Games.Snapshots.commitAndClose(client, second, new SnapshotMetadataChange.Builder().build());
        JNIManager.send(MESSAGE.SAVE_SAVEDGAME.ordinal(), "{\"stage\":8}");
        Host.waitFor("the save over the conflict", () -> "{\"stage\":8}".equals(saved("snapshotTemp")));
        send(MESSAGE.LOAD_SAVEDGAME);
        Host.waitForCall("receiveDataString LOAD_SAVEDGAME {\"stage\":8}");
    }

    @Test
    public void aQuickMatchStartsBothSidesWithTheSameSettingsAndRelaysTheGame() {
        Activity otherActivity = Robolectric.buildActivity(Activity.class).setup().get();
        // The second service runs on a plain Activity and writes to the same calls list, so "both
        // connected" means two ENEMY_NAME reports.
        otherGps = new GooglePlayService(otherActivity);
        signIn();
        otherGps.signIn();
        // mapLevel is 2 when our side offers its settings and 3 when the other side offers them.
        // Both starts must therefore carry one side's map level, the same on both.
        ShadowJNIManager.mapLevel = 2;
        send(MESSAGE.MULTIPLAY);
        ShadowJNIManager.mapLevel = 3;
        otherGps.startQuickGame();
        Host.waitFor("both connected", () -> calls.stream().filter(c -> c.startsWith("receiveDataString ENEMY_NAME")).count() == 2);

        answerScreen("com.google.android.gms.games.SHOW_REAL_TIME_WAITING_ROOM", Activity.RESULT_OK, null);
        // The plain activity does not forward results, so the other side's waiting-room result is
        // handed in directly.
        otherGps.onActivityResult(3, Activity.RESULT_OK, null);
        Host.waitFor("both games started", () -> gameStarts() == 2);
        List<String> starts = new ArrayList<>(calls);
        starts.removeIf(c -> !c.startsWith("gameStart"));
        assertEquals(starts.get(0), starts.get(1));
        assertTrue(starts.toString(), Arrays.asList("gameStart [0, 2, 10]", "gameStart [0, 3, 10]").contains(starts.get(0)));
        assertTrue(calls.contains("receiveDataString ENEMY_NATIONAL kr"));

        // STATUS with 300 and 2 is relayed as receiveDataII STATUS 300 2. READY_FOR_START and
        // GAMEOVER are relayed unchanged, and LEFTGAME ends with both GIVEUP and ENEMY_LEFT
        // reported.
        JNIManager.send(MESSAGE.STATUS.ordinal(), 300, 2);
        Host.waitForCall("receiveDataII STATUS 300 2");
        send(MESSAGE.READY_FOR_START);
        Host.waitForCall("receiveData READY_FOR_START");
        send(MESSAGE.GAMEOVER);
        Host.waitForCall("receiveData GAMEOVER");
        send(MESSAGE.LEFTGAME);
        Host.waitForCall("receiveData GIVEUP");
        Host.waitForCall("receiveData ENEMY_LEFT");
    }

    @Test
    public void theLowerLevelGivesTheSettingsAnEasyModeIsTakenAndARematchStartsANewGame() {
        Peer peer = matchWithPeer();
        // Byte 9 of our SYNCHRO is 'k', the first letter of the "kr" set in setUp.
        assertEquals('k', peer.of(MESSAGE.SYNCHRO).get(0)[9]);
        // The peer's level 126 is above ours, so our settings start: mode 0, map level 1, max
        // bombs 10. The peer's country "us" is reported as well.
        peer.send(me(), synchro(1, 126, 0, 5, 40));
        Host.waitForCall("gameStart [0, 1, 10]");
        assertTrue(calls.contains("receiveDataString ENEMY_NATIONAL us"));

        send(MESSAGE.REMATCH);
        // A rematch needs REMATCH from both sides before our side sends a fresh SYNCHRO, the
        // second one counted.
        peer.send(me(), (byte) MESSAGE.REMATCH.ordinal());
        Host.waitFor("our new info", () -> peer.of(MESSAGE.SYNCHRO).size() == 2);
        // At level 0 the peer is lower, so its map level 5 and max bombs 40 start.
        peer.send(me(), synchro(1, 0, 0, 5, 40));
        Host.waitForCall("gameStart [0, 5, 40]");

        send(MESSAGE.REMATCH);
        peer.send(me(), (byte) MESSAGE.REMATCH.ordinal());
        Host.waitFor("our new info", () -> peer.of(MESSAGE.SYNCHRO).size() == 3);
        // The peer's level is higher again, but its mode 20 is taken: the start pairs mode 20 and
        // map level 7 with our 10.
        peer.send(me(), synchro(1, 126, 20, 7, 40));
        Host.waitForCall("gameStart [20, 7, 10]");
    }

    @Test
    public void aTieOfLevelsResendsInsteadOfStarting() {
        Peer peer = matchWithPeer();
        // A copy of our own SYNCHRO matches our version and level exactly, so only map and bombs
        // differ. Equal levels make our side resend its info instead of starting, and settle then
        // confirms that no game started.
        byte[] tie = peer.of(MESSAGE.SYNCHRO).get(0).clone();
        tie[7] = 5;
        tie[8] = 40;
        peer.send(me(), tie);
        Host.waitFor("our new info", () -> peer.of(MESSAGE.SYNCHRO).size() == 2);
        Host.settle();
        assertEquals(0, gameStarts());

        peer.send(me(), synchro(1, 126, 0, 5, 40));
        Host.waitForCall("gameStart [0, 1, 10]");
    }

    @Test
    public void aNetworkVersionMismatchLeavesTheRoom() {
        Peer peer = matchWithPeer();
        // Net version 9 differs from the 1 that both sides otherwise use, so our side toasts and
        // leaves the room without starting.
        peer.send(me(), synchro(9, 126, 0, 5, 40));
        Host.waitFor("our side to leave", () -> peer.send(me()) == -1);
        assertTrue(ShadowToast.showedToast("INCORRECT_VERSION"));
        assertEquals(0, gameStarts());
    }

    @Test
    public void theWaitingRoomsCancelItsLeaveResultAndMatchCancelLeaveTheRoom() {
        signIn();
        // Each way gets a fresh peer: a cancelled waiting room, result code 10005, or
        // MATCH_CANCEL. Every way must leave the room and send the peer GIVEUP. The two toasts are
        // checked over all three ways.
        for (int way = 0; way < 3; way++) {
            Peer peer = connectWithPeer();
            if (way == 0) {
                answerScreen("com.google.android.gms.games.SHOW_REAL_TIME_WAITING_ROOM", Activity.RESULT_CANCELED, null);
            } else if (way == 1) {
                answerScreen("com.google.android.gms.games.SHOW_REAL_TIME_WAITING_ROOM", 10005, null);
            } else {
                send(MESSAGE.MATCH_CANCEL);
            }
            Host.waitFor("our side to leave, way " + way, () -> peer.send(me()) == -1);
            assertFalse(peer.of(MESSAGE.GIVEUP).isEmpty());
        }
        assertTrue(ShadowToast.showedToast("USER_CANCEL"));
        assertTrue(ShadowToast.showedToast("EXIT_WAITING_ROOM"));
    }

    @Test
    public void invitationsAreReceivedAcceptedSentAndTakenFromTheInbox() {
        signIn();
        Peer peer = new Peer(activity);
        String name = peer.client().displayName;
        peer.invite(me());
        // An invitation outside a match is reported with the inviter's name, and ACCEPT_INVITE
        // joins its room.
        Host.waitForCall("receiveDataString RECEIVED_INVITE " + name);
        send(MESSAGE.ACCEPT_INVITE);
        Host.waitForCall("receiveDataString ENEMY_NAME " + name);
        send(MESSAGE.LEFTGAME);

        send(MESSAGE.SHOW_INVITE);
        // Answering the select-opponents screen with the peer's id sends the peer one invitation.
        answerScreen("com.google.android.gms.games.SELECT_OPPONENTS", Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("players", new ArrayList<>(List.of(peer.client().playerId))));
        assertEquals(1, peer.invitations.size());

        peer.invite(me());
        Host.idle();
        calls.clear();
        send(MESSAGE.SHOW_INVITE_INBOX);
        // Answering the inbox screen with an invitation to the peer's room joins that room.
        answerScreen("com.google.android.gms.games.SHOW_INVITATIONS", Activity.RESULT_OK,
                new Intent().putExtra("invitation", new Invitation(peer.roomId, null)));
        Host.waitForCall("receiveDataString ENEMY_NAME " + name);

        send(MESSAGE.LEFTGAME);
        peer.invite(me());
        Host.idle();
        // The inviter leaves its room before we accept, and the accept must not leave a dialog
        // showing.
        Games.RealTimeMultiplayer.leave(peer.client(), peer, peer.roomId);
        send(MESSAGE.ACCEPT_INVITE);
        Host.settle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void anInvitationDuringAMatchIsOnlyToastedAndOneAcceptedOutsideTheAppIsJoinedAtSignIn() {
        Peer opponent = matchWithPeer();
        opponent.send(me(), synchro(1, 126, 0, 5, 40));
        Host.waitForCall("gameStart [0, 1, 10]");
        Peer inviter = new Peer(activity);
        String name = inviter.client().displayName;
        inviter.invite(me());
        Host.idle();
        // During a match an invitation only produces a toast. Accepting it neither reports nor
        // joins anything.
        assertTrue(ShadowToast.showedToast("INVITED_FRIEND"));
        send(MESSAGE.ACCEPT_INVITE);
        Host.settle();
        assertFalse(calls.contains("receiveDataString RECEIVED_INVITE " + name));
        assertFalse(calls.contains("receiveDataString ENEMY_NAME " + name));

        send(MESSAGE.LEFTGAME);
        inviter.invite(me());
        // After LEFTGAME, invitations are reported again.
        Host.waitForCall("receiveDataString RECEIVED_INVITE " + name);

        // An activity started with an invitation extra, as when it is accepted outside the app,
        // joins that room once signed in, with its dialog still showing.
        Intent accepted = new Intent(activity, AppActivity.class).putExtra("invitation", new Invitation(inviter.roomId, null));
        AppActivity started = Robolectric.buildActivity(AppActivity.class, accepted).setup().get();
        otherGps = started._googlePlay;
        send(MESSAGE.GPLUS_SIGNIN);
        Host.waitForCall("receiveDataString ENEMY_NAME " + name);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}

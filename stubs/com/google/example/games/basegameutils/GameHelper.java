/*
 * Stand-in for GameHelper, the sign-in helper of Google's Play Games samples (sign-in is a service,
 * not rebuilt here). Each GameHelper is one local player with its own id and display name. A
 * player who signed in and did not sign out is kept in the app's SharedPreferences, so that
 * onStart signs that player in again. An invitation that the player accepted outside the app
 * reaches the game in the activity's starting intent.
 */
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.multiplayer.Invitation;

public class GameHelper {
    public interface GameHelperListener {
        void onSignInFailed();

        void onSignInSucceeded();
    }

    private static int sPlayers = 0;

    private final Activity mActivity;
    private final GoogleApiClient mClient;
    private GameHelperListener mListener = null;

    public GameHelper(Activity activity, int clientsToUse) {
        mActivity = activity;
        int player = ++sPlayers;
        // clientsToUse is ignored; the real helper uses it to choose which APIs to connect.
        mClient = new GoogleApiClient("player-" + player, "Player " + player);
    }

    public void setShowErrorDialogs(boolean show) {
    }

    public void enableDebugLog(boolean enabled) {
    }

    public void setup(GameHelperListener listener) {
        mListener = listener;
    }

    public GoogleApiClient getApiClient() {
        return mClient;
    }

    /** The invitation accepted outside the app comes in the activity's starting intent, as its extra "invitation". */
    public String getInvitationId() {
        Invitation invitation = mActivity.getIntent().getParcelableExtra("invitation");
        return invitation == null ? null : invitation.getInvitationId();
    }

    private SharedPreferences prefs() {
        return mActivity.getSharedPreferences("GameHelper", Context.MODE_PRIVATE);
    }

    public void onStart(Activity activity) {
        if (prefs().getBoolean(mClient.playerId, false)) {
            mClient.connect();
            mListener.onSignInSucceeded();
        } else {
            mListener.onSignInFailed();
        }
    }

    public void onStop() {
        mClient.disconnect();
    }

    /**
     * Empty here; the real helper uses it to finish a sign-in resolution.
     */
    public void onActivityResult(int requestCode, int responseCode, Intent intent) {
    }

    /**
     * Succeeds at once, with none of the real helper's account picker or consent screen.
     */
    public void beginUserInitiatedSignIn() {
        prefs().edit().putBoolean(mClient.playerId, true).apply();
        mClient.connect();
        mListener.onSignInSucceeded();
    }

    public void signOut() {
        prefs().edit().remove(mClient.playerId).apply();
        mClient.disconnect();
    }
}

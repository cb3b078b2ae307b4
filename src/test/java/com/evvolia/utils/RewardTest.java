/*
 * Checks Reward's device UUID and the REWARD path, where the game sends REWARD with this UUID
 * through JNIManager and the coins pending on a local RewardServer come back as a receiveDataII
 * REWARD call. Every test starts from Host.setUpDevice, which empties the native-call record and
 * sets ANDROID_ID, then launches AppActivity and drains the main looper before any message is
 * sent.
 */
package com.evvolia.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.AppActivity.MESSAGE;
import org.cocos2dx.cpp.Host;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import reward.RewardServer;

@RunWith(RobolectricTestRunner.class)
public class RewardTest {
    private AppActivity activity;

    @Before
    public void setUp() {
        Host.setUpDevice();
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        Host.idle();
    }

    @Test
    public void pendingCoinsAreCreditedOnceWithAToast() throws Exception {
        String uuid = Reward.getDeviceUuid(activity);
        // Seeds 150 coins under "1257/" plus this device's UUID, so the first REWARD must report
        // exactly 150.
        RewardServer server = new RewardServer(Map.of("1257/" + uuid, 150));
        server.start();
        try {
            JNIManager.send(MESSAGE.REWARD.ordinal(), uuid);
            // Polled with waitForCall, because the credit comes from the server after send
            // returns.
            Host.waitForCall("receiveDataII REWARD 150 0");
            Host.waitFor("the toast", () -> ShadowToast.showedToast("Success"));

            // A second request for the same UUID must report 0, so the coins are credited only
            // once.
            JNIManager.send(MESSAGE.REWARD.ordinal(), uuid);
            Host.waitForCall("receiveDataII REWARD 0 0");
            // settle gives a late second toast 400 ms to appear; the count of 1 is the Success
            // toast from the first credit.
            Host.settle();
            assertEquals(1, ShadowToast.shownToastCount());
        } finally {
            // Stopped in finally, so a timed-out wait does not leave the server running into the
            // next test.
            server.stop();
        }
    }

    @Test
    public void withTheServerDownNothingReachesTheGame() {
        // No server is started here; settle lets any late answer arrive before the check that no
        // call naming REWARD reached the game.
        JNIManager.send(MESSAGE.REWARD.ordinal(), Reward.getDeviceUuid(activity));
        Host.settle();
        assertFalse(ShadowJNIManager.calls.stream().anyMatch(c -> c.contains("REWARD")));
    }

    @Test
    public void theDeviceIdIsStableAndASharedAndroidIdFallsBackToTheTelephonyId() {
        String id = Reward.getDeviceUuid(activity);
        // With nothing stored yet, the UUID is the name-based (MD5) UUID of the ANDROID_ID that
        // setUpDevice sets.
        assertEquals(UUID.nameUUIDFromBytes("5e1f0c2a9b3d4e67".getBytes(StandardCharsets.UTF_8)).toString(), id);
        // A changed ANDROID_ID must not change the answer, so the first value has to come from
        // storage rather than a fresh read.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        assertEquals(id, Reward.getDeviceUuid(activity));

        activity.getSharedPreferences("device_id.xml", 0).edit().clear().commit();
        // With this ANDROID_ID, which the test treats as shared, the permitted telephony device id
        // must be used instead.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(activity.getSystemService(TelephonyManager.class)).setDeviceId("356938035643809");
        assertEquals(UUID.nameUUIDFromBytes("356938035643809".getBytes(StandardCharsets.UTF_8)).toString(),
                Reward.getDeviceUuid(activity));

        activity.getSharedPreferences("device_id.xml", 0).edit().clear().commit();
        // With the telephony id gone too, the result must not derive from the shared ANDROID_ID;
        // the pattern checks only length and characters.
        shadowOf(activity.getSystemService(TelephonyManager.class)).setDeviceId(null);
        String random = Reward.getDeviceUuid(activity);
        assertNotEquals(UUID.nameUUIDFromBytes("9774d56d682e549c".getBytes(StandardCharsets.UTF_8)).toString(), random);
        assertTrue(random.matches("[0-9a-f-]{36}"));
    }
}

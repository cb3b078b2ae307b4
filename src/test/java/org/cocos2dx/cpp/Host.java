/*
 * Shared test helpers for what a real device and store would supply, and for waiting on work.
 * setUpDevice must run before an activity is built: it empties the native-call record, sets
 * ANDROID_ID and registers a fresh StoreBillingService for the billing bind intent. idle drains
 * the main looper once. waitFor, settle and waitForCall keep draining it while work on other
 * threads posts back.
 */
package org.cocos2dx.cpp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.android.vending.billing.StoreBillingService;
import com.evvolia.utils.ShadowJNIManager;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/** The host's part that a device would do, and waiting for work on the main looper and threads. */
public final class Host {
    private Host() {
    }

    /** A native side that has heard nothing yet, an ANDROID_ID, and the store's billing service bound to its intent. */
    public static StoreBillingService setUpDevice() {
        // Cleared first, so calls left by an earlier test cannot satisfy a waitForCall.
        ShadowJNIManager.reset();
        Application app = RuntimeEnvironment.getApplication();
        // RewardTest derives its expected device UUID from this value.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5e1f0c2a9b3d4e67");
        Map<String, String> catalogue = new HashMap<>();
        catalogue.put("minesweeper_conti_2000", "$0.99");
        catalogue.put("minesweeper_hint_3000", "$1.99");
        catalogue.put("minesweeper_hint_30000", "$9.99");
        // These prices are what INAPP_INIT reports back to the game.
        StoreBillingService store = new StoreBillingService(app, catalogue);
        Intent bind = new Intent(StoreBillingService.BIND_ACTION).setPackage("com.android.vending");
        // A bindService call with an intent that has this action and package gets this store as
        // its binder.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.android.vending", StoreBillingService.class.getName()), store);
        return store;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until done holds; fails after 10 s. */
    public static void waitFor(String what, BooleanSupplier done) {
        // The limit is wall-clock time, because the awaited work may run on threads that draining
        // the looper does not drive.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what + "; native calls: " + ShadowJNIManager.calls);
            }
            try {
                // The short sleep between drains gives other threads time to post their results.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets posted work and short threads run for a while, for checks that nothing happens. */
    public static void settle() {
        long end = System.currentTimeMillis() + 400;
        // The condition depends only on time, so this always ends after 400 ms without failing,
        // draining the looper the whole time.
        waitFor("settling", () -> System.currentTimeMillis() > end);
    }

    public static void waitForCall(String call) {
        waitFor(call, () -> ShadowJNIManager.calls.contains(call));
    }
}

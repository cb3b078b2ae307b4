/*
 * Checks through AppActivity's message handling that the middle and bottom ads are never shown
 * together. Showing one hides the other, and each hide message hides only its own ad.
 */
package com.evvolia.utils;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.AppActivity.MESSAGE;
import org.cocos2dx.cpp.Host;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdmobTest {

    private static void send(MESSAGE message) {
        JNIManager.send(message.ordinal());
        Host.idle();
    }

    private static String shown(Admob admob) {
        // Encodes which ads are visible as "middle|banner", with a side left empty when its ad is
        // hidden; "|" means neither is visible.
        return (admob._middle.getVisibility() == View.VISIBLE ? "middle" : "") + "|"
                + (admob._banner.getVisibility() == View.VISIBLE ? "banner" : "");
    }

    @Test
    public void theMiddleAndBottomAdsAreExclusive() {
        Host.setUpDevice();
        Robolectric.buildActivity(AppActivity.class).setup();
        Host.idle();
        Admob admob = AppActivity.Instance._admob;
        assertEquals("|", shown(admob));
        send(MESSAGE.SHOW_ADMOB_BANNER);
        assertEquals("|banner", shown(admob));
        // Showing the middle ad while the banner is up gives "middle|", so the banner was hidden.
        send(MESSAGE.SHOW_MIDDLE_BANNER);
        assertEquals("middle|", shown(admob));
        send(MESSAGE.SHOW_ADMOB_BANNER);
        assertEquals("|banner", shown(admob));
        send(MESSAGE.HIDE_ADMOB_BANNER);
        assertEquals("|", shown(admob));
        send(MESSAGE.SHOW_MIDDLE_BANNER);
        send(MESSAGE.HIDE_MIDDLE_BANNER);
        assertEquals("|", shown(admob));
    }
}

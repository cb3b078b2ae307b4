/*
 * Robolectric tests of how AppActivity answers the game's messages: screen flags, ads, links,
 * sharing, device info, analytics and in-app billing. Each test starts from Host.setUpDevice,
 * which also returns the StoreBillingService that answers purchase screens. The send helpers push
 * a MESSAGE through JNIManager and then drain the main looper. Results are read from
 * ShadowJNIManager.calls, the "Ads" log tag, the intents that were started or the tracker's hits.
 * The ad stubs' noFill switches and the default Locale are static, so tearDown restores them for
 * later tests.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;

import com.android.vending.billing.StoreBillingService;
import com.evvolia.utils.JNIManager;
import com.evvolia.utils.ShadowJNIManager;
import com.google.android.gms.ads.AdRequest;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.cocos2dx.cpp.AppActivity.MESSAGE;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    /**
     * This is the same list object that ShadowJNIManager.reset empties in place, so the alias
     * stays valid for every test.
     */
    private static final List<String> calls = ShadowJNIManager.calls;

    private StoreBillingService store;
    /**
     * JUnit makes a new instance for each test, so this holds the default Locale from before the
     * test changes it.
     */
    private final Locale locale = Locale.getDefault();

    @Before
    public void setUp() {
        store = Host.setUpDevice();
    }

    @After
    public void tearDown() {
        // These switches are static and outlive a test; left on, they would make later tests see
        // no ads.
        AdRequest.noFill = false;
        com.facebook.ads.AdError.noFill = false;
        Locale.setDefault(locale);
    }

    /**
     * Robolectric's setup() runs create, start and resume and makes the window visible; idling
     * afterwards lets posted work, such as ad loads, answer.
     */
    private static AppActivity launch() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        Host.idle();
        return activity;
    }

    private static void send(MESSAGE message) {
        JNIManager.send(message.ordinal());
        Host.idle();
    }

    private static void send(MESSAGE message, String str0) {
        JNIManager.send(message.ordinal(), str0);
        Host.idle();
    }

    /**
     * The game's second integer is always 0 here.
     */
    private static void send(MESSAGE message, int int0) {
        JNIManager.send(message.ordinal(), int0, 0);
        Host.idle();
    }

    @Test
    public void theGameKeepsTheScreenOnAndHasFocusWhileResumedAndPauseReportsGameClear() {
        // Touch mode is set before the build, so the focus check below holds under touch input,
        // where only views focusable in touch mode can take focus.
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        int keepOn = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        // Masking with the flag compares only that bit, whatever other window flags are set.
        assertEquals(keepOn, controller.get().getWindow().getAttributes().flags & keepOn);
        assertTrue(controller.get().getGLSurfaceView().isFocused());
        controller.pause();
        assertEquals(0, controller.get().getWindow().getAttributes().flags & keepOn);
        assertTrue(calls.contains("receiveData GAMECLEAR"));
    }

    @Test
    public void theTopBannerIsAdMobElseFacebookElseHidden() {
        AppActivity activity = launch();
        assertTrue(activity.googleBannerShow);
        assertSame(activity.adView, activity.bannerLayout.getChildAt(0));
        assertEquals(View.VISIBLE, activity.adView.getVisibility());

        // Each launch makes a new activity, so the switch set just before it decides which network
        // fills that activity's banner.
        AdRequest.noFill = true;
        activity = launch();
        View facebook = activity.bannerLayout.getChildAt(0);
        assertTrue(facebook instanceof com.facebook.ads.AdView);
        assertNull(activity.adView.getParent());
        assertEquals(View.VISIBLE, facebook.getVisibility());

        // With both networks failing, both the AdMob view and whatever is first in bannerLayout
        // must be GONE.
        com.facebook.ads.AdError.noFill = true;
        activity = launch();
        assertEquals(View.GONE, activity.adView.getVisibility());
        assertEquals(View.GONE, activity.bannerLayout.getChildAt(0).getVisibility());
    }

    /**
     * Returns the newest "Ads" message ending in " shown", with its log index added (for example
     * "x shown #4"), so two showings of the same ad compare unequal; gives null when nothing was
     * shown.
     */
    private static String lastAdShown() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Ads");
        for (int i = logs.size() - 1; i >= 0; i--) {
            if (logs.get(i).msg.endsWith(" shown")) {
                return logs.get(i).msg + " #" + i;
            }
        }
        return null;
    }

    /**
     * The interstitial throttle is kept in these preferences; clearing them lets the next request
     * pass the 20 s limit without waiting.
     */
    private static void clearThrottle(AppActivity activity) {
        activity.getSharedPreferences("timeshowinterstitial", Context.MODE_PRIVATE).edit().clear().commit();
    }

    @Test
    public void interstitialsGoAdMobThenFacebookThenTheVideoAtMostOnceIn20Seconds() {
        AppActivity activity = launch();
        // Launching alone has already shown the unity video.
        assertTrue(lastAdShown(), lastAdShown().startsWith("unity video video shown"));
        clearThrottle(activity);
        send(MESSAGE.SHOW_INTERSTIAL);
        String admob = lastAdShown();
        assertTrue(admob, admob.startsWith("interstitial YOUR_ADMOB_INTERSTITIAL_UNIT_ID shown"));
        // Neither the throttled AdMob request nor the direct Facebook call may show anything, so
        // the newest entry, index included, stays the same.
        send(MESSAGE.SHOW_INTERSTIAL);
        AppActivity.showFBInterstitialStatic();
        Host.idle();
        assertEquals(admob, lastAdShown());

        AdRequest.noFill = true;
        activity = launch();
        // Two rounds show that the Facebook interstitial is loaded again after each show, because
        // the stub's show() uses up its load.
        for (int i = 0; i < 2; i++) {
            clearThrottle(activity);
            AppActivity.showInterstitialStatic();
            Host.idle();
            assertTrue(lastAdShown(), lastAdShown().startsWith("facebook interstitial YOUR_FB_INTERSTITIAL_PLACEMENT_ID shown"));
        }

        com.facebook.ads.AdError.noFill = true;
        activity = launch();
        clearThrottle(activity);
        // before holds the video entry from launch; a newer entry with a different index proves
        // that HIDE_MIDDLE_BANNER showed the video again.
        String before = lastAdShown();
        send(MESSAGE.HIDE_MIDDLE_BANNER);
        assertTrue(lastAdShown(), lastAdShown().startsWith("unity video video shown"));
        assertFalse(before.equals(lastAdShown()));
    }

    @Test
    public void pagesAndStoreLinksOpenTheirPages() {
        AppActivity activity = launch();
        // Each row holds the message, its string argument or null, and the URI it must open with
        // ACTION_VIEW.
        Object[][] links = {
            {MESSAGE.FACEBOOK_PAGE, null, "https://www.facebook.com/examplepage"},
            {MESSAGE.YOUTUBE_PAGE, null, "https://www.youtube.com/user/examplechannel"},
            {MESSAGE.MOREGAMES_DEVPAGE, null, "https://play.google.com/store/apps/developer?id=examplegames"},
            {MESSAGE.MOREGAMES_MORE_GOOGLE, null, "market://search?q=examplegames"},
            {MESSAGE.MOREGAMES_GAME_GOOGLE, "com.example.mines", "market://details?id=com.example.mines"},
            {MESSAGE.MOREGAMES_MORE_TSTORE, null, "https://m.onestore.co.kr/mobilepoc/search/searchMain.omp?keyword=examplegames"},
            {MESSAGE.MOREGAMES_GAME_TSTORE, "0000123456", "https://m.onestore.co.kr/mobilepoc/apps/appsDetail.omp?prodId=0000123456"},
            {MESSAGE.MOREGAMES_MORE_NAVER, null, "https://m.apps.naver.com/search?keyword=examplegames"},
            {MESSAGE.MOREGAMES_GAME_NAVER, "77", "https://m.apps.naver.com/product?id=77"},
            {MESSAGE.MOREGAMES_MORE_OLLEH, null, "https://market.olleh.com/search?keyword=examplegames"},
            {MESSAGE.MOREGAMES_GAME_OLLEH, "51200", "https://market.olleh.com/detail?productId=51200"},
            {MESSAGE.MOREGAMES_MORE_UPLUS, null, "https://www.uplusappmarket.com/search?keyword=examplegames"},
            {MESSAGE.MOREGAMES_GAME_UPLUS, "Q0001", "https://www.uplusappmarket.com/detail?pid=Q0001"},
        };
        for (Object[] link : links) {
            send((MESSAGE) link[0], (String) link[1]);
            Intent opened = shadowOf(activity).getNextStartedActivity();
            // The message name is the failure text, so a broken row names itself.
            assertEquals(link[0].toString(), Intent.ACTION_VIEW, opened.getAction());
            assertEquals(link[2], opened.getDataString());
        }
        // Sent with no argument at all, a game-page message must open nothing.
        send(MESSAGE.MOREGAMES_GAME_NAVER);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void shareOffersTheAppNameAndItsStoreUrl() {
        AppActivity activity = launch();
        send(MESSAGE.SHARE);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The send intent is wrapped in a chooser; its text is the app name and its Play Store
        // page on two lines.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Minesweeper Classic 2017\nhttps://play.google.com/store/apps/details?id=new_.minesweeper.classic",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void deviceInfoReachesTheGame() {
        AppActivity activity = launch();
        TelephonyManager telephony = activity.getSystemService(TelephonyManager.class);
        // With no network country, the game must get no MY_NATIONAL_CODE call at all.
        shadowOf(telephony).setNetworkCountryIso("");
        send(MESSAGE.MY_NATIONAL_CODE);
        assertFalse(calls.toString(), calls.stream().anyMatch(c -> c.startsWith("receiveDataString MY_NATIONAL_CODE")));
        shadowOf(telephony).setNetworkCountryIso("kr");
        send(MESSAGE.MY_NATIONAL_CODE);
        assertTrue(calls.contains("receiveDataString MY_NATIONAL_CODE kr"));

        // Both forms of simplified Chinese must give zhc, hence the count of 2; traditional
        // Chinese gives zht, and Locale.ROOT, which names no language, gives en.
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
        send(MESSAGE.MY_LANGUAGE_CODE);
        Locale.setDefault(Locale.forLanguageTag("zh-Hans-CN"));
        send(MESSAGE.MY_LANGUAGE_CODE);
        Locale.setDefault(Locale.TRADITIONAL_CHINESE);
        send(MESSAGE.MY_LANGUAGE_CODE);
        Locale.setDefault(Locale.ROOT);
        send(MESSAGE.MY_LANGUAGE_CODE);
        assertEquals(2, calls.stream().filter("receiveDataString MY_LANGUAGE_CODE zhc"::equals).count());
        assertTrue(calls.contains("receiveDataString MY_LANGUAGE_CODE zht"));
        assertTrue(calls.contains("receiveDataString MY_LANGUAGE_CODE en"));

        send(MESSAGE.VERSION_NAME);
        assertTrue(calls.contains("receiveDataString VERSION_NAME 1.0.1"));
        assertEquals("Minesweeper Classic", JNIManager.getAppName());
    }

    @Test
    public void analyticsEventsAndScreensReachTheTracker() {
        AppActivity activity = launch();
        // The three strings become the event's category, action and label, as &ec, &ea and &el
        // show below.
        JNIManager.send(MESSAGE.ANALYTICS_BTN_EVENT.ordinal(), "menu", "tap", "start");
        send(MESSAGE.ANALYTICS_SCREEN, "stage select");
        // Hits use Google Analytics parameter names: &t is the hit type, &tid the tracking id and
        // &cd the screen name.
        List<Map<String, String>> hits = activity.getTracker(AppActivity.TrackerName.APP_TRACKER).getHits();
        assertEquals(2, hits.size());
        assertEquals("event", hits.get(0).get("&t"));
        assertEquals("menu/tap/start", hits.get(0).get("&ec") + "/" + hits.get(0).get("&ea") + "/" + hits.get(0).get("&el"));
        assertEquals("-----UA-", hits.get(0).get("&tid"));
        assertEquals("screenview", hits.get(1).get("&t"));
        assertEquals("stage select", hits.get(1).get("&cd"));
    }

    private void answerPurchaseScreen(AppActivity activity) {
        // Stands in for the store's purchase screen. The request code AppActivity used comes from
        // its last startIntentSenderForResult, and the screen's intent comes from the
        // application's started activities. The store's answer goes back with RESULT_OK only when
        // RESPONSE_CODE is 0, and a missing code counts as cancelled through the -1 default.
        ShadowActivity.IntentSenderRequest request = shadowOf(activity).getLastIntentSenderRequest();
        Intent answer = store.answer(shadowOf(activity.getApplication()).getNextStartedActivity());
        boolean paid = answer.getIntExtra("RESPONSE_CODE", -1) == 0;
        activity.onActivityResult(request.requestCode, paid ? Activity.RESULT_OK : Activity.RESULT_CANCELED, answer);
    }

    @Test
    public void pricesReachTheGameAndOnlyAPaidPurchaseIsCreditedAfterConsumption() {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        AppActivity activity = controller.get();
        // Before INAPP_INIT, a purchase must start no purchase screen.
        send(MESSAGE.INAPP_PURCHASE, 1);
        assertNull(shadowOf(activity).getLastIntentSenderRequest());

        send(MESSAGE.INAPP_INIT);
        // The prices follow the order of the product ids AppActivity requests, because the store
        // walks ITEM_ID_LIST in order: $0.99 is minesweeper_conti_2000, $1.99 is
        // minesweeper_hint_3000 and $9.99 is minesweeper_hint_30000.
        Host.waitForCall("receiveDataString INAPP_INIT $0.99,$1.99,$9.99");

        // Unpaid, the store answers cancelled; settle gives any late credit time to appear before
        // the check that none came.
        send(MESSAGE.INAPP_PURCHASE, 1);
        answerPurchaseScreen(activity);
        Host.settle();
        assertFalse(calls.stream().anyMatch(c -> c.startsWith("receiveDataII INAPP_PURCHASE")));

        // Pairing the paid ids with the credited indexes shows that product 1 is
        // minesweeper_hint_3000 and product 0 is minesweeper_conti_2000; each pay() is used up by
        // one answer.
        store.pay("minesweeper_hint_3000");
        send(MESSAGE.INAPP_PURCHASE, 1);
        answerPurchaseScreen(activity);
        // Polled, because the credit can arrive after send returns.
        Host.waitForCall("receiveDataII INAPP_PURCHASE 1 0");

        store.pay("minesweeper_conti_2000");
        send(MESSAGE.INAPP_PURCHASE, 0);
        answerPurchaseScreen(activity);
        Host.waitForCall("receiveDataII INAPP_PURCHASE 0 0");

        controller.pause().stop().destroy();
        // Destroying the activity must unbind exactly one service connection.
        assertEquals(1, shadowOf(activity.getApplication()).getUnboundServiceConnections().size());
    }
}

/*
 * Hosts the game engine's activity and connects it to Android services. Native code reaches Java
 * through the static sendHandler, whose message numbers are MESSAGE ordinals, and Java replies
 * through JNIManager calls that carry the same ordinals. onCreate stores the instance in two
 * statics, builds the Google Play and AdMob helpers, and then starts banner, interstitial and
 * Unity video loading. Banners switch from AdMob to a Facebook banner and back, tracked by two
 * shared flags. Full-screen ads try an AdMob interstitial, then a Facebook interstitial, then a
 * Unity video, and one 20-second cooldown kept in SharedPreferences gates the whole chain.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.evvolia.googleinapp.GoogleInapp;
import com.evvolia.googleinapp.GooglePurchaseCallback;
import com.evvolia.moregames.callShop;
import com.evvolia.plugins.FacebookPage;
import com.evvolia.plugins.Share;
import com.evvolia.plugins.YoutubePage;
import com.evvolia.utils.Admob;
import com.evvolia.utils.GooglePlayService;
import com.evvolia.utils.JNIManager;
import com.evvolia.utils.Reward;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.util.HashMap;
import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Also receives Unity Ads callbacks, because unityInit passes this activity as the listener; all
 * four of those callbacks at the end of the class are empty.
 */
public class AppActivity extends Cocos2dxActivity  implements IUnityAdsListener{
    //INAPP + GOOGLE 
    public GooglePlayService _googlePlay = null;
    /**
     * AdMob helper that owns the middle rectangle ad and the banner switched by the SHOW_ and
     * HIDE_ messages; pause, resume and destroy are forwarded to it.
     */
    public Admob _admob = null;
    /**
     * Created lazily by the INAPP_INIT message, at most once, and null until then, which is why
     * INAPP_PURCHASE, onDestroy and onActivityResult check it first.
     */
    public GoogleInapp _inapp = null;
    
    private static final String TAG = "Mine";
    
    /**
     * Set in onCreate; the static sendHandler reaches every instance member through it.
     */
    public static AppActivity Instance = null;
    
    /**
     * Passed with GAMETYPE and pids to GoogleInapp, and alone to Reward.checkReward.
     */
    public final String GAMEID = "1257";
    public final String GAMETYPE = "0";
    /**
     * Product ids handed to GoogleInapp; the index native code sends with INAPP_PURCHASE goes to
     * purchase unchanged, and purchaseConsumed reports an index back.
     */
    String[] pids = { "minesweeper_conti_2000", "minesweeper_hint_3000", "minesweeper_hint_30000" };
    
    /**
     * Unit id for the medium-rectangle ad that onCreate asks the AdMob helper to create.
     */
    private final String ADMOB_MIDDLE_UNIT_ID = "YOUR_ADMOB_MIDDLE_UNIT_ID";
    private final String ANALYTICS = "----------UA-";
    
    /**
     * Each constant's ordinal is the message number in both directions: sendHandler matches
     * msg.what against it and JNIManager calls pass it back. Inserting or reordering constants
     * therefore renumbers every later message, and anything sending or reading these numbers has
     * to change with it.
     */
    public static enum MESSAGE {
        NONE,
        
        
        //from native to java 
        SYNCHRO,
        GIVEUP,
        REMATCH,
        GAMECLEAR,
        GAMEOVER,
        STATUS,
        READY_FOR_START,
        MATCH_CANCEL,
        
        GPLUS_SIGNIN,
        GPLUS_SIGNOUT,
        
        MULTIPLAY,
        SHOW_ACHIEVEMENT,
        SHOW_LEADERBOARDS,
        SHOW_INVITE,
        SHOW_INVITE_INBOX,
        RECEIVED_INVITE,
        ACCEPT_INVITE,
        SHOW_QUEST,
        
        
        
        GAMESTART,       //게임 매치가 시작되었음을 통지한다 
        LEFTGAME,        //상대가 게임을 종료하였음을 통지한다 
        ENEMY_LEFT,		//상대가 게임을 승복한 경우!!
        ENEMY_NAME,		//상대의 이름
        ENEMY_NATIONAL,//상대의 국적정보
        
        EVENT_MULTI_WIN,
        FACEBOOK_PAGE,
        YOUTUBE_PAGE,
        SHARE,
        
        MOREGAMES_DEVPAGE,
        MOREGAMES_GAME,
        MOREGAMES_MORE,
        MOREGAMES_GAME_GOOGLE,
        MOREGAMES_MORE_GOOGLE,
        MOREGAMES_GAME_TSTORE,
        MOREGAMES_MORE_TSTORE,
        MOREGAMES_GAME_NAVER,
        MOREGAMES_MORE_NAVER,
        MOREGAMES_GAME_OLLEH,
        MOREGAMES_MORE_OLLEH,
        MOREGAMES_GAME_UPLUS,
        MOREGAMES_MORE_UPLUS,
        
        SHOW_ADMOB_BANNER,
        HIDE_ADMOB_BANNER,
        SHOW_MIDDLE_BANNER,
        HIDE_MIDDLE_BANNER,
        SHOW_INTERSTIAL,
        
        ACHI_STAGE_1,
        ACHI_STAGE_3,
        ACHI_STAGE_5,
        ACHI_STAGE_10,
        ACHI_STAGE_30,
        ACHI_STAGE_50,
        ACHI_STAGE_100,
        ACHI_STAGE_300,
        ACHI_STAGE_500,
        ACHI_STAGE_1000,
        ACHI_TIME_MASTER,

        ACHI_MULTI_1,
        ACHI_MULTI_3,
        ACHI_MULTI_10,
        ACHI_MULTI_100,
        ACHI_MULTI_10000,

        LEADER_TIME_MASTER,
        LEADER_MULTI_WIN,

        ANALYTICS_BTN_EVENT,
        ANALYTICS_SCREEN,
        
        MY_NATIONAL_CODE,
        MY_LANGUAGE_CODE,
        
        SHOW_SAVEDGAME,
        SAVE_SAVEDGAME,
        LOAD_SAVEDGAME,
        
        VERSION_NAME,
        
        INAPP_INIT,
        INAPP_PURCHASE,
        REWARD,
        
        TEST,
        
        /**
         * Upper bound of the lookup loop in sendHandler; it has to stay last so every real message
         * falls below it.
         */
        END_OF_ENUM
    }
    
    /**
     * Keys of mTrackers; getTracker picks a different tracker source for each key.
     */
    public enum TrackerName {
        APP_TRACKER, // Tracker used only in this app.
        GLOBAL_TRACKER, // Tracker used by all the apps from a company. eg: roll-up tracking.
        ECOMMERCE_TRACKER, // Tracker used by all ecommerce transactions from a company.
    };
    
    /**
     * Sets Instance and ct first, because the static show methods and sendHandler read them. It
     * then builds the helpers, starts ad loading, shows any banner that is already flagged and
     * tries the full-screen chain once.
     */
    @Override protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        
        Instance = this;
        ct = this;
        
        _googlePlay = new GooglePlayService(this);
        _admob = new Admob(this);
        _admob.createMiddleAd(AdSize.MEDIUM_RECTANGLE, Gravity.CENTER_HORIZONTAL | Gravity.TOP, ADMOB_MIDDLE_UNIT_ID, null);
        
        // initAds swallows every exception, so a failure in an early step silently skips the ad
        // setups after it.
        initAds();
        
        // Only makes a view visible if a load callback has already set one of the banner flags;
        // otherwise it does nothing.
        showads();
        // runOnUiThread runs the action at once when the caller is already on the UI thread, as
        // onCreate is, and the call still goes through the cooldown and load checks in
        // showInterstitial.
        showInterstitialStatic();
    }
    
    //INAPP EVENTHANDLER 
    GooglePurchaseCallback _purchaseCallback = new GooglePurchaseCallback() {
        @Override
        public void purchaseFinished(int idx) {
        }
        
        @Override
        public void purchaseConsumed(int idx) {
            // Reports the consumed product's index as the first integer, with 0 as the second.
            JNIManager.receiveDataII(MESSAGE.INAPP_PURCHASE.ordinal(), idx, 0);
        }
        
        @Override
        public void inappPriceInfo(String priceinfo) {
            // Price information goes back under INAPP_INIT, the same number native code uses to
            // ask for the store helper to be built.
            JNIManager.receiveDataString(MESSAGE.INAPP_INIT.ordinal(), priceinfo);
        }
    };


    
    
    //ADMOB
    AdView adView;
    /**
     * Facebook interstitial; replaced by a newly loading instance each time one is dismissed.
     */
    private InterstitialAd interstitialAdFB;
    /**
     * Facebook fallback banner, created only after the AdMob banner fails to load.
     */
    private com.facebook.ads.AdView adViewFB;
    
    
    /**
     * Set on each AdMob banner load; showads prefers the AdMob view once this is true.
     */
    boolean googleBannerShow;
    /**
     * True while the Facebook banner is the one in bannerLayout; it stops initBannerAdsFB from
     * building a second Facebook view and tells the AdMob load callback to swap back.
     */
    boolean facebookBannerShow;
    
    /**
     * Full-screen overlay holding whichever banner is current; it stays null when the device was
     * offline during AddBanner, and then no banner is created.
     */
    RelativeLayout bannerLayout;
    /**
     * Shared by both banners so that a swap keeps the same top, centred placement.
     */
    RelativeLayout.LayoutParams bannerLayoutParams;
    
    /**
     * AdMob interstitial; one instance, reloaded after each close and whenever showInterstitial
     * finds it not loaded.
     */
    com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    
    /**
     * Same object as Instance, used by the static show methods to reach the UI thread.
     */
    static Context ct;
    
    
    /**
     * The static entry points move onto the UI thread before touching ad objects, and they do
     * nothing until onCreate has set ct.
     */
    public static void showFBInterstitialStatic(){
        if (ct != null) {
    
            ((Activity) ct).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((AppActivity) ct).showFBInterstitial();
                }
            });
        }
    }
    
    /**
     * Starts the full chain at showInterstitial; onCreate and the interstitial cases of
     * sendHandler use this entry point.
     */
    public static void showInterstitialStatic(){
        if (ct != null) {
            
            ((Activity) ct).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((AppActivity) ct).showInterstitial();
                }
            });
        }
    }
    
    /**
     * Skips both interstitials and goes straight to the Unity video, which still saves the
     * cooldown time when it is shown.
     */
    public static void ShowVideoStatic(){
        if (ct != null) {
            
            ((Activity) ct).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((AppActivity) ct).showVideo();
                }
            });
        }
    }

    /**
     * Cooldown check shared by every full-screen ad: true when at least 20000 ms have passed since
     * the last savetime, or when the stored time is not in the past. With nothing stored, the
     * default 0 makes the gap equal to the whole current epoch time, so the first call passes.
     * Example: saved at 1,000,000 and now 1,015,000 gives 15000, so false; at 1,020,000 it gives
     * true.
     */
    public boolean gettime(){
        
        final SharedPreferences prefs = getSharedPreferences("timeshowinterstitial", Cocos2dxActivity.MODE_PRIVATE);
        long check = System.currentTimeMillis() - prefs.getLong("time",0);
        // A zero or negative gap means the stored time is at or after now, as after the clock is
        // set back; treating it as expired keeps ads from being blocked until the clock catches
        // up.
        if (check >= 20000 || check <= 0) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Records now as the start of the next cooldown; it is called only after an ad has actually
     * been shown, and commit writes synchronously, so the next gettime sees the new value.
     */
    public void savetime(){
        final SharedPreferences prefs = getSharedPreferences("timeshowinterstitial", Cocos2dxActivity.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("time",System.currentTimeMillis());
        editor.commit();
    }
    
    /**
     * The four setups run in order inside one try, and the empty catch swallows any exception, so
     * a failure in AddBanner leaves both interstitials and Unity uninitialised and their fields
     * still null.
     */
    void initAds(){
        try{
            AddBanner();
            
            initInterstitialFB();
            initInterstitial();
            unityInit();
        }catch (Exception e){
        }
    }
    
    /**
     * Creates a fresh Facebook interstitial and starts loading it on API 11 and up; below that
     * interstitialAdFB stays null, and showFBInterstitial goes straight to the video.
     */
    void initInterstitialFB(){
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                interstitialAdFB = new InterstitialAd(this, "YOUR_FB_INTERSTITIAL_PLACEMENT_ID");
                interstitialAdFB.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
        
                    }
    
                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // Building a new ad on dismiss replaces the one just shown, so the next
                        // showFBInterstitial uses an instance that may already have loaded.
                        initInterstitialFB();
                    }
    
                    @Override
                    public void onError(Ad ad, AdError adError) {
        
                    }
    
                    @Override
                    public void onAdLoaded(Ad ad) {
        
                    }
    
                    @Override
                    public void onAdClicked(Ad ad) {
        
                    }
                });
                interstitialAdFB.loadAd();
            }
    }
    
    /**
     * First link of the full-screen chain, and it runs only when the cooldown has passed. A loaded
     * AdMob ad is shown and the time saved; otherwise a new AdMob load starts for a later call and
     * the Facebook interstitial is tried, which in turn falls back to the Unity video.
     */
    void showInterstitial(){
         if(gettime()){
            if(mInterstitialAd != null && mInterstitialAd.isLoaded()){
                 mInterstitialAd.show();
                 savetime();
            }else{
                // mInterstitialAd is used without a check here, so initInterstitial must have run;
                // the fresh load serves a later call, not this one.
                requestInterstitialGG();
                // showFBInterstitial repeats the cooldown check, which still passes because
                // nothing was saved on this path.
                showFBInterstitial();
            }
         }
    }
    
    /**
     * Second link: shows a loaded Facebook interstitial on API 11 and up and saves the time, or
     * else tries the Unity video; called on its own, it checks the cooldown itself.
     */
    void showFBInterstitial(){
        if(gettime()){
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
                    && interstitialAdFB != null && interstitialAdFB.isAdLoaded()){
                interstitialAdFB.show();
                savetime();
            }else{
                showVideo();
            }
        }
    }
    
    /**
     * Builds the banner overlay only when a network is up, and the bannerLayout check makes any
     * repeat call do nothing.
     */
    public void AddBanner() {
        if (isOnline() && bannerLayout == null) {
            bannerLayout = new RelativeLayout(this);
            // addBannerGG has to run before the addView below, because it creates the adView that
            // gets added.
            addBannerGG();
            bannerLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            bannerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            bannerLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            bannerLayout.addView(adView, bannerLayoutParams);
            // The overlay fills the screen above the game view, while the banner's params pin it
            // to the top centre.
            addContentView(bannerLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        }
    }
    
    /**
     * True when the active network is connected or still connecting; with no active network
     * getActiveNetworkInfo returns null, and this returns false.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }
    /**
     * Creates the AdMob smart banner and starts its load; the listener switches to the Facebook
     * banner on failure and back to AdMob on success.
     */
    public void addBannerGG() {
        adView= new AdView(this);
        adView.setAdUnitId("YOUR_ADMOB_BANNER_UNIT_ID");
        adView.setAdSize(AdSize.SMART_BANNER);//SMART_BANNER
        AdRequest adRequest = new AdRequest.Builder().build();
        if(adRequest != null){
            adView.loadAd(adRequest);
        } 
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Swap the Facebook fallback banner back to the AdMob banner
                if(facebookBannerShow){
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        // Taking the Facebook view out of whatever parent holds it frees
                        // bannerLayout for the AdMob view.
                        if(adViewFB !=null && adViewFB.getParent() != null){
                            ((ViewGroup) adViewFB.getParent()).removeView(adViewFB);
                        }

                        if(bannerLayoutParams !=null){
                            // adView is added again here because initBannerAdsFB removed it when
                            // it put the Facebook view in.
                            bannerLayout.addView(adView, bannerLayoutParams);
                            // unshowads may have hidden it after the Facebook banner failed too.
                            adView.setVisibility(View.VISIBLE);
                        }
                        // Clearing the flag lets a later AdMob failure build a new Facebook
                        // banner.
                        facebookBannerShow = false;
                    }
                }
                // Set on every AdMob load, so from now on showads makes the AdMob view visible.
                googleBannerShow = true;
            }
    
            @Override
            public void onAdFailedToLoad(int i) {
                // Repeated failures do no harm here, because initBannerAdsFB returns early while
                // the Facebook banner is already in place.
                initBannerAdsFB(); 
            }
    
            @Override
            public void onAdOpened() {
        
            }
    
            @Override
            public void onAdLeftApplication() {
        
            }
    
            @Override
            public void onAdClosed() {
        
            }
        });
    }
    
    /**
     * Swaps the Facebook banner into bannerLayout in place of the AdMob view, using bannerLayout
     * and adView from AddBanner. Below API 11 nothing happens and the AdMob view stays in place.
     */
    void initBannerAdsFB(){
        if(facebookBannerShow) {
        }else{
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // The flag is set first, so the next AdMob failure returns early even if the
                // Facebook load has not finished.
                facebookBannerShow = true;
                adViewFB = new com.facebook.ads.AdView(this, "YOUR_FB_BANNER_PLACEMENT_ID",
                        com.facebook.ads.AdSize.BANNER_HEIGHT_50);
                adViewFB.setAdListener(new com.facebook.ads.AdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // When the fallback also fails, both banners are hidden; a later AdMob
                        // load makes its own view visible again.
                        unshowads();
                    }
        
                    @Override
                    public void onAdLoaded(Ad ad) {
        
                    }
        
                    @Override
                    public void onAdClicked(Ad ad) {
        
                    }
                });
                adViewFB.loadAd();
                
                // Removes the AdMob view so only one banner occupies the layout; its listener
                // stays attached, so its onAdLoaded swaps back if it fires.
                if(adView.getParent() != null){
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
                bannerLayout.addView(adViewFB, bannerLayoutParams);
            }
        }
    }
    
    /**
     * Shows the current banner, preferring AdMob once it has loaded; with neither flag set, as
     * when offline, it does nothing.
     */
    void showads(){
        if(googleBannerShow ){   
            adView.setVisibility(View.VISIBLE);
        }else if( facebookBannerShow ){
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                adViewFB.setVisibility(View.VISIBLE);
            }
        }
    }
    
    /**
     * Hides both banners without removing them, each only if it was created.
     */
    void unshowads(){
        if(adView !=null) {
            adView.setVisibility(View.GONE );
        }
        if(adViewFB !=null){
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                adViewFB.setVisibility(View.GONE);
            }
        }
    }
    
    
    /**
     * Builds the single AdMob interstitial and starts its first load; the listener reloads after
     * each close so that a fresh ad can be ready for the next showInterstitial.
     */
    public void initInterstitial() {
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        mInterstitialAd.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_UNIT_ID");
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            
            }
    
            @Override
            public void onAdFailedToLoad(int errorCode) {
                
            }
    
            @Override
            public void onAdOpened() {
            
            }
    
            @Override
            public void onAdLeftApplication() {
            
            }
    
            @Override
            public void onAdClosed() {
               requestInterstitialGG();
            }
        });
    }
    
    /**
     * Starts a new load on the existing AdMob interstitial object rather than creating another
     * one.
     */
    void requestInterstitialGG(){
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }
    
    /**
     * Forwards start to the Play services helper when it exists.
     */
    @Override    protected void onStart(){
        super.onStart();
        if (_googlePlay != null) { _googlePlay.onStart(this); }
       
    }
    
    /**
     * Registers this activity as the Unity Ads listener; showVideo shows only the placement named
     * video, and only once it reports ready.
     */
    void unityInit() {
        UnityAds.initialize(this, "YOUR_UNITY_GAME_ID", this);
    }
    
    @Override    protected void onStop(){
        super.onStop();
        if (_googlePlay != null) { _googlePlay.onStop(); }
    }
    /**
     * Gives focus back to the game surface and keeps the screen on while the game is in front;
     * onPause clears the same flag.
     */
    @Override    protected void onResume(){
        super.onResume();
        this.getGLSurfaceView().requestFocus();
        if (_admob != null) { _admob.resume(); }
        
        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);    }
    
    /**
     * Last link of the chain: shows the Unity placement only when it reports ready and then saves
     * the cooldown time; otherwise nothing is shown and no time is saved, so the next attempt is
     * not delayed.
     */
    public void showVideo() {
        if(UnityAds.isReady("video")){
            UnityAds.show(this, "video");
            savetime();    
        }
    }
    
    /**
     * Leaving the foreground tells native code GAMECLEAR and calls giveup on the Play services
     * helper, before pausing the AdMob helper and letting the screen sleep.
     */
    @Override    protected void onPause(){
        super.onPause();
        JNIManager.receiveData(MESSAGE.GAMECLEAR.ordinal());
        if (_googlePlay != null) { _googlePlay.giveup(); }
        
        if (_admob != null) { _admob.pause(); }

        Window window = this.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
    
    @Override public void onUnityAdsReady(String s) {
    
    }
    
    @Override public void onUnityAdsStart(String s) {
    
    }
    
    /**
     * Releases each ad view and interstitial that was created, plus the in-app helper if
     * INAPP_INIT ever built it.
     */
    @Override    protected void onDestroy(){
        super.onDestroy();
        if (_admob != null) { _admob.destroy(); }
        if (adView != null) { adView.destroy(); }
        if (adViewFB != null) { adViewFB.destroy(); }
        if (interstitialAdFB != null) { interstitialAdFB.destroy(); }
        
        if (_inapp != null) {
            _inapp.onDestroy();
        }
    }
    //구글플레이 및 인앱 결제 관련 리턴값 
    @Override    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each result is passed to both helpers, the in-app one only once INAPP_INIT has created
        // it.
        super.onActivityResult(requestCode, resultCode, data);
        if (_googlePlay != null) { _googlePlay.onActivityResult(requestCode, resultCode, data); }
        
        if (_inapp != null) {
            _inapp.onActivityResult(requestCode, resultCode, data);
        }

    }
    
    //MESSAGE SENDER  
    public static android.os.Handler sendHandler = new android.os.Handler() {
        @Override
        public void handleMessage(Message msg) {
            
            // Maps msg.what back to a MESSAGE by comparing it with each ordinal below END_OF_ENUM;
            // a number outside that range leaves target null.
            MESSAGE target = null;
            MESSAGE[] type = MESSAGE.values();
            for (int i = 0; i < MESSAGE.END_OF_ENUM.ordinal(); ++i) {
                if (msg.what == type[i].ordinal()) {
                    target = type[i];
                    break;
                }
            }
            
            // Arguments arrive in the message's Bundle under int0, int1 and str0 to str2; Bundle
            // returns 0 for a missing int and null for a missing string, and each case reads only
            // the ones it needs.
            Bundle GameMsg = msg.getData();
            
            int Mint0 = GameMsg.getInt("int0");
            int Mint1 = GameMsg.getInt("int1");
            
            String Mstr0 = GameMsg.getString("str0");
            String Mstr1 = GameMsg.getString("str1");
            String Mstr2 = GameMsg.getString("str2");
            
            // Values with no case here, such as SYNCHRO or LEADER_MULTI_WIN, reach default and do
            // nothing.
            switch (target) {
                case GIVEUP: {
                    Instance._googlePlay.giveup();
                }
                break;
                case REMATCH: { Instance._googlePlay.sendRematch();}
                break;

                case GAMECLEAR: { Instance._googlePlay.sendGameclear(); }
                break;
                case GAMEOVER: { Instance._googlePlay.sendGameover(); }
                break;
                // Passes both integers from the message on unchanged.
                case STATUS: { Instance._googlePlay.sendStatus(Mint0, Mint1); }
                break;
                
                case GPLUS_SIGNIN:{ Instance._googlePlay.signIn(); }
                break;
                case GPLUS_SIGNOUT:{ Instance._googlePlay.signOut(); }
                break;
                
                case MULTIPLAY:{ Instance._googlePlay.startQuickGame(); }
                break;
                
                case SHOW_ACHIEVEMENT:{ Instance._googlePlay.showAchievement(); }
                break;
                case SHOW_LEADERBOARDS:{ Instance._googlePlay.showLeaderboards(); }
                break;
                case SHOW_INVITE:{ Instance._googlePlay.showInvite(); }
                break;
                case SHOW_INVITE_INBOX:{ Instance._googlePlay.showInviteInbox(); }
                break;
                
                case ACCEPT_INVITE:{ Instance._googlePlay.acceptInvite(); }
                break;
                case SHOW_QUEST:{ Instance._googlePlay.showQuest(); }
                break;
                
                // GAMESTART only dismisses the waiting dialog.
                case GAMESTART:{ Instance._googlePlay.DismissWaitDialog(); }
                break;
                
                case LEFTGAME:{ Instance._googlePlay.leftGame(); }
                break;

                
                case EVENT_MULTI_WIN: {
                    // The event id comes from a string resource, and each win submits a count of
                    // 1.
                    String eventId = Instance.getResources().getString(new_.minesweeper.classic.R.string.event_multi_win);
                    Instance._googlePlay.submitEvent(eventId, 1);
                    break;
                }
                
                
                case FACEBOOK_PAGE:{
                    Instance.startActivity(FacebookPage.openFacebookPage(true));
                }
                break;
                case YOUTUBE_PAGE:{
                    YoutubePage.openYoutubePage(Instance);
                }
                break;
                case SHARE:{
                    // The shared address is the store page built from this app's package name, so
                    // it follows whatever package is installed.
                    final String storeurl = "https://play.google.com/store/apps/details?id=" + Instance.getPackageName();
                    final String appname = "Minesweeper Classic 2017";
                    Instance.startActivity(Share.showShareList(appname, storeurl));
                }
                break;
                
                // The store cases catch any exception from building or launching the intent and
                // only log it, so a missing store app leaves the game running; the last four cases
                // catch only ActivityNotFoundException.
                case MOREGAMES_DEVPAGE:{
                    try {
                    		Instance.startActivity(callShop.shopDeveloperSiteGoogle(Instance));
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    
                }
                break;
                case MOREGAMES_MORE_GOOGLE:{
                    try {
                        Instance.startActivity(callShop.shopSearchGoogle("examplegames"));
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
                break;
                case MOREGAMES_GAME_GOOGLE:{
                    try {
                        // Product cases need the target id in str0 and do nothing without it.
                        if(Mstr0 != null){
                            Instance.startActivity(callShop.shopProductGoogle(Mstr0));
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
                break;
                case MOREGAMES_MORE_TSTORE:{
                    try {                        
                        Instance.startActivity( callShop.shopSearchSK("examplegames"));
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
                break;
                case MOREGAMES_GAME_TSTORE:{
                    try {
                        if(Mstr0 != null){
                            Instance.startActivity(callShop.shopProductSK(Instance, Mstr0));
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
                break;
                case MOREGAMES_MORE_NAVER:{
                    try {
                        Instance.startActivity(callShop.shopSearchNaver("examplegames"));
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
                break;
                case MOREGAMES_GAME_NAVER:{
                    try {
                        if(Mstr0 != null){
                            Instance.startActivity(callShop.shopProductNaver(Instance, Mstr0));
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
                break;
                case MOREGAMES_MORE_OLLEH:{
                    try {
                        Instance.startActivity(callShop.shopSearchKT("examplegames"));
                    } catch (ActivityNotFoundException e1) {
                        e1.printStackTrace();
                    }
                }
                break;
                case MOREGAMES_GAME_OLLEH:{
                    try {
                        if(Mstr0 != null){
                            Instance.startActivity(callShop.shopProductKT(Mstr0));
                        }
                    } catch (ActivityNotFoundException e1) {
                        e1.printStackTrace();
                    }
                }
                break;
                case MOREGAMES_MORE_UPLUS:{
                    try {
                        Instance.startActivity(callShop.shopSearchLG(Instance, "examplegames"));
                    } catch (ActivityNotFoundException e1) {
                        e1.printStackTrace();
                    }
                }
                break;
                case MOREGAMES_GAME_UPLUS:{
                    try {
                        if(Mstr0 != null){
                            Instance.startActivity(callShop.shopProductLG(Instance, Mstr0));
                        }
                    } catch (ActivityNotFoundException e1) {
                        e1.printStackTrace();
                    }
                }
                break;
                
                // These achievements pass only the enum value to the helper.
                case ACHI_STAGE_1:
                case ACHI_STAGE_3:
                case ACHI_STAGE_5:
                case ACHI_STAGE_10:
                case ACHI_STAGE_30:
                case ACHI_STAGE_50:
                case ACHI_STAGE_100:
                case ACHI_STAGE_300:
                case ACHI_STAGE_500:
                case ACHI_TIME_MASTER:
                case ACHI_MULTI_1 :
                case ACHI_MULTI_3:
                case ACHI_MULTI_10:
                case ACHI_MULTI_100:{
                  Instance._googlePlay.sendAchievement(target);
                }
                break;
                // These two are sent with int0 as the step count.
                case ACHI_MULTI_10000:
                case ACHI_STAGE_1000:
                {
                    Instance._googlePlay.sendAchievementStep(target, Mint0);
                }
                break;
                case LEADER_TIME_MASTER:{
                    // int0 is sent as the leaderboard score.
                    Instance._googlePlay.sendLeaderboards(Mint0);
                }
                break;
                
                // Each toggle sits in its own try, so a failure while hiding one ad does not stop
                // the other from showing; showing the banner always hides the middle ad, and the
                // reverse.
                case SHOW_ADMOB_BANNER: {
                    try {
                        Instance._admob.middleOnlyView(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    
                    try {
                        Instance._admob.bannerOnlyView(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
                case HIDE_ADMOB_BANNER: {
                    try {
                        Instance._admob.bannerOnlyView(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
                
                case SHOW_MIDDLE_BANNER: {
                    try {
                        Instance._admob.bannerOnlyView(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    
                    try {
                        Instance._admob.middleOnlyView(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    
                }
                break;
                case HIDE_MIDDLE_BANNER: {
                    try {
                        Instance._admob.middleOnlyView(false);
                        // Closing the middle ad also tries the full-screen chain, which is still
                        // subject to the 20-second cooldown.
                        showInterstitialStatic();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
                
                case SHOW_INTERSTIAL: {
                    try {
                        showInterstitialStatic();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
                case ANALYTICS_BTN_EVENT: {
                    // str0, str1 and str2 become the analytics category, action and label.
                    Instance.sendEvent(Mstr0, Mstr1, Mstr2);
                }
                break;
                case ANALYTICS_SCREEN: {
                    Instance.sendScreen(Mstr0);
                }
                break;
                case MY_NATIONAL_CODE:{
                    // Sent back only when the country code has at least two characters, so an
                    // empty code produces no reply.
                    String natCode = getNationalCode();
                    if(natCode.length() >= 2){
                        JNIManager.receiveDataString(MESSAGE.MY_NATIONAL_CODE.ordinal(), natCode);
                    }
                    
                }
                break;
                case MY_LANGUAGE_CODE:{
                    String langCode = getLanguageCode();
                    // A code shorter than two characters is replaced with en, so native code
                    // always gets a reply.
                    if(langCode.length() < 2){
                        langCode = "en";
                    }
                    JNIManager.receiveDataString(MESSAGE.MY_LANGUAGE_CODE.ordinal(), langCode);
                }
                break;
                case SHOW_SAVEDGAME:{
                    Instance._googlePlay.showSavedGamesUI();
                }
                break;
                case SAVE_SAVEDGAME:{
                    Instance._googlePlay.saveSnapshot(Mstr0);
                }
                break;
                case LOAD_SAVEDGAME:{
                    Instance._googlePlay.loadFromSnapshot();
                }
                break;
                case READY_FOR_START:{
                    Instance._googlePlay.sendReadyForStart();
                }
                break;
                case MATCH_CANCEL:{
                    //멀티플레이 중단하기. 
                    Instance._googlePlay.giveup();
                    Instance._googlePlay.leftGame();
                }
                break;
                
                case VERSION_NAME:{
                    // getVersionName never returns an empty value, so native code always receives
                    // a version string.
                    String version = Instance.getVersionName();
                    JNIManager.receiveDataString(MESSAGE.VERSION_NAME.ordinal(), version);
                }
                break;
                
                case INAPP_INIT:{
                    // Building the helper only once means repeated INAPP_INIT messages reuse it;
                    // its results come back through _purchaseCallback.
                    if(Instance._inapp == null){
                        	Instance._inapp = new GoogleInapp(Instance, Instance.GAMEID, Instance.GAMETYPE, Instance.pids, Instance._purchaseCallback);
                    }
                }
                break;
                
                case INAPP_PURCHASE:{
                    // Purchase requests that arrive before INAPP_INIT are dropped without a reply.
                    if(Instance._inapp != null){
                        Instance._inapp.purchase(Mint0);
                    }
                }
                break;
                
                case REWARD:{
                    // str0 is passed to the reward check together with GAMEID.
                    Reward.checkReward(Instance, Instance.GAMEID, Mstr0);
                }
                break;
                
                
                default: break;
            }//switch
        }
    };
    
    //사용자의 국가 정보 알기 
    //national code 는 2글자로 표기  kr, en 등 이렇게
    public static String getNationalCode() {
        // Reads the country of the registered mobile network rather than the locale; without a
        // mobile network this can be empty, which the MY_NATIONAL_CODE case filters out.
        TelephonyManager manager = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
        String countryCode = manager.getNetworkCountryIso();
        return countryCode;
    }
    
    //사용자의 언어 정보 알기
    public static String getLanguageCode() {
        // Chinese is split by country: zh_CN (with or without a script, as in zh_CN_#Hans) becomes
        // "zhc", and every other zh locale (zh_TW, zh_HK or plain zh) becomes "zht". Other
        // languages pass through as their ISO 639 code, such as "en".
        String languageCode = Locale.getDefault().getLanguage();
        if ( languageCode.equals("zh") )
        {
            // 중국어, 간체/잡체 여부는 Locale.getDefault().toString()을 하면 zh_CN 과 같은 스트링이 나온다
            // zh_CN 일 때는, 간체(zhc)가 디폴트, zh_CN 이 아닌 경우는 잡체(zht)가 디폴트 이다
            if ( Locale.getDefault().getCountry().equals("CN") )
                languageCode = "zhc";
            else
                languageCode = "zht";
        }
        return languageCode;
    }
    
    
    
    /**
     * Cache of one tracker per TrackerName, filled by getTracker.
     */
    HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();
    
    /**
     * Builds each tracker on first request and reuses it afterwards; synchronized so that two
     * threads cannot create the same tracker twice. APP_TRACKER uses an id string, and the other
     * two come from XML resources.
     */
    synchronized Tracker getTracker(TrackerName trackerId) {
        if (!mTrackers.containsKey(trackerId)) {
            
            
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            
            Tracker t;
            if (trackerId == TrackerName.APP_TRACKER) {
                t = analytics.newTracker("-----UA-");
            } else if (trackerId == TrackerName.GLOBAL_TRACKER) {
                t = analytics.newTracker(new_.minesweeper.classic.R.xml.global_tracker);
            } else {
                t = analytics.newTracker(new_.minesweeper.classic.R.xml.ecommerce_tracker);
            }
            mTrackers.put(trackerId, t);
            
        }
        return mTrackers.get(trackerId);
    }
    
    /**
     * Sends one analytics event through the shared app tracker.
     */
    public void sendEvent(String category, String action, String label){
        Tracker tracker = getTracker(TrackerName.APP_TRACKER);
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .build());
    }
    
    /**
     * Sets the screen name on the shared app tracker before sending the view hit, so later hits
     * from that tracker also carry this name.
     */
    public void sendScreen(String screenname){
        Tracker tracker = getTracker(TrackerName.APP_TRACKER);
        tracker.setScreenName(screenname);
        tracker.send(new HitBuilders.AppViewBuilder().build());
    }
    
    /**
     * Reads the installed package's version name; a failed lookup, a null name or an empty name
     * all give 1.0.0 instead.
     */
    public String getVersionName() {
        String appVersion = "";
        try {
            PackageInfo info = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
            appVersion = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        
        if (appVersion == null || appVersion.isEmpty()) {
            appVersion = "1.0.0";
        }
        return appVersion;
    }
    


    
    @Override public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
    
    }
    
    @Override public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
    
    }
    
}

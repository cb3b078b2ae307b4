/*
 * Stand-in for the Google Mobile Ads SDK (AdMob, an ad service, not rebuilt here): only what
 * AppActivity and Admob call. A banner view; a load answers on the main looper, after the caller has set its listener.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

public class AdView extends View {
    private String mAdUnitId;
    private AdSize mAdSize;
    private AdListener mAdListener = new AdListener() {
    };

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        mAdSize = adSize;
    }

    public void setAdListener(AdListener listener) {
        mAdListener = listener;
    }

    /**
     * No ad is fetched or drawn, and an unset ad unit id or size goes unchecked, unlike the SDK,
     * whose loadAd throws IllegalStateException then.
     */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (AdRequest.noFill) {
                mAdListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            } else {
                Log.i("Ads", "banner " + mAdUnitId + " loaded");
                mAdListener.onAdLoaded();
            }
        });
    }

    public void resume() {
        Log.i("Ads", "banner " + mAdUnitId + " resumed");
    }

    public void pause() {
        Log.i("Ads", "banner " + mAdUnitId + " paused");
    }

    public void destroy() {
        Log.i("Ads", "banner " + mAdUnitId + " destroyed");
    }
}

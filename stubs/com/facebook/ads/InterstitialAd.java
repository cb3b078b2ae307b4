/*
 * Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt here): only what
 * AppActivity calls. A full-screen ad: used up by show() until it is loaded again.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd implements Ad {
    private final String mPlacementId;
    private InterstitialAdListener mAdListener = null;
    private boolean mLoaded = false;

    public InterstitialAd(Context context, String placementId) {
        mPlacementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        mAdListener = listener;
    }

    @Override
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (AdError.noFill) {
                mAdListener.onError(this, AdError.NO_FILL);
            } else {
                mLoaded = true;
                mAdListener.onAdLoaded(this);
            }
        });
    }

    public boolean isAdLoaded() {
        return mLoaded;
    }

    public boolean show() {
        if (!mLoaded) {
            return false;
        }
        mLoaded = false;
        Log.i("Ads", "facebook interstitial " + mPlacementId + " shown");
        // Both callbacks are posted together and no screen is shown; the SDK opens a full-screen
        // activity and reports dismissal when the user closes it.
        new Handler(Looper.getMainLooper()).post(() -> {
            mAdListener.onInterstitialDisplayed(this);
            mAdListener.onInterstitialDismissed(this);
        });
        return true;
    }

    @Override
    public void destroy() {
        Log.i("Ads", "facebook interstitial " + mPlacementId + " destroyed");
    }
}

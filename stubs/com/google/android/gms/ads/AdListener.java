/*
 * Stand-in for the Google Mobile Ads SDK (AdMob, an ad service, not rebuilt here): only what
 * AppActivity and Admob call. Every callback does nothing unless overridden.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClosed() {
    }
}

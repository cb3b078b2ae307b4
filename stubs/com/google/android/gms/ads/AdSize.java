/*
 * Stand-in for the Google Mobile Ads SDK (AdMob, an ad service, not rebuilt here): only what
 * AppActivity and Admob call. The sizes that the game asks for.
 */
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();
    public static final AdSize MEDIUM_RECTANGLE = new AdSize();

    private AdSize() {
    }
}

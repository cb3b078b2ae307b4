/*
 * Stand-in for the Google Mobile Ads SDK (AdMob, an ad service, not rebuilt here): only what
 * AppActivity and Admob call. A request is answered on the main looper with a blank ad, or with no-fill while a test sets noFill.
 */
package com.google.android.gms.ads;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    /** Test switch, touched by no main code: every AdMob load answers no-fill. */
    public static boolean noFill = false;

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}

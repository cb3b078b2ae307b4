/*
 * Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt here): only what
 * AppActivity calls. Why a load failed; noFill is a test switch that no main code touches.
 */
package com.facebook.ads;

public class AdError {
    /**
     * Carries no error code or message, unlike the SDK's AdError.
     */
    public static final AdError NO_FILL = new AdError();

    /** Test switch, touched by no main code: every Audience Network load answers NO_FILL. */
    public static boolean noFill = false;

    private AdError() {
    }
}

/*
 * Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt here): only what
 * AppActivity calls. The banner size that the game asks for.
 */
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50
}

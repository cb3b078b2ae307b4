/*
 * Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt here): only what
 * AppActivity calls. An ad of this network.
 */
package com.facebook.ads;

public interface Ad {
    void loadAd();

    void destroy();
}

/*
 * Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt here): only what
 * AppActivity calls. A banner view; a load answers on the main looper with a blank ad, or NO_FILL.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

public class AdView extends View implements Ad {
    private final String mPlacementId;
    private AdListener mAdListener = null;

    /**
     * adSize is ignored here; the SDK's AdView sizes its banner from it.
     */
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        mPlacementId = placementId;
    }

    public void setAdListener(AdListener listener) {
        mAdListener = listener;
    }

    @Override
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mAdListener == null) {
                return;
            }
            if (AdError.noFill) {
                mAdListener.onError(this, AdError.NO_FILL);
            } else {
                Log.i("Ads", "facebook banner " + mPlacementId + " loaded");
                mAdListener.onAdLoaded(this);
            }
        });
    }

    @Override
    public void destroy() {
        Log.i("Ads", "facebook banner " + mPlacementId + " destroyed");
    }
}

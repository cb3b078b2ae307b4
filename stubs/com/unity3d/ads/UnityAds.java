/*
 * Stand-in for the Unity Ads SDK (an ad service, not rebuilt here): only what AppActivity calls.
 * Ready for "video" once initialized; show() reports start, then finish COMPLETED, on the main looper.
 */
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class UnityAds {
    public enum FinishState {
        ERROR,
        SKIPPED,
        COMPLETED
    }

    public enum UnityAdsError {
        SHOW_ERROR
    }

    private static final String VIDEO = "video";
    private static IUnityAdsListener sListener = null;

    private UnityAds() {
    }

    public static void initialize(Activity activity, String gameId, final IUnityAdsListener listener) {
        sListener = listener;
        new Handler(Looper.getMainLooper()).post(() -> listener.onUnityAdsReady(VIDEO));
    }

    /**
     * Only "video" is ever ready; Unity Ads readies each placement set up for the game.
     */
    public static boolean isReady(String placementId) {
        return sListener != null && VIDEO.equals(placementId);
    }

    public static void show(Activity activity, final String placementId) {
        final IUnityAdsListener listener = sListener;
        if (!isReady(placementId)) {
            if (listener != null) {
                listener.onUnityAdsError(UnityAdsError.SHOW_ERROR, placementId + " is not ready");
            }
            return;
        }
        Log.i("Ads", "unity video " + placementId + " shown");
        // No video plays; Unity Ads may also report SKIPPED or ERROR.
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onUnityAdsStart(placementId);
            listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
        });
    }
}

/*
 * Stand-in for Google Play Games services (a sign-in service and game server, not rebuilt here):
 * only what GooglePlayService calls, run in this process. Called with a result on the main looper.
 */
package com.google.android.gms.common.api;

public interface ResultCallback<R extends Result> {
    void onResult(R result);
}

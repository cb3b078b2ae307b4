/*
 * Stand-in for Google Play Games services (a sign-in service and game server, not rebuilt here):
 * only what GooglePlayService calls, run in this process. A result that is already known: a callback gets it on the main looper, await() at once.
 */
package com.google.android.gms.common.api;

public class PendingResult<R extends Result> {
    private final GoogleApiClient mClient;
    private final R mResult;

    public PendingResult(GoogleApiClient client, R result) {
        mClient = client;
        mResult = result;
    }

    public void setResultCallback(final ResultCallback<? super R> callback) {
        mClient.post(() -> callback.onResult(mResult));
    }

    /**
     * This returns at once, even on the main thread, where the library's await() throws.
     */
    public R await() {
        return mResult;
    }
}

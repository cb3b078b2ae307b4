/*
 * Stand-in for Google Play Games services (a sign-in service and game server, not rebuilt here):
 * only what GooglePlayService calls, run in this process. 0 is success; other codes are the service's own.
 */
package com.google.android.gms.common.api;

public class Status {
    private final int mStatusCode;

    public Status(int statusCode) {
        mStatusCode = statusCode;
    }

    public int getStatusCode() {
        return mStatusCode;
    }
}

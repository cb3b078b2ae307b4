/*
 * Stand-in for Google Play Games services (a sign-in service and game server, not rebuilt here):
 * only what GooglePlayService calls, run in this process. Answers come back on the main looper.
 */
package com.google.android.gms.common.api;

public interface Result {
    Status getStatus();
}

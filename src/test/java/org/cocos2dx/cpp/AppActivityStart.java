/*
 * Runs AppActivity through create, start and resume, then pause, stop and destroy, draining the
 * main looper after each half so that work the activity posts gets to run; it asserts nothing, so
 * it passes unless some step throws.
 */
package org.cocos2dx.cpp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The start: does the host's part (a device's ANDROID_ID, the store's billing service bound to its
 * intent) and takes AppActivity through its lifecycle. The native stand-in prints what reaches the
 * game. Run with: mvn -q test -Dtest=AppActivityStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppActivityStart {

    @Test
    public void start() {
        Host.setUpDevice();
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class);
        controller.create().start().resume();
        Host.idle();
        controller.pause().stop().destroy();
        Host.idle();
    }
}

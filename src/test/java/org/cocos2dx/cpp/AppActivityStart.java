package org.cocos2dx.cpp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.android.vending.billing.StoreBillingService;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The start: does the host's part (a device's ANDROID_ID, the store's billing service bound to its
 * intent) and takes AppActivity through its lifecycle. The native stand-in prints what reaches the
 * game. Run with: mvn -q test -Dtest=AppActivityStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppActivityStart {

    static StoreBillingService registerStore(Application app) {
        Map<String, String> catalogue = new HashMap<>();
        catalogue.put("minesweeper_conti_2000", "$0.99");
        catalogue.put("minesweeper_hint_3000", "$1.99");
        catalogue.put("minesweeper_hint_30000", "$9.99");
        StoreBillingService store = new StoreBillingService(app, catalogue);
        Intent bind = new Intent(StoreBillingService.BIND_ACTION).setPackage("com.android.vending");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.android.vending", StoreBillingService.class.getName()), store);
        return store;
    }

    static void setUpDevice() {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5e1f0c2a9b3d4e67");
        registerStore(app);
    }

    @Test
    public void start() {
        setUpDevice();
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class);
        controller.create().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }
}

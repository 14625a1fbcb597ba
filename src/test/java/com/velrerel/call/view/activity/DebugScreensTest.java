package com.velrerel.call.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.quatatec.ailaidian.R;
import com.velrerel.call.jpush.JPushService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

/**
 * The debug screens, which nothing in the app navigates to: declared in the manifest and working
 * when started directly. The ad test screen gets its "type" from the intent through ARouter's
 * injection and shows a loaded ad in its container.
 */
@RunWith(RobolectricTestRunner.class)
public class DebugScreensTest {

    @Test
    public void declaredAndOpenDirectly() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        for (Class<?> screen : new Class<?>[]{MidasDebugActivity.class, TestActivity.class, TestDialogActivity.class,
                TestViewPager.class, TTAdFullScreenActivity.class}) {
            assertNotNull(pm.getActivityInfo(new ComponentName(app, screen), 0));
        }
        assertNotNull(pm.getServiceInfo(new ComponentName(app, JPushService.class), 0));

        registerRouterIndex();
        MidasDebugActivity midas = Robolectric.buildActivity(MidasDebugActivity.class,
                new Intent(app, MidasDebugActivity.class).putExtra("type", 3)).setup().get();
        assertEquals(3, midas.type);
        midas.findViewById(R.id.splash_ad_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, midas.adContainer.getChildCount());

        assertNotNull(Robolectric.buildActivity(TestActivity.class).setup().get().answerBtnView);
        assertFalse(Robolectric.buildActivity(TestDialogActivity.class).setup().get().isFinishing());
        assertFalse(Robolectric.buildActivity(TestViewPager.class).setup().get().isFinishing());

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        TTAdFullScreenActivity.startActivity(caller);
        Intent full = shadowOf(caller).getNextStartedActivity();
        assertFalse(Robolectric.buildActivity(TTAdFullScreenActivity.class, full).setup().get().isFinishing());
    }

    /**
     * On a phone ARouter.init (BaseApp) finds the router's own index in the app's dex files; the
     * JVM has none, so it is registered here the way the arouter-register build plugin does it.
     */
    private static void registerRouterIndex() throws Exception {
        Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
        register.setAccessible(true);
        register.invoke(null, "com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi");
        register.invoke(null, "com.alibaba.android.arouter.routes.ARouter$$Providers$$arouterapi");
    }
}

package com.velrerel.call.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.velrerel.call.manager.base.BaseActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

/** The exit service closes every screen 15 minutes after its last start. */
@RunWith(RobolectricTestRunner.class)
public class ExitAppServiceTest {

    @After
    public void tearDown() {
        BaseActivity.isStartSplashActivity = false;
    }

    @Test
    public void closesTheAppFifteenMinutesAfterTheLastStart() {
        Activity screen = Robolectric.buildActivity(Activity.class).create().get();
        ServiceController<ExitAppService> service = Robolectric.buildService(ExitAppService.class).create().startCommand(0, 1);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        service.startCommand(0, 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        assertFalse(screen.isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(6));
        assertTrue(screen.isFinishing());
        assertTrue(BaseActivity.isStartSplashActivity);
    }
}

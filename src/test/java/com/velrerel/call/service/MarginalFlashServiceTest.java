package com.velrerel.call.service;

import static com.velrerel.call.module.ugc.UgcTestSupport.writeFile;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.Process;
import android.service.notification.StatusBarNotification;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import app.call.core.config.Constants;
import app.shared.core.config.store.AppConfig;

/** The edge flash on new WeChat and QQ messages, as the system hands them to the listener. */
@RunWith(RobolectricTestRunner.class)
public class MarginalFlashServiceTest {

    private ServiceController<MarginalFlashService> controller;
    private MarginalFlashService service;

    @Before
    public void setUp() throws Exception {
        AppConfig.setMarginalFlashEnabled(true);
        AppConfig.setMarginalFlashTimes(3);
        AppConfig.setWechatFlashEnabled(true);
        AppConfig.setQqFlashEnabled(false);
        AppConfig.setMarginalFlashId("t9");
        Bitmap frame = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.MAGENTA);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        frame.compress(Bitmap.CompressFormat.PNG, 100, png);
        for (int i = 1; i <= 2; i++) {
            writeFile(new File(Constants.MARGINAL_FLASH_DIR + "t9/t9/frame_0" + i + ".png"), png.toByteArray());
        }
        controller = Robolectric.buildService(MarginalFlashService.class).create();
        service = controller.get();
    }

    @After
    public void tearDown() {
        controller.destroy();
    }

    public static StatusBarNotification posted(String pkg, int flags) {
        Notification notification = new Notification.Builder(RuntimeEnvironment.getApplication(), "msg").setContentTitle("新消息").build();
        notification.flags |= flags;
        return new StatusBarNotification(pkg, pkg, 1, null, 10123, 0, 0, notification,
                Process.myUserHandle(), System.currentTimeMillis());
    }

    private boolean flashing() {
        return MarginalFlashService.flashDialog != null && MarginalFlashService.flashDialog.isShowing();
    }

    @Test
    public void aWechatMessageFlashesTheBorderForTheSetTimes() {
        service.onNotificationPosted(posted("com.tencent.mm", 0), null);
        assertTrue(flashing());
        assertTrue(service.flashView.isRunning2());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5999));
        assertTrue(flashing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertFalse(flashing());
        assertFalse(service.flashView.isRunning2());
    }

    @Test
    public void onlyClearableMessagesOfTheChosenAppsFlashWhileTheFeatureIsOn() {
        service.onNotificationPosted(posted("com.tencent.mobileqq", 0), null);
        service.onNotificationPosted(posted("com.example.mail", 0), null);
        service.onNotificationPosted(posted("com.tencent.mm", Notification.FLAG_ONGOING_EVENT), null);
        AppConfig.setMarginalFlashEnabled(false);
        service.onNotificationPosted(posted("com.tencent.mm", 0), null);
        assertFalse(flashing());

        AppConfig.setMarginalFlashEnabled(true);
        AppConfig.setQqFlashEnabled(true);
        service.onNotificationPosted(posted("com.tencent.mobileqq", 0), null);
        assertTrue(flashing());
    }
}

package com.velrerel.call.jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.velrerel.call.view.activity.MainActivity;
import com.velrerel.call.view.activity.SplashActivity;

import cn.jpush.android.api.JPushInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.call.core.config.UserManager;
import app.call.core.util.ActivityStack;
import app.shared.core.config.store.AppConfig;

/** Pushes: a custom message updates the unread counts, the badge and the tab's red point; a tap opens the app. */
@RunWith(RobolectricTestRunner.class)
public class JPushReceiverTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        UserManager.getInstance().setFirstLaunch(false);
        // a fresh process: no screens of earlier tests
        ActivityStack.getInstance().finishAll();
    }

    @Test
    public void customMessageStoresCountAndShowsBadgeAndRedPoint() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View redPoint = main.mTabBar.dydTab.redPointView;
        assertEquals(View.GONE, redPoint.getVisibility());
        AppConfig.setType2Count(2);

        push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"type\":8,\"count\":3}");

        assertEquals(3, AppConfig.getType8Count());
        assertTrue(AppConfig.isType8Unread());
        assertEquals(View.VISIBLE, redPoint.getVisibility());
        Intent badge = lastBroadcast("android.intent.action.BADGE_COUNT_UPDATE");
        assertEquals(5, badge.getIntExtra("badge_count", -1));
    }

    @Test
    public void messageWithoutCountChangesNothing() {
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"type\":8}");

        assertEquals(0, AppConfig.getType8Count());
        assertFalse(AppConfig.isType8Unread());
    }

    @Test
    public void tapOpensSplashWhenTheAppIsNotRunningAndMainWhenItIs() {
        String extras = "{\"push_type\":\"5\",\"push_vid\":\"v1001\"}";
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, extras);

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("v1001", opened.getStringExtra("push_vid"));
        assertTrue(JPushReceiver.fromPushNotification);

        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(app).clearNextStartedActivities();
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, extras);

        opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("5", opened.getStringExtra("push_type"));
    }

    private void push(String action, String extra) {
        app.sendBroadcast(new Intent(action).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, extra).putExtra(JPushInterface.EXTRA_MSG_ID, "m1"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent lastBroadcast(String action) {
        Intent found = null;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                found = intent;
            }
        }
        return found;
    }
}

package com.velrerel.call.view.activity;

import static com.velrerel.call.BrowseTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.velrerel.call.data.bean.LoginEntity;

import app.call.core.config.AppConfig;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The opened new-user red packet: its gold, and its button to the task centre. */
@RunWith(RobolectricTestRunner.class)
public class RedPacketsActivityTest {

    @Before
    public void enableClicks() throws Exception {
        SettingsTestSupport.enableClicks();
    }

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Test
    public void openedPacketPaysItsGoldAndLeadsToTheTaskCentre() throws Exception {
        LoginEntity user = SettingsTestSupport.login("13800007013");
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        RedPacketsActivity.startActivity(screen, RedPacketsActivity.PACKETS_OPEN);
        Intent intent = shadowOf(screen).getNextStartedActivity();
        RedPacketsActivity packet = Robolectric.buildActivity(RedPacketsActivity.class, intent).setup().get();
        assertEquals("进入钱包", packet.mTvPacketsBtn.getText().toString());
        assertTrue(waitFor(() -> "获得188金币".equals(ShadowToast.getTextOfLatestToast())));

        packet.mTvPacketsBtn.performClick();
        Intent tasks = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TaskWebViewActivity.class.getName(), tasks.getComponent().getClassName());
        assertTrue(tasks.getStringExtra(TaskWebViewActivity.EXTRA_URL).startsWith(AppConfig.taskUrl + "?token=" + user.getToken()));
        assertTrue(packet.isFinishing());
    }
}

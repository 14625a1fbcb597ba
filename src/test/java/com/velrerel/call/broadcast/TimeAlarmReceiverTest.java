package com.velrerel.call.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.quatatec.ailaidian.R;
import com.velrerel.call.service.TimeAlarmService;
import com.velrerel.call.view.activity.MainActivity;
import com.velrerel.call.view.activity.TransparentWindowActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import app.shared.core.config.store.AppConfig;

/** The re-engagement popups: a two-hour alarm, the reminder rules, the popup leading into the app. */
@RunWith(RobolectricTestRunner.class)
public class TimeAlarmReceiverTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void serviceSetsTwoHourAlarmForTheReceiver() {
        Robolectric.buildService(TimeAlarmService.class).create().startCommand(0, 1);

        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(7200000L, alarm.getIntervalMs());
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(TimeAlarmReceiver.class.getName(), fired.getComponent().getClassName());
    }

    @Test
    public void userWithoutCallShowGetsTheHotVideosPopupThreeTimes() {
        AppConfig.setFirstLaunchTime(System.currentTimeMillis() - 2 * 24 * 3600 * 1000L);

        for (int i = 0; i < 3; i++) {
            new TimeAlarmReceiver().onReceive(app, new Intent());
            Intent popup = shadowOf(app).getNextStartedActivity();
            assertEquals(TransparentWindowActivity.class.getName(), popup.getComponent().getClassName());
            assertEquals(TransparentWindowActivity.TYPE_SETTING, popup.getIntExtra(TransparentWindowActivity.FROM_TYPE_KEY, -1));
            assertEquals(1, popup.getIntExtra(TransparentWindowActivity.FUN_CONTENT_KEY, -1));
        }
        new TimeAlarmReceiver().onReceive(app, new Intent());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void noPopupOnTheFirstDay() {
        AppConfig.setFirstLaunchTime(System.currentTimeMillis());

        new TimeAlarmReceiver().onReceive(app, new Intent());

        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void popupTapOpensMainOnTheHotList() {
        Intent intent = new Intent(app, TransparentWindowActivity.class)
                .putExtra(TransparentWindowActivity.FROM_TYPE_KEY, TransparentWindowActivity.TYPE_SETTING)
                .putExtra(TransparentWindowActivity.FUN_CONTENT_KEY, 1);
        TransparentWindowActivity popup = Robolectric.buildActivity(TransparentWindowActivity.class, intent).setup().get();
        assertEquals("今天最热门的视频你还没看？", ((TextView) popup.findViewById(R.id.tv_title)).getText().toString());

        popup.findViewById(R.id.ll_container).performClick();

        Intent main = shadowOf(popup).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("1", main.getStringExtra("push_type"));
        assertEquals("100", main.getStringExtra("push_video_tab"));
        assertTrue(TransparentWindowActivity.pushOpened);
        assertTrue(popup.isFinishing());
    }
}

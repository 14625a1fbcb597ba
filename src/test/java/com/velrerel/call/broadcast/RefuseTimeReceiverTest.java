package com.velrerel.call.broadcast;

import static com.velrerel.call.CallFixtures.UNKNOWN;
import static com.velrerel.call.CallFixtures.clickRow;
import static com.velrerel.call.CallFixtures.ring;
import static com.velrerel.call.BrowseTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.quatatec.ailaidian.R;
import com.velrerel.call.CallFixtures;
import com.velrerel.call.service.CallShowService;
import com.velrerel.call.view.activity.RemindCallRefuseDialogActivity;
import com.velrerel.call.view.widget.CallVideoPlayView;
import com.velrerel.call.view.widget.dialog.RefuseStrategyDialog;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** Rejecting a call with a strategy from the call-show window: remind me later, or reply by SMS. */
@RunWith(RobolectricTestRunner.class)
public class RefuseTimeReceiverTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        CallFixtures.setUpCallShow();
        app = RuntimeEnvironment.getApplication();
    }

    private static RefuseStrategyDialog openStrategy(int button) {
        CallVideoPlayView view = (CallVideoPlayView) CallShowService.overlayWindow.getContentView();
        view.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (RefuseStrategyDialog) view.getChildAt(view.getChildCount() - 1);
    }

    @Test
    public void remindInAnHourOpensTheCallBackReminderWhenTheAlarmFires() throws Exception {
        ring(UNKNOWN);
        long chosenAt = System.currentTimeMillis();
        clickRow(openStrategy(R.id.btn_notice).recyclerView, 1, R.id.tv_content);

        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        long delay = alarm.getTriggerAtMs() - chosenAt;
        assertTrue(delay >= 3600000 && delay < 3600000 + 5000);
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();

        Intent reminder = shadowOf(app).getNextStartedActivity();
        assertEquals(RemindCallRefuseDialogActivity.class.getName(), reminder.getComponent().getClassName());
        RemindCallRefuseDialogActivity activity = Robolectric.buildActivity(RemindCallRefuseDialogActivity.class, reminder).setup().get();
        assertEquals("1小时前来电被您拒接了", activity.tvContent.getText().toString());
        assertEquals(UNKNOWN, activity.tvName.getText().toString());
        assertTrue(waitFor(() -> "广东深圳 电信".contentEquals(activity.tvArea.getText())));
        // from Android 8 a guard service keeps the reminder in the foreground
        assertEquals(RemindCallRefuseDialogActivity.CallGuardService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());

        activity.btnCallBack.performClick();
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + UNKNOWN, dial.getDataString());
    }

    @Test
    public void smsReplySendsTheChosenTextButLeavesTheCustomOneEmpty() throws Exception {
        ring(UNKNOWN);
        clickRow(openStrategy(R.id.btn_msg).recyclerView, 1, R.id.tv_content);

        Intent sms = shadowOf(app).getNextStartedActivity();
        while (sms != null && !Intent.ACTION_SENDTO.equals(sms.getAction())) {
            sms = shadowOf(app).getNextStartedActivity();
        }
        assertEquals("smsto:" + UNKNOWN, sms.getDataString());
        assertEquals("我正在开车，晚点给您回电话。", sms.getStringExtra("sms_body"));
        // the call was rejected: the window closes a second later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(CallShowService.overlayWindow);

        ring(UNKNOWN);
        clickRow(openStrategy(R.id.btn_msg).recyclerView, 4, R.id.tv_content);
        sms = shadowOf(app).getNextStartedActivity();
        while (sms != null && !Intent.ACTION_SENDTO.equals(sms.getAction())) {
            sms = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(" ", sms.getStringExtra("sms_body"));
    }
}

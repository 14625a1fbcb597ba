package com.velrerel.call.broadcast;

import static com.velrerel.call.CallFixtures.CONTACT;
import static com.velrerel.call.CallFixtures.UNKNOWN;
import static com.velrerel.call.CallFixtures.ring;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.CallLog;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quatatec.ailaidian.R;
import com.velrerel.call.CallFixtures;
import com.velrerel.call.data.db.NamePhoneBean;
import com.velrerel.call.service.PhoneNotificationService;
import com.velrerel.call.view.activity.RemindChangeVideoDialogActivity;
import com.velrerel.call.view.activity.RemindInterceptionDialogActivity;
import com.velrerel.call.view.activity.SplashActivity;
import com.velrerel.call.view.activity.TransparentWindowActivity;

import app.shared.core.config.store.AppConfig;
import shared.call.common.config.GlobalState;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What follows a call: the interception and change-video reminders, and the last-call notification. */
@RunWith(RobolectricTestRunner.class)
public class PhoneStateReceiverTest {
    private static final long DAY = 24 * 3600 * 1000L;
    private Application app;

    @Before
    public void setUp() throws Exception {
        CallFixtures.setUpCallShow();
        app = RuntimeEnvironment.getApplication();
    }

    private void hangUp(String number) {
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
                .setCallState(TelephonyManager.CALL_STATE_IDLE, number);
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next started activity of class cls, or null. */
    private Intent started(Class<?> cls) {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && cls.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    @Test
    public void shortCallFromAStrangerOffersToInterceptItButNotFromAContact() throws Exception {
        ring(UNKNOWN);
        hangUp(UNKNOWN);
        Intent remind = started(RemindInterceptionDialogActivity.class);
        assertEquals(UNKNOWN, remind.getStringExtra("phone"));
        RemindInterceptionDialogActivity dialog = Robolectric.buildActivity(RemindInterceptionDialogActivity.class, remind).setup().get();
        // accepting opens InterceptionActivity through a TaskStackBuilder, which Robolectric does not record
        dialog.btnAccept.performClick();
        assertTrue(dialog.isFinishing());

        NamePhoneBean known = new NamePhoneBean();
        known.setPhoneNum(CONTACT);
        known.save();
        ring(CONTACT);
        hangUp(CONTACT);
        assertNull(started(RemindInterceptionDialogActivity.class));
    }

    @Test
    public void callShowUnchangedForDaysOffersANewOneFromTheApp() throws Exception {
        AppConfig.setLastCallTime(System.currentTimeMillis() - 7 * DAY);
        ring(CONTACT);
        GlobalState.ringingTime -= 60 * 1000; // a long call
        hangUp(CONTACT);

        Intent remind = started(RemindChangeVideoDialogActivity.class);
        RemindChangeVideoDialogActivity dialog = Robolectric.buildActivity(RemindChangeVideoDialogActivity.class, remind).setup().get();
        assertTrue(dialog.mContentView.getText().toString().contains("5天"));
        assertTrue(System.currentTimeMillis() - AppConfig.getLastCallTime() < 5000);
        dialog.mOpenBtn.performClick();
        Intent splash = started(SplashActivity.class);
        assertEquals("1", splash.getStringExtra("push_type"));
        assertEquals("backwindow", splash.getStringExtra("form_type"));
    }

    @Test
    public void theDailyReminderWindowFollowsAnIncomingCallButNotAnOutgoingOne() throws Exception {
        AppConfig.setLastWindowTime(System.currentTimeMillis() - 2 * DAY);
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_OFFHOOK));
        shadowOf(Looper.getMainLooper()).idle();
        hangUp(CONTACT);
        assertNull(started(TransparentWindowActivity.class));

        ring(CONTACT);
        hangUp(CONTACT);
        assertNotNull(started(TransparentWindowActivity.class));
    }

    @Test
    public void lastCallNotificationShowsTheCallAndItsButtonsDialTextAndClose() throws Exception {
        AppConfig.setCallLogEnabled(true);
        long when = System.currentTimeMillis();
        CallFixtures.addCall(UNKNOWN, null, when, CallLog.Calls.MISSED_TYPE);
        hangUp(UNKNOWN);

        Intent start = shadowOf(app).getNextStartedService();
        while (!PhoneNotificationService.class.getName().equals(start.getComponent().getClassName())) {
            start = shadowOf(app).getNextStartedService();
        }
        PhoneNotificationService service = Robolectric.buildService(PhoneNotificationService.class, start).create().startCommand(0, 1).get();
        View shown = service.remoteViews.apply(app, new FrameLayout(app));
        assertEquals(UNKNOWN, ((TextView) shown.findViewById(R.id.tv_calllog_name)).getText().toString());
        assertEquals("未接来电", ((TextView) shown.findViewById(R.id.tv_calllog_state)).getText().toString());
        assertEquals(new SimpleDateFormat("HH:mm").format(new Date(when)),
                ((TextView) shown.findViewById(R.id.tv_calllog_time)).getText().toString());

        app.sendBroadcast(new Intent(PhoneNotificationService.ACTION_CALL_OUT));
        shadowOf(Looper.getMainLooper()).idle();
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + UNKNOWN, dial.getDataString());
        app.sendBroadcast(new Intent(PhoneNotificationService.ACTION_MESSAGE));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("smsto:" + UNKNOWN, shadowOf(app).getNextStartedActivity().getDataString());
        app.sendBroadcast(new Intent(PhoneNotificationService.ACTION_CLOSE));
        shadowOf(Looper.getMainLooper()).idle();
        Intent stopped;
        do {
            stopped = shadowOf(app).getNextStoppedService();
        } while (!PhoneNotificationService.class.getName().equals(stopped.getComponent().getClassName()));
    }
}

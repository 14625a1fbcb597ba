package com.velrerel.call.service;

import static com.velrerel.call.CallFixtures.CONTACT;
import static com.velrerel.call.CallFixtures.CONTACT_NAME;
import static com.velrerel.call.CallFixtures.UNKNOWN;
import static com.velrerel.call.CallFixtures.clickRow;
import static com.velrerel.call.CallFixtures.newCall;
import static com.velrerel.call.BrowseTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telecom.Call;
import android.telecom.CallAudioState;
import android.telecom.TelecomManager;
import android.view.View;
import android.view.WindowManager;

import com.quatatec.ailaidian.R;
import com.velrerel.call.CallFixtures;
import com.velrerel.call.data.bean.BlackListBean;
import com.velrerel.call.data.bean.InterceptionType;
import com.velrerel.call.view.activity.PhoneCallActivity;
import com.velrerel.call.view.widget.BallFloatView;
import com.velrerel.call.view.widget.CallVideoPlayView;

import app.shared.core.config.store.AppConfig;
import lib.app.base.view.floatball.FloatBallManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The app's own in-call screen, as the default dialer: telecom binds PhoneCallService and adds calls. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CallFixtures.NoWallpaper.class)
public class PhoneCallServiceTest {
    private Application app;
    private PhoneCallService service;
    private final List<ActivityController<PhoneCallActivity>> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        CallFixtures.setUpCallShow();
        app = RuntimeEnvironment.getApplication();
        service = Robolectric.buildService(PhoneCallService.class).create().get();
    }

    /** Telecom adds the call; the in-call screen opens with the intent the service sends. */
    private PhoneCallActivity addCall(Call call) {
        service.onCallAdded(call);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(PhoneCallActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<PhoneCallActivity> screen = Robolectric.buildActivity(PhoneCallActivity.class, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    @After
    public void tearDown() {
        // the screens leave EventBus when destroyed
        for (ActivityController<PhoneCallActivity> screen : screens) {
            screen.pause().stop().destroy();
        }
        FloatBallManager.getInstance().removeFloatBall();
    }

    @Test
    public void incomingCallShowsTheContactsVideoIsAnsweredTimedMutedPutOnSpeakerKeyedAndHungUp() throws Exception {
        shadowOf((TelecomManager) app.getSystemService(Context.TELECOM_SERVICE)).setDefaultDialerPackage(app.getPackageName());
        List<String> telecom = new ArrayList<>();
        Call call = newCall(CONTACT, Call.STATE_RINGING, telecom);
        PhoneCallActivity screen = addCall(call);

        assertTrue(waitFor(() -> CONTACT_NAME.contentEquals(screen.callName.getText())
                && screen.tvCallNumber.getText().toString().matches(CONTACT + " +北京 移动")));
        assertEquals("来电", screen.tvCallingTime.getText().toString());
        assertEquals(View.VISIBLE, screen.mAcceptView.getVisibility());

        // the screen starts the call show: its window plays the contact's own video over the screen
        Intent show = shadowOf(app).getNextStartedService();
        assertEquals(CallShowService.class.getName(), show.getComponent().getClassName());
        Robolectric.buildService(CallShowService.class, show).create().startCommand(0, 1);
        assertTrue(CallShowService.overlayWindow.isShowing());
        CallVideoPlayView video = (CallVideoPlayView) CallShowService.overlayWindow.getContentView();
        assertTrue(video.videoPath.endsWith("v1002.mp4"));

        video.mAnswerBtnView.mBtnAccept.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(telecom.contains("answerCall"));
        assertSame(screen.mDialsView, screen.linearLayout.getChildAt(0));
        assertEquals(View.GONE, screen.mAcceptView.getVisibility());
        shadowOf(call).setState(Call.STATE_ACTIVE);
        shadowOf(call).triggerStateChanged(Call.STATE_ACTIVE);
        assertTrue(waitFor(() -> screen.tvCallingTime.getText().toString().startsWith("通话中：00:0")));

        clickRow(screen.mDialsView.recyclerView, 0, R.id.rv_item_button); // 静音
        assertTrue(service.getCallAudioState().isMuted());
        clickRow(screen.mDialsView.recyclerView, 2, R.id.rv_item_button); // 免提
        assertEquals(CallAudioState.ROUTE_SPEAKER, service.getCallAudioState().getRoute());
        clickRow(screen.mDialsView.recyclerView, 1, R.id.rv_item_button); // 拨号键盘
        assertSame(screen.mDialsPad, screen.linearLayout.getChildAt(0));
        clickRow(screen.mDialsPad.recyclerView, 4, 0); // key 5
        assertEquals("5", screen.mDialsPad.tvDialpadNumber.getText().toString());
        assertTrue(telecom.contains("playDtmfTone 5"));
        screen.mDialsPad.btnExitdialpad.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(screen.mDialsView, screen.linearLayout.getChildAt(0));

        screen.mRejectBtn.performClick();
        assertTrue(telecom.contains("disconnectCall"));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(800));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void holdingTheActiveCallKeepsItOnHold() throws Exception {
        List<String> telecom = new ArrayList<>();
        Call call = newCall(CONTACT, Call.STATE_ACTIVE, telecom);
        addCall(call);

        // the call goes on hold (the screen's hold button is disabled; telecom holds it)
        shadowOf(call).setState(Call.STATE_HOLDING);
        shadowOf(call).triggerStateChanged(Call.STATE_HOLDING);
        assertFalse(telecom.contains("unholdCall"));
    }

    @Test
    public void blacklistedAndMarkedCallersOfChosenKindsAreHungUpOthersRing() throws Exception {
        AppConfig.setCallInterceptEnabled(true);
        BlackListBean black = new BlackListBean();
        black.setPhone("13600139999");
        AppConfig.saveLocalBlackList(Collections.singletonList(black));
        AppConfig.setInterceptionOn(true);
        AppConfig.saveInterceptionType(new InterceptionType()); // fraud and harassment

        List<String> blacklisted = new ArrayList<>();
        addCall(newCall("13600139999", Call.STATE_RINGING, blacklisted));
        assertTrue(waitFor(() -> blacklisted.contains("disconnectCall")));

        List<String> fraud = new ArrayList<>();
        addCall(newCall(UNKNOWN, Call.STATE_RINGING, fraud));
        assertTrue(waitFor(() -> fraud.contains("disconnectCall")));

        // marked as insurance ads, a kind not chosen: it keeps ringing
        List<String> ads = new ArrayList<>();
        PhoneCallActivity screen = addCall(newCall("13905711234", Call.STATE_RINGING, ads));
        assertTrue(waitFor(() -> "广告保险 | 86人标记".contentEquals(screen.mCrankCall.getText())));
        assertFalse(ads.contains("disconnectCall"));
    }

    @Test
    public void leavingARunningCallShowsTheFloatBallWhichCountsAndReopensTheScreen() throws Exception {
        Call call = newCall(CONTACT, Call.STATE_ACTIVE, new ArrayList<>());
        addCall(call);
        ActivityController<PhoneCallActivity> screen = screens.get(0);
        shadowOf((TelecomManager) app.getSystemService(Context.TELECOM_SERVICE)).setIsInCall(true);
        ShadowSettings.setCanDrawOverlays(true);

        screen.pause().stop();
        FloatBallManager ball = FloatBallManager.getInstance();
        assertTrue(ball.isFloatBallShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        WindowManager windows = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        BallFloatView view = null;
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews()) {
            if (v instanceof BallFloatView) {
                view = (BallFloatView) v;
            }
        }
        assertEquals("00:01", view.callTimeView.getText().toString());

        view.performClick();
        Intent back = shadowOf(app).getNextStartedActivity();
        assertEquals(PhoneCallActivity.class.getName(), back.getComponent().getClassName());
        screen.restart().resume();
        assertFalse(ball.isFloatBallShowing());
    }
}

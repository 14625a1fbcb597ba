package com.velrerel.call.service;

import static com.velrerel.call.CallFixtures.clickRow;
import static com.velrerel.call.CallFixtures.ring;
import static com.velrerel.call.BrowseTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.quatatec.ailaidian.BaseApp;
import com.quatatec.ailaidian.R;
import com.velrerel.call.CallFixtures;
import com.velrerel.call.data.bean.BlackListBean;
import com.velrerel.call.data.event.EventCallStatue;
import com.velrerel.call.utils.SecurityUtil;
import com.velrerel.call.view.activity.InterceptionActivity;
import com.velrerel.call.view.activity.InterceptionSettingActivity;

import app.call.core.config.Constants;
import app.call.core.net.ApiClient;
import app.shared.core.config.store.AppConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Automatic hang-up when a blacklisted or marked number rings, and the settings that govern it. */
@RunWith(RobolectricTestRunner.class)
public class CallShowServiceBlockingTest {
    /** On the server's blacklist (added in this test). */
    private static final String BLACKLISTED = "13200138801";
    /** Only in the local blacklist kept when the server did not take the number. */
    private static final String LOCAL_ONLY = "13200138802";
    /** Marked "广告保险" in the stub server's data. */
    private static final String AD_MARKED = "13905711234";

    private final List<EventCallStatue> callRequests = new ArrayList<>();

    @Subscribe
    public void onCallRequest(EventCallStatue event) {
        callRequests.add(event);
    }

    @Before
    public void setUp() throws Exception {
        CallFixtures.setUpCallShow();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    private boolean hungUp() {
        return callRequests.size() == 1 && !callRequests.get(0).isAccept();
    }

    /** The phone's call state changes; the running CallShowService hears it. */
    private static void callState(int state, String number) {
        TelephonyManager telephony = (TelephonyManager) BaseApp.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setCallState(state, number);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Ends the ring as the phone does, so the next one starts afresh. */
    private void endCall() {
        callState(TelephonyManager.CALL_STATE_IDLE, null);
        callRequests.clear();
    }

    @Test
    public void blacklistedNumbersAreHungUpWhileTheMasterSwitchIsOn() throws Exception {
        assertEquals(200, ApiClient.getInstance().addBlackList(SecurityUtil.encrypt(BLACKLISTED, Constants.ENCRYPT_KEY),
                "9", "推销").execute().body().getCode());
        BlackListBean local = new BlackListBean();
        local.setPhone(LOCAL_ONLY);
        AppConfig.saveLocalBlackList(Collections.singletonList(local));

        ring(BLACKLISTED);
        assertTrue(waitFor(this::hungUp));
        endCall();
        callState(TelephonyManager.CALL_STATE_RINGING, LOCAL_ONLY);
        assertTrue(waitFor(this::hungUp));
        endCall();

        InterceptionSettingActivity settings = Robolectric.buildActivity(InterceptionSettingActivity.class).setup().get();
        assertTrue(settings.switchBtn.isSelected());
        settings.switchBtn.performClick();
        assertFalse(AppConfig.isCallInterceptEnabled());

        callState(TelephonyManager.CALL_STATE_RINGING, BLACKLISTED);
        assertTrue(callRequests.isEmpty());
    }

    @Test
    public void markedNumberIsHungUpOnlyWhenItsCategoryIsChosen() throws Exception {
        InterceptionActivity interception = Robolectric.buildActivity(InterceptionActivity.class).setup().get();
        interception.switchBtn.performClick();
        // 广告保险 is the fourth row
        clickRow(interception.recyclerView, 3, R.id.rv_item_check);
        assertTrue(AppConfig.getInterceptionType().isAd());

        ring(AD_MARKED);
        assertTrue(waitFor(this::hungUp));
        endCall();

        clickRow(interception.recyclerView, 3, R.id.rv_item_check);
        assertFalse(AppConfig.getInterceptionType().isAd());
        callState(TelephonyManager.CALL_STATE_RINGING, AD_MARKED);
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(callRequests.isEmpty());
    }
}

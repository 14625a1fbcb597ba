package com.velrerel.call.broadcast;

import static com.velrerel.call.CallFixtures.UNKNOWN;
import static com.velrerel.call.CallFixtures.ring;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.quatatec.ailaidian.R;
import com.velrerel.call.CallFixtures;
import com.velrerel.call.data.event.EventCardID;
import com.velrerel.call.service.CallShowService;
import com.velrerel.call.view.widget.CallVideoPlayView;

import shared.call.common.config.GlobalState;
import shared.callshow.app.ui.window.OverlayManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Dual SIM: the slot of the ringing call, and the call window after the other SIM goes idle. */
@RunWith(RobolectricTestRunner.class)
public class PhoneCardReceiverTest {
    private final List<EventCardID> cards = new ArrayList<>();

    @Subscribe
    public void onCard(EventCardID event) {
        cards.add(event);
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

    private static void simState(int slot, String state) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.intent.action.SUBSCRIPTION_PHONE_STATE")
                .putExtra("slot", slot).putExtra("subscription", slot + 1).putExtra("state", state)
                .putExtra("incoming_number", UNKNOWN));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void secondSlotShowsInTheWindowWhichComesBackWhenTheOtherSimGoesIdle() throws Exception {
        simState(1, "RINGING");
        assertEquals(2, GlobalState.simCardId);
        assertEquals(2, cards.get(0).getCardId());

        ring(UNKNOWN);
        CallVideoPlayView view = (CallVideoPlayView) CallShowService.overlayWindow.getContentView();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        assertEquals(View.VISIBLE, view.mIvSim.getVisibility());
        assertEquals(R.drawable.sim_2, shadowOf(view.mIvSim.getDrawable()).getCreatedFromResId());

        // the call on the other SIM ends and takes every call window down
        OverlayManager.getInstance().dismissAll();
        assertFalse(CallShowService.overlayWindow.isShowing());
        simState(0, "IDLE");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(CallShowService.overlayWindow.isShowing());
    }
}

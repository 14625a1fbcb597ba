package com.velrerel.call.view.activity;

import static com.velrerel.call.CallFixtures.UNKNOWN;
import static com.velrerel.call.CallFixtures.ring;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.velrerel.call.CallFixtures;
import com.velrerel.call.service.CallShowService;
import com.velrerel.call.view.widget.CallVideoPlayView;

import app.call.core.config.AppConfig;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The transparent page the call-show window opens to get over the lock screen. */
@RunWith(RobolectricTestRunner.class)
public class TransparentActivityTest {

    @Before
    public void setUp() throws Exception {
        CallFixtures.setUpCallShow();
    }

    private static Intent openedByTheCallWindow() {
        ring(UNKNOWN);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TransparentActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void showsOverTheLockScreenAndClosesByItselfOrOnATouch() throws Exception {
        TransparentActivity page = Robolectric.buildActivity(TransparentActivity.class, openedByTheCallWindow()).setup().get();
        int flags = page.getWindow().getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL) != 0);
        assertTrue(shadowOf(page).getShowWhenLocked());
        assertFalse(page.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        assertTrue(page.isFinishing());

        CallShowService.dismissWindow();
        AppConfig.keepTransparentPage = true;
        try {
            TransparentActivity kept = Robolectric.buildActivity(TransparentActivity.class, openedByTheCallWindow()).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
            assertFalse(kept.isFinishing());
            long now = SystemClock.uptimeMillis();
            kept.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
            assertTrue(kept.isFinishing());
        } finally {
            AppConfig.keepTransparentPage = false;
        }
    }

    @Test
    public void answeringInTheCallWindowClosesIt() throws Exception {
        TransparentActivity page = Robolectric.buildActivity(TransparentActivity.class, openedByTheCallWindow()).setup().get();
        CallVideoPlayView window = (CallVideoPlayView) CallShowService.overlayWindow.getContentView();
        window.mAnswerBtnView.mBtnAccept.performClick();
        assertTrue(page.isFinishing());
    }
}

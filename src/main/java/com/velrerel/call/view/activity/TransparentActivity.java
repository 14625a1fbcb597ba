/*
 * Runs a page that is not dismissed by the user's intent but by any touch or a timer, can wake the
 * screen and show over the lock screen, registers in ActivityStack, and sends an appStart event on
 * each resume. The lock-screen behaviour comes from window flags in onAttachedToWindow below API
 * 27 and from setShowWhenLocked/setTurnScreenOn from API 27. Unless AppConfig.keepTransparentPage
 * is set, a posted task finishes the page shortly after creation.
 */
package com.velrerel.call.view.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.quatatec.ailaidian.BaseApp;
import com.quatatec.ailaidian.R;

import app.call.core.config.AppConfig;
import app.call.core.stats.event.EventTracker;
import app.call.core.util.ActivityStack;
import lib.call.core.utils.ActivityCompatHelper;
import app.call.core.util.Logger;
import app.call.core.util.CommonUtil;

public class TransparentActivity extends AppCompatActivity {

    // Any touch closes this page
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        finish();
        // finish() only requests closing, so the event is still passed to super and its result
        // returned.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Below API 27 the flags are added to the decor view's attached layout params, and only
        // while the screen is locked.
        if (CommonUtil.isScreenLocked() && Build.VERSION.SDK_INT < 27) {
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) getWindow().getDecorView().getLayoutParams();
            params.flags |= (WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                    | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            getWindow().setAttributes(params);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The helper's orientation fix runs before super.onCreate, only on API 26 and only for a
        // translucent or floating page.
        if (Build.VERSION.SDK_INT == 26) {
            if (ActivityCompatHelper.isTranslucentOrFloating(this)) {
                ActivityCompatHelper.fixOrientation(this);
            }
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transparent);
        ActivityStack.getInstance().addActivity(this);
        Logger.debug("1像素activity initView");
        // NOT_TOUCH_MODAL lets outside touches reach windows behind; WATCH_OUTSIDE_TOUCH still
        // delivers an outside event here, which dispatchTouchEvent turns into finish().
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);

        if (Build.VERSION.SDK_INT >= 27) {
            setShowWhenLocked(true);
            setTurnScreenOn(true);
        }

        // Unless the flag keeps it open, the page closes itself shortly after showing
        if (!AppConfig.keepTransparentPage) {
            String model = "MAR-AL00";
            int delayTImeMillis = 800;
            // Example: model MAR-AL00 on API 28 waits 100 ms; every other device waits 800 ms.
            if (model.equals(Build.MODEL) && Build.VERSION.SDK_INT == 28) {
                delayTImeMillis = 100;
            }
            BaseApp.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Closes through ActivityStack, where onCreate registered this page, rather
                    // than calling finish() on this instance.
                    ActivityStack.getInstance().finishActivity(TransparentActivity.class);
                }
            }, delayTImeMillis);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.debug("1像素activity onDestroy");
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.info("1像素activity onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.info("1像素activity onResume");
        // Every resume sends the event, not just the first.
        EventTracker.trackEvent("appStart", "one_piexl", "", "", "");
    }
}

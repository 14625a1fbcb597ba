/*
 * Shows a red-packet popup in one of two modes, chosen by an intent extra. In show mode, tapping
 * the packet image opens the splash screen. In open mode, the button leads to a task web page when
 * the user is logged in, or to login otherwise. initView applies the mode on create and again on
 * onNewIntent. From onCreate to onDestroy the activity subscribes to the default EventBus, so
 * posted strings can close it or, after a login, continue to the task page. The static
 * isClickShowBtn flag records that the last exit came through the packet image; the close buttons,
 * outside touches and the login paths set it back to false.
 */
package com.velrerel.call.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velrerel.call.manager.base.BaseActivity;
import com.quatatec.ailaidian.BaseApp;
import com.quatatec.ailaidian.R;

import app.call.core.config.UserManager;
import app.shared.core.config.store.AppConfig;
import app.call.core.stats.event.EventTracker;
import lib.call.core.utils.ActivityCompatHelper;
import app.call.core.util.CommonUtil;
import app.call.core.util.AppInfoUtil;
import app.call.core.ui.activity.LoginLauncher;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RedPacketsActivity extends FragmentActivity {

    /**
     * Values for the PACKETS_TYPE extra; initView treats any other value as neither mode and
     * leaves the layout's visibility unchanged.
     */
    public static final int PACKETS_SHOW = 0;
    public static final int PACKETS_OPEN = 1;

    public static final String PACKETS_TYPE = "packets_type";
    /**
     * Stays -1 until initView reads the extra; onTouchEvent compares it with PACKETS_OPEN.
     */
    public int type = -1;

    @BindView(R.id.iv_red_packets)
    public ImageView mIvRedPackets;
    @BindView(R.id.iv_close)
    public ImageView mIvClose;
    @BindView(R.id.rl_packets_show)
    public RelativeLayout mRlPacketsShow;
    @BindView(R.id.tv_gold)
    public TextView mTvGold;
    @BindView(R.id.tv_packets_btn)
    public TextView mTvPacketsBtn;
    @BindView(R.id.iv_packets_close)
    public ImageView mIvPacketsClose;
    @BindView(R.id.ll_packets_open)
    public LinearLayout mLLPacketsOpen;

    /**
     * 是否点击了展示按钮
     */
    public static boolean isClickShowBtn = false;

    public static void startActivity(Context context, int type) {
        Intent intent = new Intent(context, RedPacketsActivity.class);
        if (Build.VERSION.SDK_INT < 24) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(PACKETS_TYPE, type);
        context.startActivity(intent);

        // Only show mode logs an impression here, with event value 1; a tap on the packet image
        // logs value 2 in onViewClicked.
        if (type == PACKETS_SHOW) {
            EventTracker.trackEvent("backwindow", String.valueOf(1), "", "", "", "3");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // On API 26 exactly, a translucent or floating window has its orientation handled by the
        // helper before super.onCreate runs.
        if (android.os.Build.VERSION.SDK_INT == Build.VERSION_CODES.O && ActivityCompatHelper.isTranslucentOrFloating(this)) {
            ActivityCompatHelper.fixOrientation(this);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_packets);
        // Binding must follow setContentView so the required views exist, and must come before
        // initView, which uses them.
        ButterKnife.bind(this);

        // The registration lasts until onDestroy, so both subscriber methods receive posted
        // strings for as long as the popup exists.
        if (!isEventBusRegisted(this)) {
            registerEventBus(this);
        }

        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared showing flag in the fully qualified AppConfig class, which is not the
        // AppConfig imported at the top.
        app.call.core.config.AppConfig.redPacketsShowing = false;
        if (isEventBusRegisted(this)) {
            unregisterEventBus(this);
        }
    }

    private void initView() {
        // A missing extra falls back to show mode.
        type = getIntent().getIntExtra(PACKETS_TYPE, PACKETS_SHOW);
        if (type == PACKETS_SHOW) {
            mLLPacketsOpen.setVisibility(View.GONE);
            mRlPacketsShow.setVisibility(View.VISIBLE);

            // Each show stores the current time and increments the stored count; for example, a
            // stored count of 2 becomes 3.
            AppConfig.setRedPacketsShowTime(System.currentTimeMillis());
            int showTimes = AppConfig.getRedPacketsShowCount() + 1;
            AppConfig.setRedPacketsShowCount(showTimes);

        } else if (type == PACKETS_OPEN) {
            mLLPacketsOpen.setVisibility(View.VISIBLE);
            mRlPacketsShow.setVisibility(View.GONE);

            // A logged-in user has the newyeargift task reported complete as soon as the packet
            // opens; a logged-out user gets it reported in onMessageEventBus after login.
            if (UserManager.getInstance().isLogin()) {
                mTvPacketsBtn.setText("进入钱包");

                AppInfoUtil.completeTask("newyeargift", this);

            } else {
                mTvPacketsBtn.setText("登陆领取");
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first, because initView reads the mode through getIntent; without
        // it, a reused instance would keep showing the old mode.
        setIntent(intent);
        initView();
    }

    @OnClick({R.id.iv_red_packets, R.id.iv_close, R.id.tv_packets_btn, R.id.iv_packets_close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_red_packets:
                EventTracker.trackEvent("backwindow", String.valueOf(2), "", "", "", "3");
                isClickShowBtn = true;

                // The splash screen starts in a new task and receives the formRestart extra only
                // when BaseActivity.isStartSplashActivity is set; the popup then closes.
                Intent intentSplash = new Intent(RedPacketsActivity.this, SplashActivity.class);
                intentSplash.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (BaseActivity.isStartSplashActivity) {
                    intentSplash.putExtra("formRestart", true);
                }

                startActivity(intentSplash);

                finish();
                break;

            case R.id.iv_close:
            case R.id.iv_packets_close:
                isClickShowBtn = false;
                finish();
                break;

            case R.id.tv_packets_btn:
                if (UserManager.getInstance().isLogin()) {
                    isClickShowBtn = false;

                    // The task page URL carries the token, version code, device id and a
                    // millisecond timestamp as query parameters; onMessageEventBus builds the same
                    // URL after a login.
                    TaskWebViewActivity.startSelf(BaseApp.getContext(), app.call.core.config.AppConfig.taskUrl + "?token=" + UserManager.getInstance().getToken() + "&verCode=" + AppInfoUtil.getVersionCode() + "&deviceId=" + CommonUtil.getDeviceId() + "&time=" + System.currentTimeMillis(), true);

                    finish();

                } else {
                    // The popup stays open while login runs; a later loginSuccess string posted on
                    // the bus finishes the flow.
                    LoginLauncher.start(RedPacketsActivity.this);
                }
                break;
        }
    }

    public boolean isEventBusRegisted(Object subscriber) {
        return EventBus.getDefault().isRegistered(subscriber);
    }

    public void registerEventBus(Object subscriber) {
        if (!isEventBusRegisted(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String msg) {
        // Both subscriber methods take a String, so EventBus delivers every posted String to each
        // of them; this one closes the popup on either of two messages and leaves isClickShowBtn
        // untouched.
        if (msg.equals("backwindow_show") || msg.equals("remin_change_video")) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventBus(String msg) {
        if (msg.equals("loginSuccess")) {
            isClickShowBtn = false;

            AppInfoUtil.completeTask("newyeargift", this);
            TaskWebViewActivity.startSelf(BaseApp.getContext(), app.call.core.config.AppConfig.taskUrl + "?token=" + UserManager.getInstance().getToken() + "&verCode=" + AppInfoUtil.getVersionCode() + "&deviceId=" + CommonUtil.getDeviceId() + "&time=" + System.currentTimeMillis(), true);
            finish();
        }
    }

    public void unregisterEventBus(Object subscriber) {
        if (isEventBusRegisted(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Outside touches and down presses are both checked, but only open mode is dismissed this
        // way.
        if (MotionEvent.ACTION_OUTSIDE == event.getAction() || event.getAction() == MotionEvent.ACTION_DOWN) {
            float x = event.getX();
            float y = event.getY();

            // In OPEN mode, a touch outside both mLLPacketsOpen and the close icon dismisses the
            // popup.
            if (type == PACKETS_OPEN && !isTouchPointInView(mLLPacketsOpen, x, y) && !isTouchPointInView(mIvPacketsClose, x, y)) {
                isClickShowBtn = false;
                finish();
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    private boolean isTouchPointInView
            (View view, float x, float y) {
        // A null view counts as not touched.
        if (view == null)
            return false;
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        // The bounds are the view's screen position plus its measured size, with every edge
        // inclusive: at left 100 and width 200, an x of 300 still counts as inside.
        int right = left + view.getMeasuredWidth();
        int bottom = top + view.getMeasuredHeight();
        if (y >= top && y <= bottom && x >= left
                && x <= right) {
            return true;
        }
        return false;
    }
}

/*
 * Shows a dialog-style screen that offers to open the interception screen for a phone number. The
 * static startActivity launches it only when PermissionHelper's base check passes and
 * AppConfig.remindDialogDisabled is false; it passes the number as the "phone" extra and sets
 * AppConfig.remindDialogShowing, which onDestroy clears. While open, the screen listens on the
 * default EventBus and closes when the string "backwindow_show" arrives. Accept opens
 * InterceptionActivity with the number, and every button closes the dialog.
 */
package com.velrerel.call.view.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quatatec.ailaidian.R;

import app.call.core.config.AppConfig;
import app.call.core.stats.event.EventTracker;
import lib.call.core.utils.ActivityCompatHelper;
import app.call.core.util.CommonUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.velrerel.accessibility.util.PermissionHelper;

/**
 * 弹窗提醒拦截的Activity
 */
public class RemindInterceptionDialogActivity extends FragmentActivity {

    @BindView(R.id.btn_close)
    public ImageView btnClose;
    @BindView(R.id.btn_accept)
    public TextView btnAccept;
    @BindView(R.id.btn_reject)
    public TextView btnReject;
    /**
     * Read from the "phone" extra in onCreate. It is null when the extra is absent and is passed
     * on unchanged when Accept is tapped.
     */
    public String phoneNum;

    public static void startActivity(Context context, String phoneNum) {
        boolean allowShow = PermissionHelper.getInstance().isCheckBaseGranted(1);

        if (!allowShow) {
            return;
        }

        // Logged before the disabled check, so the request is counted even when no dialog follows.
        EventTracker.trackEvent("backwindow", String.valueOf(0), "", "", "", "2-1");

        if (AppConfig.remindDialogDisabled) {
            return;
        }
        // Set before the launch and reset only in onDestroy, so the flag stays true from this call
        // until the screen is destroyed.
        AppConfig.remindDialogShowing = true;
        Intent intent = new Intent(context, RemindInterceptionDialogActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("phone", phoneNum);
        context.startActivity(intent);
    }

    @Override
    public void finish() {
        super.finish();
        // Zero animation resources remove the closing transition for every finish path, including
        // the one triggered by the bus event.
        overridePendingTransition(0, 0);
    }

    //禁止系统字体大小
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        if (resources != null) {
            Configuration configuration = resources.getConfiguration();
            float scale = 1.0f;
            if (scale != configuration.fontScale) {
                configuration.fontScale = scale;
            }
            // The font scale is forced to 1.0 on every resource lookup, so text sizes ignore the
            // system font-size setting.
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs only on API level 26 and only for translucent or floating windows. It stays before
        // super.onCreate so it acts ahead of the base setup.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && ActivityCompatHelper.isTranslucentOrFloating(this)) {
            ActivityCompatHelper.fixOrientation(this);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interception_dialog);
        // EventBus throws when an object registers twice, so registration is checked first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        EventTracker.trackEvent("backwindow", String.valueOf(1), "", "", "", "2-1");

        // Other subscribers receive this string. This screen also receives String events but
        // reacts only to "backwindow_show", so it ignores its own post.
        EventBus.getDefault().post("remin_change_video");

        phoneNum = getIntent().getStringExtra("phone");
        // Binding must follow setContentView, because the views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppConfig.remindDialogShowing = false;

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String code) {
        if (code.equals("backwindow_show")) {
            finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @OnClick({R.id.btn_close, R.id.btn_accept, R.id.btn_reject})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_close:
                finish();
                break;
            case R.id.btn_accept:
                // Logged before the next screen starts. The finish call that follows removes this
                // dialog.
                EventTracker.trackEvent("backwindow", String.valueOf(2), "", "", "", "2-1");
                InterceptionActivity.startActivity(RemindInterceptionDialogActivity.this, phoneNum);
                finish();
                break;
            case R.id.btn_reject:
                finish();
                break;
            default:
                break;
        }
    }
}

/*
 * Shows a small dialog reminding the user that the call show has not been changed for a while,
 * with a button into the app. startActivity refuses to open it while AppConfig.isBackWindowBlocked
 * is set, and it marks the dialog as showing until onDestroy clears the flag. While open, it
 * listens on EventBus for string messages and closes itself on "backwindow_show". It logs tracking
 * events when it is shown and when the open button is clicked.
 */
package com.velrerel.call.view.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velrerel.call.manager.base.BaseActivity;
import com.quatatec.ailaidian.R;

import app.call.core.config.AppConfig;
import app.call.core.stats.event.EventTracker;
import lib.call.core.utils.ActivityCompatHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RemindChangeVideoDialogActivity extends FragmentActivity {
    /**
     * Set to true when the open button launches the splash screen; this class never resets it.
     */
    public static boolean isClickBackWindow = false;
    @BindView(R.id.btn_close)
    public Button mCloseBtn;
    @BindView(R.id.open_btn)
    public Button mOpenBtn;
    @BindView(R.id.content_view)
    public TextView mContentView;

    public static void startActivity(final Context context) {
        // While blocked, the call returns without starting anything and leaves isBackWindowShowing
        // unchanged.
        if (AppConfig.isBackWindowBlocked) {
            return;
        }
        AppConfig.isBackWindowShowing = true;
        Intent intent = new Intent(context, RemindChangeVideoDialogActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Resets fontScale to 1.0 on every call, so the system font-size setting cannot enlarge the
     * dialog's text.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        if (res != null) {
            Configuration newConfig = res.getConfiguration();
            if (1.0f != newConfig.fontScale) {//非默认值
                newConfig.fontScale = 1.0f;
            }
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }


    public void initParms() {
        // Uses the shared-store AppConfig, a different class from the imported
        // app.call.core.config.AppConfig that holds the window flags.
        app.shared.core.config.store.AppConfig.setLastCallTime(System.currentTimeMillis());
    }

    public void initView() {
        ButterKnife.bind(this);
        // The font tag colours the number yellow, and the br tag splits the sentence onto two
        // lines.
        mContentView.setText(Html.fromHtml("您已经<font color='#FFD126'>5</font>天<br/>没有更换来电秀啦!"));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        WindowManager wm = getWindowManager();
        View view = getWindow().getDecorView();
        Display d = wm.getDefaultDisplay();
        WindowManager.LayoutParams wl = (WindowManager.LayoutParams) view.getLayoutParams();
        // The window width is 68 percent of the display width, truncated to an int; for example, a
        // 1080 px wide display gives 734 px.
        wl.width = (int) (d.getWidth() * 0.68);
        getWindow().setAttributes(wl);
        // A transparent window background with a drawable on the decor view gives the dialog its
        // own background shape.
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        view.setBackgroundResource(R.drawable.bg_cycle_ff161823);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && ActivityCompatHelper.isTranslucentOrFloating(this)) {
            ActivityCompatHelper.fixOrientation(this);
        }
        super.onCreate(savedInstanceState);
        initParms();
        setContentView(R.layout.activity_remind_change_video);
        // Registering before posting means this activity also receives its own
        // "remin_change_video" string, which onMessageEvent ignores.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        EventBus.getDefault().post("remin_change_video");
        initView();
        EventTracker.trackEvent("backwindow", "1", "", "", "", "2-2");
        EventTracker.trackEvent("appStart", "backwindow", "", "", "", "");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the showing flag that startActivity set, whether the dialog was closed by a
        // button or by the EventBus message.
        AppConfig.isBackWindowShowing = false;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String message) {
        // Any string posted on the default bus arrives here, but only "backwindow_show" closes the
        // dialog.
        if (message.equals("backwindow_show")) {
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

    @OnClick({R.id.btn_close, R.id.open_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_close:
                finish();
                break;
            case R.id.open_btn:
                EventTracker.trackEvent("backwindow", "2", "", "", "", "2-2");
                Intent launchIntent = new Intent(this, SplashActivity.class);
                isClickBackWindow = true;
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle bundle = new Bundle();
                bundle.putString("form_type", "backwindow");
                bundle.putString("push_type", "1");
                bundle.putString("push_video_tab", "101");
                // formRestart is added only when BaseActivity.isStartSplashActivity is set; the
                // bundle extras go into the intent either way.
                if (BaseActivity.isStartSplashActivity) {
                    launchIntent.putExtra("formRestart", true);
                }
                launchIntent.putExtras(bundle);
                startActivity(launchIntent);
                finish();
                break;
        }
    }
}

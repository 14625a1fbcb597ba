/*
 * Shows a small popup pinned to the top of the screen with an icon, title and text picked by the
 * launching type, then closes it on a click, on the close icon, or after five seconds. reserved()
 * bumps a reminder counter and starts it with the type and reminder number as extras; onCreate
 * reads them, records show times or counts in AppConfig, and fills the views through showContent.
 * A click reports the reminder number, opens MainActivity or SettingActivity according to the
 * type, and finishes. onDestroy clears isBackWindowShowing in a second AppConfig class,
 * app.call.core.config.
 */
package com.velrerel.call.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.quatatec.ailaidian.BaseApp;
import com.quatatec.ailaidian.R;

import app.shared.core.config.store.AppConfig;
import app.call.core.stats.event.EventTracker;
import app.call.core.util.DensityUtil;
import app.call.core.util.Logger;

import org.greenrobot.eventbus.EventBus;

public class TransparentWindowActivity extends Activity {
    public static final String FROM_TYPE_KEY = "fromType";
    public static final String FUN_CONTENT_KEY = "funContent";
    public static final int TYPE_SET_DEFAULT = 0;
    public static final int TYPE_VIDEO = 1;
    public static final int TYPE_UPDATE = 2;
    public static final int TYPE_SETTING = 3;
    public static final int TYPE_DYD = 4;
    /**
     * Filled from the launching intent in onCreate, -1 when the extra is absent; the click
     * listener reads them later.
     */
    public int fromType;
    public int funContent;
    public ImageView icon;
    public TextView title;
    public TextView content;
    public ImageView closeIcon;
    /**
     * Set true by startMainTab and never cleared here; being static it outlives this instance.
     */
    public static boolean pushOpened;
    public LinearLayout container;

    /**
     * Shows the popup of type fromType (TYPE_*) over whatever is on screen; funContent is the
     * reminder it stands for (1-5, reported with its click). The showings of reminders 1, 2, 3 and
     * 5 are counted: TimeAlarmReceiver stops each after a few.
     */
    public static void reserved(Context context, int fromType, int funContent) {
        // Reminder 4 or any other number changes no counter but still launches the popup.
        switch (funContent) {
            case 1:
                AppConfig.setFirstRemindCount(AppConfig.getFirstRemindCount() + 1);
                break;
            case 2:
                AppConfig.setSecondRemindCount(AppConfig.getSecondRemindCount() + 1);
                break;
            case 3:
                AppConfig.setFourthRemindCount(AppConfig.getFourthRemindCount() + 1);
                break;
            case 5:
                AppConfig.setThirdRemindCount(AppConfig.getThirdRemindCount() + 1);
                break;
            default:
                break;
        }
        Intent intent = new Intent(context, TransparentWindowActivity.class);
        // NEW_TASK lets a non-Activity context, such as a receiver, start this page.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(FROM_TYPE_KEY, fromType);
        intent.putExtra(FUN_CONTENT_KEY, funContent);
        context.startActivity(intent);
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        if (res != null) {
            Configuration config = res.getConfiguration();
            // Forces font scale 1.0 so the system font size cannot enlarge text in the fixed-size
            // popup; updateConfiguration runs on every call, changed or not.
            if (1.0f != config.fontScale) {
                config.fontScale = 1.0f;
            }
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
        return res;
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Window window = getWindow();
        WindowManager.LayoutParams param = window.getAttributes();
        // Zero offset with top and horizontal-centre gravity places the window as a banner at the
        // top.
        param.x = 0;
        param.y = 0;
        param.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        window.setAttributes(param);
        // Records this showing's time and clears the show-back-window flag before any content is
        // chosen.
        AppConfig.setLastWindowTime(System.currentTimeMillis());
        AppConfig.setShowBackWindowFlag(false);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);

        EventTracker.trackEvent("appStart", "backwindow", "", "", "", "");
        final View view = LayoutInflater.from(TransparentWindowActivity.this).inflate(R.layout.activity_transparent_window, null);
        // The view is added at a fixed 328 x 80 dp, converted to pixels for this device's density.
        window.addContentView(view, new LinearLayout.LayoutParams(DensityUtil.dipToPx(this, 328.0F), DensityUtil.dipToPx(this, 80.0F)));
        fromType = getIntent().getIntExtra(FROM_TYPE_KEY, -1);
        funContent = getIntent().getIntExtra(FUN_CONTENT_KEY, -1);
        icon = view.findViewById(R.id.iv_icon);
        title = view.findViewById(R.id.tv_title);
        content = view.findViewById(R.id.tv_content);
        container = view.findViewById(R.id.ll_container);
        // Any default-EventBus subscriber to String events receives this notice.
        EventBus.getDefault().post("backwindow_show");
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: reminder 3 reports action "2" with label "1-3"; a missing extra gives
                // "1--1".
                reportClick(2, funContent);
                // SETTING opens MainActivity with video tab "100" and UPDATE with "101"; DYD,
                // VIDEO and SET_DEFAULT add one to their click counts first; an unknown type opens
                // nothing.
                switch (fromType) {
                    case TYPE_SETTING:
                        openMainTab(TransparentWindowActivity.this, String.valueOf(100));
                        break;
                    case TYPE_DYD:
                        int count = AppConfig.getDydClickCount();
                        AppConfig.setDydClickCount(count + 1);
                        Intent intent = new Intent(TransparentWindowActivity.this, MainActivity.class);
                        intent.putExtra("tab_type", 1);
                        startActivity(intent);
                        break;
                    case TYPE_UPDATE:
                        openMainTab(TransparentWindowActivity.this, String.valueOf(101));
                        break;
                    case TYPE_VIDEO:
                        int clickCount = AppConfig.getVideoClickCount();
                        AppConfig.setVideoClickCount(clickCount + 1);
                        SettingActivity.startActivity(TransparentWindowActivity.this, 0);
                        break;
                    case TYPE_SET_DEFAULT: {
                        int clickCount2 = AppConfig.getSetDefaultClickCount();
                        AppConfig.setSetDefaultClickCount(clickCount2 + 1);
                        MainActivity.startActivity(TransparentWindowActivity.this, 0);
                        break;
                    }
                }
                // Every click ends the popup, whatever the type.
                TransparentWindowActivity.this.finish();
            }
        });
        // The popup closes itself after five seconds
        BaseApp.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                TransparentWindowActivity.this.finish();
            }
        }, 5000L);
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TransparentWindowActivity.this.finish();
            }
        });
        // SET_DEFAULT, VIDEO and DYD store their popup time, SETTING counts its showings, UPDATE
        // records nothing; an unknown type such as -1 leaves the views as inflated.
        switch (fromType) {
            case TYPE_SET_DEFAULT:
                AppConfig.setSetDefaultPopupTime(System.currentTimeMillis());
                showContent(R.drawable.icon_popup_setdefault, "来电有声音无视频？", "替换默认来电应用立即解决！");
                break;
            case TYPE_VIDEO:
                AppConfig.setVideoPopupTime(System.currentTimeMillis());
                showContent(R.drawable.icon_popup_setting, "来电视频时有时无？", "简单一招，告别不稳定！");
                break;
            case TYPE_UPDATE:
                showContent(R.drawable.icon_popup_update, "一大波超炫视频更新", "快来换个喜欢的来电秀！");
                break;
            case TYPE_SETTING:
                int count = AppConfig.getSettingShowCount();
                AppConfig.setSettingShowCount(count + 1);
                showContent(R.drawable.icon_popup_setting, "今天最热门的视频你还没看？", "换个喜欢的来设来电秀吧");
                break;
            case TYPE_DYD:
                AppConfig.setDydPopupTime(System.currentTimeMillis());
                showContent(R.drawable.icon_popup_dyd, "想让你的手机来电更加与众不同吗？", "这些花式玩法一定让你满意！");
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This flag lives in app.call.core.config.AppConfig, not the AppConfig imported above.
        app.call.core.config.AppConfig.isBackWindowShowing = false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Static entry that forwards to the private startMainTab on the given instance.
     */
    public static void openMainTab(TransparentWindowActivity from_type, String s) {
        from_type.startMainTab(s);
    }

    private void startMainTab(String type) {
        pushOpened = true;
        Intent intent = new Intent(TransparentWindowActivity.this, MainActivity.class);
        // NEW_TASK is set only below API 24; from 24 up the intent starts inside this page's task.
        if (Build.VERSION.SDK_INT < 24) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        Bundle bundle = new Bundle();
        // MainActivity receives the source "backwindow", push type "1" and the tab string passed
        // in.
        bundle.putString("form_type", "backwindow");
        bundle.putString("push_type", "1");
        bundle.putString("push_video_tab", type);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public void showContent(int iconId, String title, String text) {
        // A page already closing, for example by an early touch, gets no content.
        if (TransparentWindowActivity.this.isFinishing()) return;
        Logger.debug("ldvideo", title + "\n" + text);
        // -1 means no icon and hides it; an empty title or text hides its view likewise.
        if (iconId != -1) {
            icon.setBackgroundResource(iconId);
        } else {
            icon.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(title)) {
            this.title.setVisibility(View.VISIBLE);
            this.title.setText(title);
        } else {
            this.title.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(text)) {
            this.content.setVisibility(View.VISIBLE);
            this.content.setText(text);
        } else {
            this.content.setVisibility(View.GONE);
        }
    }

    public static void reportClick(int action, int content) {
        // The label joins "1" and the reminder number: content 5 gives "1-5".
        EventTracker.trackEvent("backwindow", String.valueOf(action), "", "", "", "1" + "-" + content);
    }
}

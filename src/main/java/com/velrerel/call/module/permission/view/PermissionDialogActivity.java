/*
 * Shows a dialog-style screen that tells the user, step by step, how to turn on one permission in
 * system settings. onCreate loads the layout, then readIntentExtras picks permissionKey and an
 * HTML tip line, initViews binds the views and an empty step adapter, and updateGuideViews chooses
 * between a single text line, a three-line block and a list of steps by manufacturer and key. It
 * then sets the height and image of the guide animation. This order matters, because
 * updateGuideViews uses the fields that initViews fills. About 800 ms later the activity's own
 * task is moved to the front.
 */
package com.velrerel.call.module.permission.view;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrerel.accessibility.ActionManager;
import com.velrerel.accessibility.PermissionType;
import com.velrerel.accessibility.Utils;
import com.velrerel.accessibility.action.OpenRuleItem;
import com.velrerel.accessibility.util.RomUtils;
import com.velrerel.call.adapter.PermissionTipsAdapter;
import com.velrerel.call.data.bean.AutoPermissionBean;
import com.quatatec.ailaidian.BaseApp;
import com.quatatec.ailaidian.R;

import app.call.common.permission.repair.check.PermissionChecker2;
import lib.call.core.utils.ActivityCompatHelper;
import app.call.core.util.AppInfoUtil;
import app.call.core.util.CommonUtil;
import app.call.core.util.ToastUtil;
import app.call.core.util.image.ImageLoader;
import app.base.core.ui.dialog.tip.CallSetTipDialog;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;
import app.call.core.util.DensityUtil;

public class PermissionDialogActivity extends Activity {

    /**
     * Set from the extras; Bundle.getInt gives 0 when the key is absent, and stays 0 if there are
     * no extras at all.
     */
    public int permissionKey;
    public ImageView closeButton;
    public TextView mainText;
    public RecyclerView recyclerView;
    public PermissionTipsAdapter tipsAdapter;
    /**
     * Inline HTML with a coloured font span, shown through Html.fromHtml.
     */
    public String tipText;
    /**
     * Starts as an empty array so the denied-permission loop adds nothing when the extra is
     * missing.
     */
    public String[] deniedPermissions = new String[]{};
    public GifImageView settingGifView;
    public TextView warnText;

    /**
     * Filled only when the serializable extra is present; otherwise it stays null.
     */
    public List<PermissionType> permissionTypes;
    public List<AutoPermissionBean> autoPermissionBeans;
    public View contentView;


    private void readIntentExtras() {
        // Set before the bundle check, so tipText is never null even when the activity starts
        // without extras.
        tipText = "找到 <font color='#fe2f57'>【" + AppInfoUtil.getAppName() + "】</font> 并开启";
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            permissionKey = bundle.getInt("permissionKey");
            if (permissionKey == PermissionType.TYPE_OVERLAY.getValue()) {//悬浮框
                tipText = "开启 <font color='#fe2f57'>【在其他应用上层显示】</font>";
            } else if (permissionKey == PermissionType.TYPE_MANAGE_WRITE_SETTINGS.getValue()) {//修改系统设置
                tipText = "开启 <font color='#fe2f57'>【允许修改系统设置】</font>";
            } else if (permissionKey == PermissionType.TYPE_NOTIFICATION_LISTENER.getValue()) {//通知栏读取
                tipText = "找到 <font color='#fe2f57'>【" + AppInfoUtil.getAppName() + "】</font> 并开启";
            } else if (permissionKey == PermissionType.TYPE_LOCK_SCREEN_SHOW.getValue()) {//锁屏显示
                tipText = "找到 <font color='#fe2f57'>【" + AppInfoUtil.getAppName() + "】</font> 并关闭";
            } else if (permissionKey == PermissionType.TYPE_SELF_STARTUP.getValue()) {//自启动
                // From Android O the self-startup tip also asks the user to turn off automatic
                // management and then enable three items.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    tipText = "找到 <font color='#fe2f57'>【" + AppInfoUtil.getAppName() + "】</font>，关闭自动管理<br>并开启以下三项";
                } else {
                    tipText = "找到 <font color='#fe2f57'>【" + AppInfoUtil.getAppName() + "】</font> 并开启";
                }
            } else if (1012 == permissionKey) {
                if (Utils.is_meizu()) {
                    tipText = "找到 <font color='#fe2f57'>【无障碍】-【" + AppInfoUtil.getAppName() + "】</font> 并开启";
                } else if (Utils.is_mi()) {
                    if ("V11".equals(RomUtils.getRomVersion())) {
                        tipText = "找到 <font color='#fe2f57'>【更多已下载的服务】-【" + AppInfoUtil.getAppName() + "】</font> 并开启";
                    } else {
                        tipText = "找到 <font color='#fe2f57'>【" + AppInfoUtil.getAppName() + "】</font> 并开启";
                    }
                } else {
                    tipText = "找到 <font color='#fe2f57'>【" + AppInfoUtil.getAppName() + "】</font> 并开启";
                }
            } else {
                tipText = "找到 <font color='#fe2f57'>【" + AppInfoUtil.getAppName() + "】</font> 并开启";
            }

            // The unchecked cast assumes the extra holds a List of PermissionType; any other
            // Serializable would throw ClassCastException when the list's elements are read.
            if (bundle.getSerializable("permissionTypes") != null) {
                permissionTypes = (List<PermissionType>) bundle.getSerializable("permissionTypes");
            }
        }
    }

    @Override
    public Resources getResources() {
        // Forces fontScale to 1.0 on every call, so the system font size setting cannot enlarge
        // this screen's text and break the fixed dialog layout.
        Resources res = super.getResources();
        if (res != null) {
            Configuration config = res.getConfiguration();
            if (1.0f != config.fontScale) {
                config.fontScale = 1.0f;
            }
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
        return res;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // On Android 8.0 a translucent or floating activity with a fixed orientation fails inside
        // super.onCreate, so the helper has to run before that call.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O
                && ActivityCompatHelper.isTranslucentOrFloating(this)) {
            ActivityCompatHelper.fixOrientation(this);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permissions_dialog);
        readIntentExtras();
        initViews();
        updateGuideViews();
        bringTaskToFront();
    }

    public LinearLayout defaultAppSettingView;
    public TextView text1View;
    public TextView text2View;
    public TextView text3View;
    public LinearLayout permissionView3;

    /**
     * Works in layers: a Huawei or non-Huawei branch, then keys 99996 and 99999, which override
     * the visibility and list contents set before them, and finally the guide animation.
     */
    private void updateGuideViews() {

        if (Utils.is_huawei()) {
            String text1 = "";
            String text2 = "";
            String text3 = "找到 <font color='#fe2f57'>【" + AppInfoUtil.getAppName() + "】</font> 并设置";
            // Matches only the exact manufacturer string "HUAWEI" on API 28 and above for
            // self-startup; text3 is cleared, so the third row is hidden further down.
            if (Build.MANUFACTURER.equals("HUAWEI") && Build.VERSION.SDK_INT >= 28 && permissionKey == PermissionType.TYPE_SELF_STARTUP.getValue()) {
                // 隐藏mainTextView
                mainText.setVisibility(View.GONE);
                //显示默认应用设置
                defaultAppSettingView.setVisibility(View.VISIBLE);
                text1 = "找到 <font color='#fe2f57'>【" + AppInfoUtil.getAppName() + "】</font>，关闭自动管理";
                text2 = "开启以下三项";
                text3 = "";

            } else {
                // In the other Huawei cases the lines guide to the default dialer settings, and
                // defaultAppSettingView keeps the visibility the layout gives it.
                text1 = "进入 <font color='#fe2f57'>【默认应用设置】</font>";
                text2 = "进入 <font color='#fe2f57'>【拨号】</font>";
            }
            // 特定华为机型的自启动引导步骤不同
            if (Build.MANUFACTURER.equals("HUAWEI") && Build.DISPLAY.equals("BLN-AL40C00B143") && permissionKey == PermissionType.TYPE_SELF_STARTUP.getValue()) {
                // 隐藏mainTextView
                mainText.setVisibility(View.GONE);
                //显示默认应用设置
                defaultAppSettingView.setVisibility(View.VISIBLE);
                text1 = "进入 <font color='#fe2f57'>【权限】</font>";
                text2 = "点击 <font color='#fe2f57'>【设置单项权限】</font>";
                text3 = "找到 <font color='#fe2f57'>【应用自动启动】</font>，并开启";
            }
            text1View = findViewById(R.id.tv_permission_text1);
            text2View = findViewById(R.id.tv_permission_text2);
            text3View = findViewById(R.id.tv_permission_text3);
            permissionView3 = findViewById(R.id.permission_view3);
            text1View.setText(Html.fromHtml(text1));
            text2View.setText(Html.fromHtml(text2));
            text3View.setText(Html.fromHtml(text3));
            // The third row shows only when text3 is non-empty, for example it is hidden in the
            // API 28 self-startup case.
            if (!TextUtils.isEmpty(text3)) {
                permissionView3.setVisibility(View.VISIBLE);
            } else {
                permissionView3.setVisibility(View.GONE);
            }
            // mainText gets the tip even when it was hidden above.
            mainText.setText(Html.fromHtml(tipText));
        } else {
            // Outside Huawei, steps come from ActionManager's rule for this key; a non-empty
            // guide_text list replaces the single tip line with the step list.
            OpenRuleItem openRuleItem = ActionManager.getOpenRuleItem(permissionKey);
            if (null != openRuleItem && null != openRuleItem.guide_text && openRuleItem.guide_text.size() > 0) {
                tipsAdapter.setNewData(openRuleItem.guide_text);
                mainText.setVisibility(View.GONE);
                defaultAppSettingView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                mainText.setVisibility(View.VISIBLE);
                defaultAppSettingView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                mainText.setText(Html.fromHtml(tipText));
            }

            // The warning is shown only when a rule item exists and the key is write-settings; no
            // path here hides it again.
            if (null != openRuleItem && PermissionType.TYPE_MANAGE_WRITE_SETTINGS.getValue() == permissionKey) {
                warnText.setVisibility(View.VISIBLE);
                warnText.setText("注：开启此权限才能修改系统铃声哦！");
            }
        }
        //透传的权限
        if (99996 == permissionKey) {
            if (getIntent().getStringArrayExtra("deniedPermissions") != null) {
                deniedPermissions = getIntent().getStringArrayExtra("deniedPermissions");
            }

            // The first step always opens the permission screen; its wording depends on Xiaomi or
            // vivo.
            List<String> cusGuideSteps = new ArrayList<>();
            {
                mainText.setVisibility(View.GONE);
                defaultAppSettingView.setVisibility(View.GONE);
                settingGifView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);

                if (Utils.is_xiaomi() || Utils.is_vivo()) {
                    cusGuideSteps.add("进入 <font color='#fe2f57'>【权限】</font>");
                } else {
                    cusGuideSteps.add("进入 <font color='#fe2f57'>【权限管理】</font>");
                }

                // Collects each permission as it is visited, the current one included, so vivo
                // shows its shared phone step only once. For example, with vivo on API 28 and the
                // list CALL_PHONE, READ_PHONE_STATE, the first entry adds the phone step, and the
                // second finds CALL_PHONE already listed and skips it, which leaves two steps in
                // total.
                List<String> calledPermissions = new ArrayList<>();
                if (deniedPermissions != null && deniedPermissions.length > 0) {
                    for (int i = 0; i < deniedPermissions.length; i++) {
                        calledPermissions.add(deniedPermissions[i]);

                        if (TextUtils.equals(Manifest.permission.CALL_PHONE, deniedPermissions[i])) {
                            if (Utils.is_xiaomi()) {
                                cusGuideSteps.add("开启 <font color='#fe2f57'>【直接拨打电话】</font>");
                            } else if (Utils.is_vivo()) {
                                //vivo 电话相关权限只需提示一次
                                if (!calledPermissions.contains(Manifest.permission.READ_CALL_LOG)
                                        && !calledPermissions.contains(Manifest.permission.READ_PHONE_STATE)) {
                                    cusGuideSteps.add("开启 <font color='#fe2f57'>【电话】</font>");
                                }
                            } else {
                                cusGuideSteps.add("开启 <font color='#fe2f57'>【电话-其他电话权限】</font>");
                            }
                        }

                        if (TextUtils.equals(Manifest.permission.READ_CALL_LOG, deniedPermissions[i])) {
                            // The vivo grouping applies to the call log only below API 28; at 28
                            // and above, vivo also gets the separate call-log step.
                            if (Utils.is_vivo() && Build.VERSION.SDK_INT < 28) {
                                if (!calledPermissions.contains(Manifest.permission.CALL_PHONE)
                                        && !calledPermissions.contains(Manifest.permission.READ_PHONE_STATE)) {
                                    cusGuideSteps.add("开启 <font color='#fe2f57'>【电话】</font>");
                                }
                            } else {
                                cusGuideSteps.add("开启 <font color='#fe2f57'>【通话记录】</font>");
                            }
                        }

                        if (TextUtils.equals(Manifest.permission.READ_PHONE_STATE, deniedPermissions[i])) {
                            // Xiaomi gets the same phone-info step on both sides of Android P;
                            // other brands get the device-info item from P onward and the plain
                            // phone item before it.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                if (Utils.is_xiaomi()) {
                                    cusGuideSteps.add("开启 <font color='#fe2f57'>【获取手机信息】</font>");
                                } else {
                                    if (Utils.is_vivo()) {
                                        //vivo 电话相关权限只需提示一次
                                        if (!calledPermissions.contains(Manifest.permission.CALL_PHONE)
                                                && !calledPermissions.contains(Manifest.permission.READ_CALL_LOG)) {
                                            cusGuideSteps.add("开启 <font color='#fe2f57'>【电话】</font>");
                                        }
                                    } else {
                                        cusGuideSteps.add("开启 <font color='#fe2f57'>【电话-设备信息】</font>");
                                    }
                                }
                            } else {
                                if (Utils.is_xiaomi()) {
                                    cusGuideSteps.add("开启 <font color='#fe2f57'>【获取手机信息】</font>");
                                } else if (Utils.is_vivo()) {
                                    //vivo 电话相关权限只需提示一次
                                    if (!calledPermissions.contains(Manifest.permission.CALL_PHONE)
                                            && !calledPermissions.contains(Manifest.permission.READ_CALL_LOG)) {
                                        cusGuideSteps.add("开启 <font color='#fe2f57'>【电话】</font>");
                                    }
                                } else {
                                    cusGuideSteps.add("开启 <font color='#fe2f57'>【电话】</font>");
                                }
                            }
                        }

                        // Each matching entry adds its own line, so denying both storage
                        // permissions gives two identical storage steps.
                        if (TextUtils.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE, deniedPermissions[i])
                                || TextUtils.equals(Manifest.permission.READ_EXTERNAL_STORAGE, deniedPermissions[i])) {
                            cusGuideSteps.add("开启 <font color='#fe2f57'>【存储】</font>");
                        }

                        if (TextUtils.equals(Manifest.permission.READ_CONTACTS, deniedPermissions[i])) {
                            if (Utils.is_vivo()) {
                                cusGuideSteps.add("开启 <font color='#fe2f57'>【联系人】</font>");
                            } else {
                                cusGuideSteps.add("开启 <font color='#fe2f57'>【通讯录】</font>");
                            }
                        }

                        if (TextUtils.equals(Manifest.permission.CAMERA, deniedPermissions[i])) {
                            cusGuideSteps.add("开启 <font color='#fe2f57'>【相机】</font>");
                        }
                    }
                }
            }
            // Replaces whatever list the non-Huawei rule branch had set.
            tipsAdapter.setNewData(cusGuideSteps);

        }

        // Key 99999 guides the user to set the app as the default dialer: Samsung and Meizu get
        // two steps naming their own settings entry, and all others get three.
        if (99999 == permissionKey) {
            //重写UI
            List<String> cusGuideSteps = new ArrayList<>();
            {
                mainText.setVisibility(View.GONE);
                defaultAppSettingView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);

                //三星手机
                if (Utils.is_samsung()) {
                    String text3 = "找到 <font color='#fe2f57'>【" + AppInfoUtil.getAppName() + "】</font> 并设置";
                    cusGuideSteps.add("进入 <font color='#fe2f57'>【通话应用程序】</font>");
                    cusGuideSteps.add(text3);
                } else if (Utils.is_meizu()) {
                    String text3 = "找到 <font color='#fe2f57'>【" + AppInfoUtil.getAppName() + "】</font> 并设置";
                    cusGuideSteps.add("进入 <font color='#fe2f57'>【“电话“应用】</font>");
                    cusGuideSteps.add(text3);
                } else {
                    String text3 = "找到 <font color='#fe2f57'>【" + AppInfoUtil.getAppName() + "】</font> 并设置";
                    cusGuideSteps.add("进入 <font color='#fe2f57'>【默认应用设置】</font>");
                    cusGuideSteps.add("进入 <font color='#fe2f57'>【拨号】</font>");
                    cusGuideSteps.add(text3);
                }
            }
            tipsAdapter.setNewData(cusGuideSteps);

        }


        // The cast assumes the animation view sits in a RelativeLayout. The height is changed in
        // place before the first layout pass, so it takes effect without a new layout request.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) settingGifView.getLayoutParams();
        // vivo and Xiaomi always get the 110 dp standard animation. Otherwise self-startup on
        // Android O and above gets 120 dp on OPPO or 140 dp elsewhere, and every other case gets
        // 110 dp. The image is still loaded when key 99996 has hidden the view.
        if (Utils.is_vivo() || Utils.is_xiaomi()) {
            layoutParams.height = DensityUtil.dipToPx(BaseApp.getContext(), 110.0F);
            ImageLoader.loadImage(this, R.drawable.ld_guide_open_permission, settingGifView);
        } else {
            if (permissionKey == PermissionType.TYPE_SELF_STARTUP.getValue() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (Utils.is_oppo()) {
                    layoutParams.height = DensityUtil.dipToPx(BaseApp.getContext(), 120.0F);
                    ImageLoader.loadImage(this, R.drawable.dialog_permission_oppo_gif, settingGifView);

                } else {
                    layoutParams.height = DensityUtil.dipToPx(BaseApp.getContext(), 140.0F);
                    ImageLoader.loadImage(this, R.drawable.guide_open_selfup_permission, settingGifView);
                }
            } else {
                layoutParams.height = DensityUtil.dipToPx(BaseApp.getContext(), 110.0F);
                ImageLoader.loadImage(this, R.drawable.ld_guide_open_permission, settingGifView);
            }
        }


    }

    private void initViews() {
        closeButton = findViewById(R.id.iv_close);
        settingGifView = findViewById(R.id.iv_permission_settinggif);
        mainText = findViewById(R.id.tv_permission_text);

        defaultAppSettingView = findViewById(R.id.default_app_setting_view);

        recyclerView = findViewById(R.id.recycler_view);
        warnText = findViewById(R.id.warn_text);
        recyclerView.setLayoutManager(new LinearLayoutManager(BaseApp.getContext()));
        // Starts with no data; updateGuideViews supplies the lists later through setNewData.
        tipsAdapter = new PermissionTipsAdapter(null);
        recyclerView.setAdapter(tipsAdapter);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * The delay gives the window time to appear before the reorder. moveTaskToFront needs the
     * REORDER_TASKS permission, and a failure such as a SecurityException is only printed. The
     * posted Runnable holds this activity until it runs.
     */
    private void bringTaskToFront() { // 延时将自己的任务栈拉到前台
        BaseApp.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                    activityManager.moveTaskToFront(getTaskId(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 800);

    }

    private void showChangeCallDialog() {
        // Close shows a failure toast and finishes, Cancel shows the same toast but leaves the
        // screen open, and Confirm asks the system to make this app the default dialer.
        new CallSetTipDialog(this).show(R.drawable.ld_permission_change_call, "建议开启来电页面替换权限\n防止来电秀失效哦", "", "下次再说", "立即开启", new CallSetTipDialog.OnTipClickListener() {
            @Override
            public void onClose() {
                //关闭界面
                ToastUtil.showToast(BaseApp.getContext(), "设置未成功，来电秀可能失效，如果需要可以在【设置-修复工具】里开启哦~");
                finish();
            }

            @Override
            public void onConfirm() {
                PermissionChecker2.requestDefaultDialer(PermissionDialogActivity.this);
            }

            @Override
            public void onCancel() {
                ToastUtil.showToast(BaseApp.getContext(), "设置未成功，来电秀可能失效，如果需要可以在【设置-修复工具】里开启哦~");

            }
        });
    }


    @Override
    public void finish() {
        super.finish();
        // Called after super.finish, so the exit animation is removed both for the close button
        // and for the dialog's close path.
        overridePendingTransition(0, 0);
    }
}

/*
 * Shows a dialog-sized screen listing the permissions the device supports that the checker reports
 * as not yet granted, grouped by category, and guides the user through opening each one. initDate
 * builds the pending queue (checkPermissions), the fixed step list (needOpenPermissions) and the
 * grouped adapter rows. The fix button, and every return to this activity in onResume, drive
 * skipNextPermission: it launches the settings screen for the head of the queue along with a step
 * tip or a helper dialog, then drops that head. The flags isSkip, isOnStop, isSkipToAnswer and
 * isSecondCheck carry state across these trips out to settings. Every finish reports closeType to
 * the caller in the result intent.
 */
package com.velrerel.call.view.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.gyf.immersionbar.ImmersionBar;
import com.velrerel.accessibility.ActionManager;
import com.velrerel.accessibility.PermissionRequestMgr;
import com.velrerel.accessibility.PermissionType;
import com.velrerel.accessibility.Utils;
import com.velrerel.accessibility.check.Checker;
import com.velrerel.accessibility.intent.IntentItem;
import com.velrerel.call.adapter.PermiHandStepAdapterNew;
import com.velrerel.call.data.bean.AutoPermissionBean;
import com.velrerel.call.data.bean.PermiStepBean;
import com.velrerel.call.data.bean.PermissionTypeBean;
import com.velrerel.call.data.event.EventPermissionFix;
import com.velrerel.call.module.permission.view.PermissionDialogActivity;
import com.velrerel.call.service.AutoFixService;
import com.velrerel.call.service.StepTipService;
import com.velrerel.call.view.widget.DisableRecyclerView;
import com.velrerel.call.view.widget.dialog.PermissionJudgeDialog;
import com.quatatec.ailaidian.BaseApp;
import com.quatatec.ailaidian.R;

import app.shared.core.config.store.AppConfig;
import app.call.core.manager.track.ClickTracker;
import app.call.core.stats.event.EventTracker;
import app.base.core.permission.check.impl.PermissionChecker;
import app.call.core.util.Logger;
import app.call.core.util.PermissionUtil;
import app.call.core.util.ToastUtil;
import app.call.core.util.ViewUtils;
import lib.call.core.utils.ActivityCompatHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.velrerel.accessibility.util.PermissionHelper;

/**
 * 快速修复步骤弹窗
 */
public class PermissionHandStepDialogActivity extends FragmentActivity implements View.OnClickListener {

    public ImmersionBar mImmersionBar;
    public Button mCloseBtn;
    public TextView mTitle;
    public DisableRecyclerView mRecyclerView;
    public Button mFixBtn;

    public PermiHandStepAdapterNew mPermiHandStepAdapterNew;
    /**
     * Set to 1 by the close button and to 2 when initDate finds nothing pending or when only
     * overlay remains and it is already granted; finish() copies it into the result intent.
     */
    public int closeType;//0默认 1 主动关闭  2 已全部开启
    /**
     * Set whenever this screen sends the user elsewhere and reset in onResume; apart from that it
     * is only logged.
     */
    public boolean isSkip = false;
    /**
     * Set in onPause rather than onStop, so any pause, including a dialog activity opening on top,
     * counts as leaving; onResume uses it to tell a return from the first resume after onCreate.
     */
    public boolean isOnStop = false;
    public List<AutoPermissionBean> list;
    /**
     * Queue of permissions still to launch; skipNextPermission opens index 0 and then removes it,
     * and takeNextPermission peeks at it, so its size shrinks by one per launch.
     */
    public List<PermissionType> checkPermissions;
    /**
     * Unlike checkPermissions it is not consumed, so the step numbers passed to StepTipService
     * stay stable while the queue shrinks.
     */
    public List<PermissionType> needOpenPermissions;//需要弹的小卡权限集合
    public List<PermissionType> permissionTypes;//设备所支持权限的集合
    //是否已弹出答题卡
    public boolean isSkipToAnswer = false;
    public List<PermissionTypeBean> permissionTypeList;
    public Checker checker;
    /**
     * A LinkedHashMap keeps categories in the order they first appear in permissionTypes, so the
     * adapter rows follow the device's permission order.
     */
    public Map<Integer, List<AutoPermissionBean>> permissionMap;
    public boolean shieldBack = false;
    //设备是否支持自启动权限
    public boolean hasStartSelfPermission = false;
    //是否是二次检查
    public boolean isSecondCheck = false;

    /**
     * Rebuilds every list from scratch, so each call re-reads the current grant status; onResume
     * relies on this after the user comes back from settings. mTitle and the adapter must already
     * exist, so initView has to run first.
     */
    private void initDate() {
        list = new ArrayList<>();
        checkPermissions = new ArrayList<>();
        needOpenPermissions = new ArrayList<>();
        permissionTypes = ActionManager.getDeviceSupportPermissionType();
        permissionTypeList = new ArrayList<>();
        checker = new PermissionChecker(BaseApp.getContext());
        permissionMap = new LinkedHashMap<>();

        for (int i = 0; i < permissionTypes.size(); i++) {
            if (PermissionType.TYPE_SELF_STARTUP == permissionTypes.get(i)) {
                hasStartSelfPermission = true;
            }

            // A result of 0 is treated as granted; any other value puts the permission into both
            // queues and into its category group.
            int permission = checker.checkPermission(permissionTypes.get(i).getValue());
            AutoPermissionBean bean = new AutoPermissionBean();
            bean.setType(permissionTypes.get(i).getValue());
            bean.setName(permissionTypes.get(i).getName());
            if (permission != 0) {
                //已经开启的不放到小卡的集合里
                needOpenPermissions.add(permissionTypes.get(i));
                checkPermissions.add(permissionTypes.get(i));
                List<AutoPermissionBean> listAutoPermissionBean;
                // Several permission values can share one getType() category; for example pending
                // A(type 1), B(type 2), C(type 1) give the map {1:[A,C], 2:[B]}, hence two adapter
                // rows and a title saying two steps remain.
                if (permissionMap.containsKey(permissionTypes.get(i).getType())) {
                    listAutoPermissionBean = permissionMap.get(permissionTypes.get(i).getType());
                    if (listAutoPermissionBean == null) {
                        listAutoPermissionBean = new ArrayList<>();
                    }
                    listAutoPermissionBean.add(bean);

                } else {
                    listAutoPermissionBean = new ArrayList<>();
                    listAutoPermissionBean.add(bean);
                }
                // put stores the same list again when the key exists and the new list otherwise,
                // so each category keeps a single list.
                permissionMap.put(permissionTypes.get(i).getType(), listAutoPermissionBean);
            }
        }

        for (int i : permissionMap.keySet()) {
            PermissionTypeBean permissionTypeBean = new PermissionTypeBean();
            permissionTypeBean.setPermissionType(i);
            permissionTypeBean.setList(permissionMap.get(i));
            permissionTypeList.add(permissionTypeBean);
        }

        // With no pending category the screen closes as "all opened"; the return skips the title
        // and adapter update once finishing has started.
        if (permissionTypeList.size() == 0) {
            closeType = 2;
            finishActivity();
            return;
        }

        // The count shown is the number of categories, not of individual permissions.
        mTitle.setText("就差" + permissionTypeList.size() + "步了\n" + "修复问题就可以正常使用啦");
        mPermiHandStepAdapterNew.setNewData(permissionTypeList);
    }

    private void startPermissionCheck() {
    }

    /**
     * Leaves EventBus before finishing; finish() itself writes the closeType result, so every path
     * through here reports the same value.
     */
    private void finishActivity() {
        unregisterEventBus(this);
        Intent intent = new Intent();
        intent.putExtra("closeType", closeType);
        this.setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Launches without requesting a result, so a caller using this helper gets no onActivityResult
     * callback carrying closeType.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, PermissionHandStepDialogActivity.class);
        context.startActivity(intent);
    }

    /**
     * Overridden so the back key, the close button and the "all opened" path all report closeType;
     * overridePendingTransition(0, 0) removes the exit animation.
     */
    @Override
    public void finish() {
        Intent intent = new Intent();
        intent.putExtra("closeType", closeType);
        this.setResult(Activity.RESULT_OK, intent);
        super.finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Resets fontScale to 1.0 on every resource lookup, so the system font size setting does not
     * resize this dialog's text.
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        if (resources != null) {
            Configuration configuration = resources.getConfiguration();
            float fontScale = configuration.fontScale;
            if (1.0f != fontScale) {
                configuration.fontScale = 1.0f;
            }
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            resources.updateConfiguration(configuration, displayMetrics);
        }
        return resources;
    }

    /**
     * Makes the status bar transparent with the given color and light icons, drawing the content
     * without fitting system windows.
     */
    public void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.init();
        mImmersionBar.fitsSystemWindows(false)
                .transparentStatusBar()
                .statusBarColor(R.color.color_ff161823)
                .statusBarDarkFont(false, 0.2f).init();
    }

    /**
     * Registers before the layout is set; the isRegistered guard avoids registering twice, which
     * EventBus would reject.
     */
    public void initParms() {
        registerEventBus(this);
    }

    /**
     * The adapter starts with null data and is filled by initDate through setNewData.
     */
    public void initView() {
        mCloseBtn = (Button) ViewUtils.findView(this, R.id.btn_close);
        mTitle = (TextView) ViewUtils.findView(this, R.id.tv_title);
        mRecyclerView = (DisableRecyclerView) ViewUtils.findView(this, R.id.recycler_view);
        mFixBtn = (Button) ViewUtils.findView(this, R.id.fix_btn);
        mCloseBtn.setOnClickListener(this);
        mFixBtn.setOnClickListener(this);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(BaseApp.getContext()));


        mPermiHandStepAdapterNew = new PermiHandStepAdapterNew(null);
        mRecyclerView.setAdapter(mPermiHandStepAdapterNew);
    }

    /**
     * Sizes the window once it is attached, when the decor view has layout params: width becomes
     * 68% of the display width, for example 1080 px gives (int) 734.4 = 734. The window background
     * is made transparent and the drawable is applied to the decor view instead.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) getWindow().getDecorView().getLayoutParams();
        lp.width = (int) (display.getWidth() * 0.68);
        getWindow().setAttributes(lp);
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        getWindow().getDecorView().setBackgroundResource(R.drawable.bg_cycle_ff161823);

    }


    @Override
    public void onClick(View v) {
        // The fix button starts the next permission step, records that fix was clicked and sends
        // tracking events; the close button finishes with closeType 1.
        switch (v.getId()) {
            case R.id.fix_btn:
                //一键修复按钮点击
                ClickTracker.trackEvent(this, "lead_6_click");

                skipNextPermission();

                AppConfig.setPermissionFixClicked(true);

                EventTracker.trackEvent("click", "permissionIndex", "", "", "", "2");

                // The guide event is sent only while the pending flag is set, and the flag is
                // cleared right after, so each setting of the flag yields one event; guide type 2
                // selects the b labels and any other value the a labels.
                if (AppConfig.isFixGuidePending()) {
                    if (AppConfig.getGuideType() == 2) {
                        EventTracker.trackEvent("click", "guide_b", "", "", "", "b10");
                        ClickTracker.trackEvent("cp_dld_click", "guide_b", "b10");
                    } else {
                        EventTracker.trackEvent("click", "guide", "", "", "", "a10");
                        ClickTracker.trackEvent("cp_dld_click", "guide", "a10");
                    }
                }
                AppConfig.setFixGuidePending(false);

                break;
            case R.id.btn_close:
                //关闭按钮点击
                closeType = 1;
                finishActivity();
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate so the helper can adjust orientation before the platform
        // checks it for a translucent or floating activity on API 26.
        if (Build.VERSION.SDK_INT == 26) {
            // Android 8.0 透明界面的处理
            if (ActivityCompatHelper.isTranslucentOrFloating(this)) {
                ActivityCompatHelper.fixOrientation(this);
            }
        }
        super.onCreate(savedInstanceState);
        // Order matters: EventBus registration, then the layout, then initView to find views, then
        // initDate, which writes into those views.
        initParms();
        setContentView(R.layout.activity_permi_hand_step);
        initView();
        initDate();
    }

    @Override
    public void onDestroy() {
        unregisterEventBus(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed; when AppConfig disables back nothing happens, otherwise
        // the screen finishes with the current closeType (0 unless changed).
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!AppConfig.isBackEnabled()) {
                //屏蔽返回
                return true;
            }
            finishActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        isOnStop = true;
    }

    @Override
    public void onResume() {
        super.onResume();

        Logger.verbose("ldvideo", "isSkip:" + isSkip + ",isOnStop:" + isOnStop);
        // Only a return from another screen does work here; the first resume after onCreate finds
        // isOnStop false.
        if (isOnStop) {
            ToastUtil.dismiss();
            isSkip = false;
            isOnStop = false;
            // When Utils.is_vivo() is true, or on a second check, the list is rebuilt from the
            // current status instead of continuing the queue.
            if (Utils.is_vivo()) {
                //vivo机型
                initDate();
            } else {
                if (isSecondCheck) {
                    initDate();
                } else {

                    // A null result means every queued permission has already been launched once
                    // in this round.
                    PermissionType permissionType = takeNextPermission();
                    if (permissionType == null) {
                        stopService(new Intent(this, StepTipService.class));

                        // The self-startup answer card opens at most once per activity instance,
                        // and only if it was never answered, the device supports self-startup and
                        // it has not been shown here yet.
                        if (!AppConfig.isSelfStartupAnswered() && !isSkipToAnswer && hasStartSelfPermission) {
                            // 弹答题卡
                            Intent intent = new Intent(this, PermissionJudgeDialog.class);
                            intent.putExtra("permissionType", PermissionType.TYPE_SELF_STARTUP.getValue());
                            startActivity(intent);
                            isSkip = true;
                            isSkipToAnswer = true;
                        } else {
                            // Switches to second-check mode and rebuilds the list, so from now on
                            // the fix button and resumes go to RepairToolActivity instead of the
                            // queue.
                            isSecondCheck = true;
                            initDate();
                        }
                    } else {
                        // Returning from one settings screen immediately launches the next queued
                        // permission, chaining the steps without another button press.
                        skipNextPermission();
                    }
                }
            }
            if (Utils.is_vivo()) {
                AutoFixService.dismissDialog();
            }
        }
        // Runs on every resume, including the first, whenever Utils.is_vivo() is true.
        if (Utils.is_vivo()) {
            Logger.debug("devTest", "cancelRequest");
            PermissionRequestMgr.getInstance().cancelRequest();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.verbose("ldvideo", "isSkip:" + isSkip);
    }

    /**
     * Three routes: when Utils.is_vivo() is true, or in second-check mode, the repair tool screen
     * opens; otherwise the head of checkPermissions is launched. Only the first route sets isSkip.
     */
    private void skipNextPermission() {

        if (Utils.is_vivo()) {
            RepairToolActivity.startActivity(this, "修复工具");
            if (AppConfig.isRepairToolGuidePending()) {
                if (AppConfig.getGuideType() == 2) {
                    EventTracker.trackEvent("click", "guide_b", "", "", "", "b11");
                    ClickTracker.trackEvent("cp_dld_click", "guide_b", "b11");
                } else {
                    EventTracker.trackEvent("click", "guide", "", "", "", "a11");
                    ClickTracker.trackEvent("cp_dld_click", "guide", "a11");
                }
                AppConfig.setRepairToolGuidePending(false);
            }
            isSkip = true;
        } else {
            if (isSecondCheck) {
                RepairToolActivity.startActivity(this, "修复工具");
                if (AppConfig.isRepairToolGuidePending()) {
                    if (AppConfig.getGuideType() == 2) {
                        EventTracker.trackEvent("click", "guide_b", "", "", "", "b11");
                        ClickTracker.trackEvent("cp_dld_click", "guide_b", "b11");
                    } else {
                        EventTracker.trackEvent("click", "guide", "", "", "", "a11");
                        ClickTracker.trackEvent("cp_dld_click", "guide", "a11");
                    }
                    AppConfig.setRepairToolGuidePending(false);
                }
            } else {

                // An empty or null queue does nothing.
                if (checkPermissions != null && checkPermissions.size() > 0) {
                    isSkip = true;
                    isSkipToAnswer = false;
                    Intent intent = new Intent();


                    // The helper dialog receives the full supported list plus the key of the
                    // permission being opened.
                    Intent intent_dialog = new Intent(this, PermissionDialogActivity.class);
                    intent_dialog.putExtra("permissionTypes", (Serializable) permissionTypes);
                    intent_dialog.putExtra("permissionKey", checkPermissions.get(0).getValue());
                    IntentItem intentItem = ActionManager.getIntentItemInfo(checkPermissions.get(0));
                    // The empty Intent above is replaced by the settings intent for the queue
                    // head.
                    intent = intentItem.getIntent();

                    intent_dialog.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    // setFlags overwrites any flags already on the settings intent with
                    // NO_HISTORY, so that screen is not kept in the back stack.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

                    if (Utils.is_oppo()) {
                        intent_dialog.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    }

                    if (Utils.is_oppo()) {
                        // Clearing the package lets the system resolve the notification-listener
                        // intent without restricting it to one package.
                        if (checkPermissions.get(0).getValue() == PermissionType.TYPE_NOTIFICATION_LISTENER.getValue()) {
                            intent.setPackage(null);
                        }
                    }

                    if (checkPermissions.get(0).getValue() == PermissionType.TYPE_PHONE_CALL.getValue()) {
                        AppConfig.setPhoneCallRequested(true);
                    }

                    if (checkPermissions.get(0).getValue() == PermissionType.TYPE_LOCK_SCREEN_SHOW.getValue()) {
                        if (Utils.is_meizu()) {
                            AppConfig.setLockScreenShowRequested(true);
                        }
                    }

                    if (Utils.is_huawei()) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            if (checkPermissions.get(0).getValue() == PermissionType.TYPE_SELF_STARTUP.getValue()) {
                                String str = Build.DISPLAY;
                                str = str.replace(Build.PRODUCT + " ", "");
                                if (!TextUtils.isEmpty(str)) {
                                    if (str.contains("(")) {
                                        str = str.substring(0, str.indexOf("("));
                                    }
                                    str = str.replace(".", "");

                                    Logger.info("devtest", "str1:" + str);
                                    int display = 0;
                                    try {
                                        // A string that does not parse leaves display at 0, so the
                                        // default settings intent is kept.
                                        display = Integer.parseInt(str);
                                    } catch (Exception e) {

                                    }
                                    Logger.info("devtest", "display:" + display);
                                    if (display >= 900181) {
                                        intent = new Intent();
                                        intent.setComponent(new ComponentName("com.huawei.systemmanager",
                                                "com.huawei.systemmanager.mainscreen.MainScreenActivity"));
                                    }
                                }
                            }

                        }
                    }

                    try {
                        // The overlay status is read once and used both for the early exit and to
                        // choose the tip route below.
                        int permission = new PermissionChecker(BaseApp.getContext()).checkPermission(PermissionType.TYPE_OVERLAY.getValue());

                        // If overlay is the only permission left and either check shows it
                        // granted, the screen closes as "all opened" instead of opening settings.
                        if (checkPermissions.size() == 1 && checkPermissions.get(0).getValue() == PermissionType.TYPE_OVERLAY.getValue()) {
                            if (permission == 0) {
                                closeType = 2;
                                finishActivity();
                                return;
                            }
                            if (PermissionHelper.canDrawOverlays(BaseApp.getContext())) {
                                closeType = 2;
                                finishActivity();
                                return;
                            }
                        }


                        startActivity(intent);


                        // With overlay access available, the step tip service accompanies the
                        // settings screen; otherwise an activity-based route is used.
                        if ((permission == 0 || PermissionHelper.canDrawOverlays(BaseApp.getContext())) && checkPermissions != null && checkPermissions.size() > 0 && needOpenPermissions != null && needOpenPermissions.size() > 0) {
                            // Builds one step per originally pending permission and marks the
                            // current one; for example needOpenPermissions [A, B, C] with head B
                            // gives steps 1 false, 2 true, 3 false.
                            ArrayList<PermiStepBean> permiStepBeanList = new ArrayList<>();
                            int permissionType = checkPermissions.get(0).getValue();
                            PermiStepBean permiStepBean;
                            for (int i = 0; i < needOpenPermissions.size(); i++) {
                                permiStepBean = new PermiStepBean();
                                permiStepBean.setStep(i + 1);
                                if (permissionType == needOpenPermissions.get(i).getValue()) {
                                    permiStepBean.setStatus(true);
                                } else {
                                    permiStepBean.setStatus(false);
                                }
                                permiStepBeanList.add(permiStepBean);
                            }

                            Intent service = new Intent(this, StepTipService.class);
                            service.putExtra("PermiStepBean", permiStepBeanList);
                            service.putExtra("permissionType", checkPermissions.get(0).getValue());
                            startService(service);
                            if (checkPermissions != null && checkPermissions.size() > 0) {
                                checkPermissions.remove(0);
                            }

                        } else {
                            // Below API 24, unless Utils.is_oppo() is true, the settings intent
                            // from intentItem is started and a toast tip follows after an 800 ms
                            // delay; the queue head is removed only when that delayed task runs.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N && !Utils.is_oppo()) {
                                startActivity(intentItem.getIntent());
                                BaseApp.getMainHandler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (checkPermissions != null && checkPermissions.size() > 0) {
                                            if (Utils.is_huawei()) {
                                                ToastUtil.showHuaweiPermissionTip(BaseApp.getContext(), checkPermissions.get(0).getValue(), 20000);
                                            } else {
                                                ToastUtil.showPermissionTip(BaseApp.getContext(), checkPermissions.get(0).getValue(), 20000);
                                            }
                                            checkPermissions.remove(0);
                                        }
                                    }
                                }, 800);
                            } else {
                                // Otherwise PermissionDialogActivity is started on top of the
                                // settings screen, in a new task.
                                startActivity(intent_dialog);
                                if (checkPermissions != null && checkPermissions.size() > 0) {
                                    checkPermissions.remove(0);
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Any failure while launching still drops the queue head, so the next
                        // resume moves on to the following permission instead of retrying the same
                        // one.
                        Logger.info("devtest", "skipNextPermission:" + e);
                        if (checkPermissions != null && checkPermissions.size() > 0) {
                            checkPermissions.remove(0);
                        }
                    }


                }
            }
        }
    }


    /**
     * These wrappers check registration first, so register and unregister can be called repeatedly
     * from onCreate, finishActivity and onDestroy without EventBus rejecting a duplicate call.
     */
    public boolean isEventBusRegisted(Object subscribe) {
        return EventBus.getDefault().isRegistered(subscribe);
    }

    public void registerEventBus(Object subscribe) {
        if (!isEventBusRegisted(subscribe)) {
            EventBus.getDefault().register(subscribe);
        }
    }

    public void unregisterEventBus(Object subscribe) {
        if (isEventBusRegisted(subscribe)) {
            EventBus.getDefault().unregister(subscribe);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventBus(EventPermissionFix eventPermissionFix) {
    }

    /**
     * Peeks at the queue head without removing it and returns null when the queue is null or
     * empty.
     */
    public PermissionType takeNextPermission() {
        return checkPermissions != null && checkPermissions.size() > 0 ? checkPermissions.get(0) : null;
    }
}

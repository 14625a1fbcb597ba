/*
 * Shows a permission repair screen. It checks each permission type the device supports, plus the
 * default-dialer role on API 24 and up, sorts them into pending and granted lists, and shows them
 * in two RecyclerViews that share one header. Tapping an item opens that permission's settings
 * page, then, depending on device and overlay state, a step-tip service, a delayed toast or
 * PermissionDialogActivity. onResume, onActivityResult and EventPermissionFix events all re-run
 * the check. The result intent carries a closeType that later steps rewrite, and the screen
 * finishes itself with closeType 4 when a result or event shows every item granted, unless it was
 * opened for a reset.
 */
package com.velrerel.call.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velrerel.accessibility.ActionManager;
import com.velrerel.accessibility.CommonAccessibilityService;
import com.velrerel.accessibility.KindType;
import com.velrerel.accessibility.PermissionType;
import com.velrerel.accessibility.Utils;
import com.velrerel.accessibility.check.Checker;
import com.velrerel.accessibility.intent.IntentItem;
import com.velrerel.call.adapter.PermissionFailedAdapter;
import com.velrerel.call.data.bean.AutoPermissionBean;
import com.velrerel.call.data.bean.PermiStepBean;
import com.velrerel.call.data.event.EventPermissionFix;
import com.velrerel.call.manager.base.BaseActivity;
import com.velrerel.call.module.permission.view.PermissionDialogActivity;
import com.velrerel.call.service.AutoFixService;
import com.velrerel.call.service.StepTipService;
import com.velrerel.call.view.widget.dialog.PermissionJudgeDialog;
import com.quatatec.ailaidian.BaseApp;
import com.quatatec.ailaidian.R;

import app.shared.core.config.store.AppConfig;
import app.call.core.manager.track.ClickTracker;
import app.call.core.stats.event.EventTracker;
import com.velrerel.accessibility.AccessibilityUtil;
import app.base.core.permission.check.impl.PermissionChecker;
import app.call.common.permission.repair.check.PermissionChecker2;
import app.call.core.util.CommonUtil;
import app.call.core.util.FontUtils;
import app.call.core.util.Logger;
import app.call.core.util.ToastUtil;
import app.call.core.util.ViewUtils;
import shared.app.core.view.widget.dialog.ConfirmDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 权限修复页面
 */
public class RepairToolActivity extends BaseActivity {


    /**
     * Static flag raised in initParms and lowered in onDestroy, so other code can tell while this
     * screen exists.
     */
    public static boolean isHideAutoServiceView = false;
    public View headView;
    @BindView(R.id.tv_top_bar_title)
    public TextView tvTopBarTitle;
    @BindView(R.id.recycler_view_opened)
    public RecyclerView recyclerViewOpened;

    public TextView tvToBeOpened, tvOpened;
    public LinearLayout llToBeOpened, llOpened;
    public RecyclerView recyclerViewToBeOpened;
    public PermissionFailedAdapter mFailedAdapter;
    public PermissionFailedAdapter mSuccessAdapter;
    /**
     * Permission types the device supports, read once in initParms; getListData builds one item
     * per entry and itemClickEvent passes the list on to PermissionDialogActivity.
     */
    public List<PermissionType> permissionTypes;
    public Checker checker;
    /**
     * Pending items (check result non-zero); getListData clears and refills this list in place,
     * and it is the same object initView handed to mFailedAdapter.
     */
    public List<AutoPermissionBean> permissionTypeFailedList = new ArrayList<>();
    /**
     * Granted items (check result 0), refilled in place the same way and shown by mSuccessAdapter.
     */
    public List<AutoPermissionBean> permissionTypeSuccessList = new ArrayList<>();
    /**
     * Type of the item tapped last; 0 means nothing has been tapped, and initListData skips the
     * recheck in that case.
     */
    public int permissionType = 0;
    /**
     * True after PermissionJudgeDialog is opened, so the next initListData refreshes both adapters
     * and clears it.
     */
    public boolean is_judge_dialog;
    /**
     * Raised just before a settings page is opened; the next initListData consumes it to recheck
     * permissionType.
     */
    public boolean judge_permission;
    @BindView(R.id.btn_close)
    public Button btnClose;
    public ImageView ivPermissionState;
    public TextView tvPermissionState;
    public TextView tvNotOpenAll;
    public TextView tvToBeOpenedYellow;
    /**
     * Raised when the default-dialer request is sent, so the next initListData reports the return
     * once and lowers it.
     */
    public boolean setCallApp = false;
    public Button feedbackBt;
    /**
     * Progress denominator: supported types plus one default-dialer item above API 23, e.g. 5
     * types on API 26 give 6.
     */
    public int totalPermissionSize = 0;

    /**
     * Set by onStop and never cleared in this class, so it means the screen has been hidden at
     * least once.
     */
    public boolean isSkipToAccesslityPage = false;

    /**
     * Lowered while a refresh or event is in progress, and raised again after one second or by the
     * three finish events.
     */
    public boolean isCanFinish = true;
    /**
     * Value returned as "closeType" in the result; starts at 1, becomes 2 in initListData, 3 after
     * finish events, and 4 when everything is granted or only the dialer item is pending.
     */
    public int closeType = 1;
    @BindView(R.id.btn_reject)
    public TextView btnReject;
    public int status = 0;

    public int formType;
    public boolean isClickOneKeyFix = false; //是否点击一键修复

    /**
     * 是否是重新修复
     */
    public boolean isResetOneKeyFix = false;


    /**
     * Adds FLAG_ACTIVITY_NEW_TASK below Android N or when the caller is not a ContextThemeWrapper,
     * since an Activity always is one but application and service contexts are not.
     */
    public static void startActivity(Context context, String title) {
        Intent intent = new Intent(context, RepairToolActivity.class);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N || !(context instanceof ContextThemeWrapper)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    /**
     * Request code 16 lets the caller match the result that carries "closeType".
     */
    public static void startActivityForResult(Activity context, String title) {
        Intent intent = new Intent(context, RepairToolActivity.class);
        intent.putExtra("title", title);
        context.startActivityForResult(intent, 16);
    }

    /**
     * Same as above, but also passes isResetOneKeyFix, which stops the automatic finish once every
     * item is granted.
     */
    public static void startActivityForResult(Activity context, String title, boolean isResetOneKeyFix) {
        Intent intent = new Intent(context, RepairToolActivity.class);
        intent.putExtra("isResetOneKeyFix", isResetOneKeyFix);//是否是重新修复
        intent.putExtra("title", title);
        context.startActivityForResult(intent, 16);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_repairtool;
    }

    @Override
    public void doBusiness(Context mContext) {
        // Pairs with unregisterEventBus in onDestroy; onMessageEventBus gets EventPermissionFix on
        // the main thread only while registered.
        registerEventBus(this);
        // With formType 10 and the first Utils device check passing, the screen jumps straight to
        // accessibility settings and marks one-key fix as clicked, which initListData later reads.
        if (formType == 10) {
            if (Utils.is_vivo()) {
                isClickOneKeyFix = true;
                AccessibilityUtil.startAccessibilityActivity(this);
            }
        }
        // Guide type 2 reports the "guide_b"/"b8" pair and any other type reports "guide"/"a8";
        // the flag is cleared afterwards so a later entry is not counted again.
        if (AppConfig.isGuideEntry()) {
            if (AppConfig.getGuideType() == 2) {
                EventTracker.trackEvent("click", "guide_b", "", "", "", "b8");
                ClickTracker.trackEvent("cp_dld_click", "guide_b", "b8");
            } else {
                EventTracker.trackEvent("click", "guide", "", "", "", "a8");
                ClickTracker.trackEvent("cp_dld_click", "guide", "a8");
            }
        }
        AppConfig.setGuideEntry(false);
    }

    private void finishActivity() {
    }

    @Override
    public void initParms(Bundle parms) {
        // Falls back to the field's current value, false, when the extra is absent.
        isResetOneKeyFix = getIntent().getBooleanExtra("isResetOneKeyFix", isResetOneKeyFix);
        isHideAutoServiceView = true;
        permissionTypes = ActionManager.getDeviceSupportPermissionType();
        // Built on the application context; onMessageEventBus recreates it if it is ever null.
        checker = new PermissionChecker(BaseApp.getContext());
    }

    @Override
    public void initView(View view) {
        // Inflated without a parent because it is attached later as the success adapter's header,
        // so the pending list inside it scrolls together with the granted list.
        headView = LayoutInflater.from(mContext).inflate(R.layout.view_repair_head, null);
        ivPermissionState = ViewUtils.findView(headView, R.id.iv_permission_state);
        tvToBeOpenedYellow = ViewUtils.findView(headView, R.id.tv_to_be_opened_yellow);
        tvPermissionState = ViewUtils.findView(headView, R.id.tv_permission_state);
        feedbackBt = ViewUtils.findView(headView, R.id.go_feedback_btn);
        feedbackBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomWebViewActivity.startActivity(mContext, "http://service.example/cs_feedback.html?" + CommonUtil.getCommonParams(), "留言反馈");
            }
        });
        tvNotOpenAll = ViewUtils.findView(headView, R.id.tv_not_open_all);
        tvToBeOpened = ViewUtils.findView(headView, R.id.tv_to_be_opened);
        llToBeOpened = ViewUtils.findView(headView, R.id.ll_to_be_opened);
        recyclerViewToBeOpened = ViewUtils.findView(headView, R.id.recycler_view_to_be_opened);
        tvOpened = ViewUtils.findView(headView, R.id.tv_opened);
        llOpened = ViewUtils.findView(headView, R.id.ll_opened);
        Bundle bundle = getIntent().getExtras();
        String title = bundle.getString("title");
        tvTopBarTitle.setText(title);
        // Cleared so the first onResume does not open PermissionJudgeDialog before anything was
        // tapped.
        judge_permission = false;
        // Lists must be filled before textChange counts them and before the adapters receive them
        // below.
        getListData();
        textChange();
        recyclerViewToBeOpened.setLayoutManager(new LinearLayoutManager(BaseApp.getContext()));
        recyclerViewOpened.setLayoutManager(new LinearLayoutManager(BaseApp.getContext()));
        // Taps in the pending list call itemClickEvent with isSuccess false, so the lookup
        // searches permissionTypeFailedList.
        mFailedAdapter = new PermissionFailedAdapter(10, isResetOneKeyFix, permissionTypeFailedList, new PermissionFailedAdapter.ItemClickListener() {
            @Override
            public void onClick(int keyType) {
                itemClickEvent(keyType, false);
            }
        });
        recyclerViewToBeOpened.setAdapter(mFailedAdapter);
        mSuccessAdapter = new PermissionFailedAdapter(11, isResetOneKeyFix, permissionTypeSuccessList, new PermissionFailedAdapter.ItemClickListener() {
            @Override
            public void onClick(int keyType) {
                itemClickEvent(keyType, true);
            }
        });
        recyclerViewOpened.setAdapter(mSuccessAdapter);
        mSuccessAdapter.addHeaderView(headView);
        tvToBeOpened.setTypeface(FontUtils.getTypeface(BaseApp.getContext()));
        tvOpened.setTypeface(FontUtils.getTypeface(BaseApp.getContext()));
    }

    /**
     * The two blocks run in order, so the second overrides the first: with 3 granted and 0
     * pending, the header first reads as pending, then switches to the all-set text and the reset
     * button label.
     */
    private void textChange() {
        if (permissionTypeSuccessList.isEmpty()) {
            llOpened.setVisibility(View.GONE);
        } else {
            llOpened.setVisibility(View.VISIBLE);
            llToBeOpened.setVisibility(View.VISIBLE);
            tvToBeOpenedYellow.setVisibility(View.VISIBLE);
            tvNotOpenAll.setVisibility(View.VISIBLE);
            tvNotOpenAll.setText("开启全部权限才能正常使用哦");
            ivPermissionState.setBackground(ContextCompat.getDrawable(this, R.drawable.ld_permission_to_be_opened_icon));
            tvPermissionState.setText("项权限待开启");
        }
        // Also stores the all-opened state in AppConfig, so the flag follows every refresh.
        if (permissionTypeFailedList.isEmpty()) {
            AppConfig.setAllPermissionOpened(true);
            llToBeOpened.setVisibility(View.GONE);
            tvToBeOpenedYellow.setVisibility(View.GONE);
            tvNotOpenAll.setVisibility(View.VISIBLE);
            tvNotOpenAll.setText("如果不能正常使用来电秀，请重设一下吧");
            ivPermissionState.setBackground(ContextCompat.getDrawable(this, R.drawable.ld_permission_to_be_opened_icon));
            tvPermissionState.setText("非常棒！可以使用来电秀啦");

            feedbackBt.setVisibility(View.GONE);
            btnReject.setText("重新一键设置");
        } else {
            feedbackBt.setVisibility(View.GONE);
            AppConfig.setAllPermissionOpened(false);
            llToBeOpened.setVisibility(View.VISIBLE);
        }
        // Counts are written last, so they match the lists after every branch.
        tvToBeOpenedYellow.setText(String.valueOf(permissionTypeFailedList.size()));
        tvToBeOpened.setText(String.valueOf(permissionTypeFailedList.size()));
        tvOpened.setText(String.valueOf(permissionTypeSuccessList.size()));
    }

    /**
     * Rebuilds both lists from a fresh check of every supported type; items default to the
     * self-start icon and text when no branch matches.
     */
    private void getListData() {
        permissionTypeFailedList.clear();
        permissionTypeSuccessList.clear();

        for (int i = 0; i < permissionTypes.size(); i++) {
            String desc = "请开启【自启动】";
            int icon = R.drawable.ld_icon_selfstart;
            if (permissionTypes.get(i).getValue() == PermissionType.TYPE_OVERLAY.getValue()) {
                icon = R.drawable.ld_icon_suspensionwindow;
                desc = "请开启【悬浮窗】";
            } else if (permissionTypes.get(i).getValue() == PermissionType.TYPE_NOTIFICATION_LISTENER.getValue()) {
                icon = R.drawable.ld_icon_notifacationenabled;
                desc = "请允许读取来电通知";
            } else if (permissionTypes.get(i).getValue() == PermissionType.TYPE_ALLOW_NOTIFICATION.getValue()) {
                icon = R.drawable.ld_icon_allow_notification;
                desc = "请开启【通知】";
            } else if (permissionTypes.get(i).getValue() == PermissionType.TYPE_SELF_STARTUP.getValue()) {
                icon = R.drawable.ld_icon_selfstart;
                desc = "请开启【自启动】";
            } else if (permissionTypes.get(i).getValue() == PermissionType.TYPE_MANAGE_WRITE_SETTINGS.getValue()) {
                icon = R.drawable.ld_icon_changesystemset;
                desc = "请开启【允许修改系统设置】";
            } else if (permissionTypes.get(i).getValue() == PermissionType.TYPE_LOCK_SCREEN_SHOW.getValue()) {
                icon = R.drawable.ld_icon_lock_screen_show;
                desc = "请开启【锁屏显示】";
            } else if (permissionTypes.get(i).getValue() == PermissionType.TYPE_BACKGROUND_SHOW.getValue()) {
                icon = R.drawable.ld_icon_background_show;
                desc = "请开启【后台弹出界面】";
            } else if (permissionTypes.get(i).getValue() == PermissionType.TYPE_PHONE_CALL.getValue()) {
                icon = R.drawable.ld_icon_call_phone;
                desc = "请开启【电话】";
            }
            AutoPermissionBean autoPermissionBean = new AutoPermissionBean();
            autoPermissionBean.setIconRes(icon);
            autoPermissionBean.setDesc(desc);
            autoPermissionBean.setType(permissionTypes.get(i).getValue());
            // A check result of 0 counts as granted; anything else goes to the pending list.
            if (checker.checkPermission(permissionTypes.get(i).getValue()) == 0) {
                permissionTypeSuccessList.add(autoPermissionBean);
            } else {
                permissionTypeFailedList.add(autoPermissionBean);
            }
        }
        totalPermissionSize = permissionTypes.size();
        // The default-dialer item exists only above API 23 and is judged by isDefaultDialer rather
        // than by checker; the denominator is raised to match.
        if (Build.VERSION.SDK_INT > 23) {
            totalPermissionSize = totalPermissionSize + 1;
            AutoPermissionBean autoPermissionBean = new AutoPermissionBean();
            autoPermissionBean.setIconRes(R.drawable.ld_icon_call_app);
            autoPermissionBean.setType(KindType.TYPE_DEFAULT_CALL.getValue());
            autoPermissionBean.setName(KindType.TYPE_DEFAULT_CALL.getName());
            autoPermissionBean.setDesc("请将星语通设为默认电话应用");
            if (PermissionChecker2.isDefaultDialer(this)) {
                permissionTypeSuccessList.add(autoPermissionBean);
            } else {
                permissionTypeFailedList.add(autoPermissionBean);
            }
        }
    }

    /**
     * Builds two intents: i opens PermissionDialogActivity and intent opens the settings page from
     * ActionManager for the tapped type. If no item or IntentItem matches, intent stays the blank
     * Intent created here.
     */
    public void itemClickEvent(int keyType, boolean isSuccess) {
        Intent i = new Intent(RepairToolActivity.this, PermissionDialogActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("permissionTypes", (Serializable) permissionTypes);
        Intent intent = new Intent();
        // The dialer item has no settings page; it asks for the role with request code 2001 and
        // skips all the tracking below.
        if (keyType == KindType.TYPE_DEFAULT_CALL.getValue()) {
            PermissionChecker2.requestDefaultDialer(this, 2001);
            setCallApp = true;
        } else {
            // The tapped type is looked up in the list the tap came from; the first match sets
            // permissionType and the "permissionKey" extra.
            if (isSuccess) {
                for (int j = 0; j < permissionTypeSuccessList.size(); j++) {
                    if (keyType == permissionTypeSuccessList.get(j).getType()) {
                        permissionType = permissionTypeSuccessList.get(j).getType();
                        i.putExtra("permissionKey", permissionType);
                        IntentItem intentItem = ActionManager.getIntentItemInfo(PermissionType.valueOf(permissionType));
                        if (intentItem != null) {
                            intent = intentItem.getIntent();
                        }
                        break;
                    }
                }
            } else {
                for (int j = 0; j < permissionTypeFailedList.size(); j++) {
                    if (keyType == permissionTypeFailedList.get(j).getType()) {
                        permissionType = permissionTypeFailedList.get(j).getType();
                        i.putExtra("permissionKey", permissionType);
                        IntentItem intentItem = ActionManager.getIntentItemInfo(PermissionType.valueOf(permissionType));
                        if (intentItem != null) {
                            intent = intentItem.getIntent();
                        }
                        break;
                    }
                }
            }

            try {

                // setFlags replaces rather than adds, so on the listed devices NO_HISTORY is
                // dropped in favour of NEW_TASK plus MULTIPLE_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                if (Utils.is_oppo() || Utils.is_xiaomi() || Utils.is_meizu()) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                }
                // Raised before leaving, so initListData on return rechecks permissionType and may
                // open PermissionJudgeDialog.
                judge_permission = true;
                startActivity(intent);
                // Captures the type at tap time for the delayed toast, since a later tap can
                // overwrite the field before the 800 ms delay ends.
                int temp_permission_type = permissionType;
                Checker checker = new PermissionChecker(BaseApp.getContext());

                // The step tip is used only when the overlay is granted, something is pending, the
                // tap came from the pending list and the Utils.is_mi check fails. Steps count from
                // 1 and mark the tapped one: pending [notification, self-start, dialer] with
                // self-start tapped gives 1 false, 2 true, 3 false.
                if (checker.checkPermission(PermissionType.TYPE_OVERLAY.getValue()) == 0 && permissionTypeFailedList != null && permissionTypeFailedList.size() > 0 && !isSuccess && !Utils.is_mi()) {
                    List<PermiStepBean> permiStepBeans = new ArrayList<>();
                    for (int j = 0; j < permissionTypeFailedList.size(); j++) {
                        PermiStepBean permiStepBean = new PermiStepBean();
                        permiStepBean.setStep(j + 1);
                        if (permissionType == permissionTypeFailedList.get(j).getType()) {
                            permiStepBean.setStatus(true);
                        } else {
                            permiStepBean.setStatus(false);
                        }
                        permiStepBeans.add(permiStepBean);
                    }
                    Intent intent1 = new Intent(RepairToolActivity.this, StepTipService.class);
                    intent1.putExtra("PermiStepBean", (Serializable) permiStepBeans);
                    intent1.putExtra("permissionType", temp_permission_type);
                    startService(intent1);
                } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N && !Utils.is_oppo()) {
                    BaseApp.getMainHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showPermissionTip(BaseApp.getContext(), temp_permission_type, 20000);
                        }
                    }, 800);
                } else {
                    // Otherwise PermissionDialogActivity opens over the settings page, with the
                    // transition animation turned off.
                    startActivity(i);
                    this.overridePendingTransition(0, 0);
                }


            } catch (Exception e) {
                e.printStackTrace();
            }

            // The fix-clicked flag is set on every tap, but the "permissionIndex" event is
            // reported only once thanks to the stored marker.
            AppConfig.setPermissionFixClicked(true);
            if (!AppConfig.isPermissionIndexReported()) {
                EventTracker.trackEvent("click", "permissionIndex", "", "", "", "3");
                AppConfig.markPermissionIndexReported();
            }
        }
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 101 comes from btn_reject on the Utils.is_mi branch; the accessibility service
        // is prepared only if it is already running.
        if (Utils.is_mi() && requestCode == 101) {
            boolean isAccess = AccessibilityUtil.isAccessibilityServiceAlive(this);
            if (isAccess) {
                CommonAccessibilityService.prepareForAutoEnableFunction();
            }
        }
        getListData();
        // Share of granted items, e.g. 5 of 6 gives 0.833 and stays open; only 6 of 6 gives
        // exactly 1. Results for request 2001 from the dialer request also land here.
        float intg = Float.parseFloat(String.valueOf(permissionTypeSuccessList.size())) / Float.parseFloat(String.valueOf(totalPermissionSize));
        // In reset mode the screen stays open even when every item is granted.
        if (intg == 1 && !isResetOneKeyFix) {
            //权限全部开启自动关闭
            Intent intent = new Intent();
            intent.putExtra("closeType", 4);
            setResult(RESULT_OK, intent);
            finish();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lowers the static flag set in initParms.
        isHideAutoServiceView = false;
        unregisterEventBus(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default handling in super.onKeyDown does
        // not run; the screen is left through btn_close.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * When the only pending item is the dialer role and it is still not held, the role is
     * requested again and closeType becomes 4.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventBus(EventPermissionFix event) {
        if (permissionTypeFailedList.size() == 1 && permissionTypeFailedList.get(0).getType() == KindType.TYPE_DEFAULT_CALL.getValue() && !PermissionChecker2.isDefaultDialer(this)) {
            //如果权限待开启只有电话应用
            closeType = 4;
            PermissionChecker2.requestDefaultDialer(this, 2001);
        }
        initListData();
        // Progress drives the button label, e.g. 3 of 4 granted shows "修复中(75.0%)"; at 1 the
        // screen finishes unless in reset mode.
        float progress = Float.parseFloat(String.valueOf(permissionTypeSuccessList.size())) / Float.parseFloat(String.valueOf(totalPermissionSize));
        if (progress == 1) {
            if (!isResetOneKeyFix) {
                Intent intent = new Intent();
                intent.putExtra("closeType", 4);
                setResult(RESULT_OK, intent);
                finish();
            }
            btnReject.setText("重新一键设置");
        } else {
            btnReject.setText("修复中(" + 100 * progress + "%)");
        }
        Logger.debug("进度 " + progress);
        Logger.info("devTest", "event.getType:" + event.getType());
        isCanFinish = false;
        // 99999 ends the fix. On the vivo branch AutoFixService restarts only if the screen was
        // hidden before, and closeType becomes 3 after 2 s; otherwise the dialog is dismissed and
        // closeType becomes 3 at once.
        if (event.getType() == 99999) {
            isCanFinish = true;
            if (Utils.is_vivo()) {
                if (isSkipToAccesslityPage) {
                    Logger.info("devTest", "vivo修复完成后返回时加上悬浮窗");
                    Intent intent = new Intent(RepairToolActivity.this, AutoFixService.class);
                    startService(intent);
                }
                BaseApp.getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        closeType = 3;
                    }
                }, 2 * 1000);
            } else {
                Logger.info("devTest", "关闭悬浮窗");
                AutoFixService.dismissDialog();
                closeType = 3;
            }
        } else if (event.getType() == 99998) {
            isCanFinish = true;
            if (!Utils.is_vivo()) {
                Logger.info("devTest", "开启悬浮窗");
                if (Utils.is_huawei()) {
                    Intent intentSer = new Intent(RepairToolActivity.this, AutoFixService.class);
                    startService(intentSer);
                } else {
                    if (checker == null) {
                        checker = new PermissionChecker(BaseApp.getContext());
                    }
                    // This local status hides the field of the same name; only the overlay result
                    // is logged and tested.
                    int status = checker.checkPermission(PermissionType.TYPE_OVERLAY.getValue());
                    Logger.info("devTest", "悬浮窗status:" + status);
                    if (status == 0) {
                        Intent intentSer = new Intent(RepairToolActivity.this, AutoFixService.class);
                        startService(intentSer);
                    }
                }
                BaseApp.getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        CommonAccessibilityService.startReuqest();
                    }
                }, 1000);
            }
        } else if (event.getType() == 99997) {
            isCanFinish = true;
            if (!Utils.is_vivo()) {
                Logger.info("devTest", "开启悬浮窗");
                if (Utils.is_huawei()) {
                    Intent intentSer = new Intent(RepairToolActivity.this, AutoFixService.class);
                    startService(intentSer);
                } else {
                    if (checker == null) {
                        checker = new PermissionChecker(BaseApp.getContext());
                    }
                    int status = checker.checkPermission(PermissionType.TYPE_OVERLAY.getValue());
                    Logger.info("devTest", "悬浮窗status:" + status);
                    if (status == 0) {
                        Intent intentSer = new Intent(RepairToolActivity.this, AutoFixService.class);
                        startService(intentSer);
                    }
                }
            }
        } else {
            Logger.info("devTest", "EventPermissionFix：" + event.getType() + ",结果:" + event.getStatus());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The step tip belongs only to the time spent in settings, so it is stopped whenever this
        // screen returns.
        stopService(new Intent(RepairToolActivity.this, StepTipService.class));
        initListData();
    }

    /**
     * Refreshes both lists on return and handles the flags set before leaving: the judge recheck,
     * the dialer-return report and the closeType 2 cases.
     */
    private void initListData() {
        if (isClickOneKeyFix && isSkipToAccesslityPage) {
            ToastUtil.dismiss();
        }
        // After a one-key fix and a trip away, closeType becomes 2 on the vivo branch
        // unconditionally; elsewhere only if the accessibility service is not running.
        if (Utils.is_vivo()) {
            if (isClickOneKeyFix && isSkipToAccesslityPage) {
                Logger.debug("devTest", "vivo关闭一键修复界面");
                closeType = 2;
            }
        } else {
            if (isClickOneKeyFix && isSkipToAccesslityPage) {
                if (!AccessibilityUtil.isAccessibilityServiceAlive(this)) {
                    closeType = 2;
                    Logger.debug("devTest", "finishActivity 2");
                }

            }
        }

        // Blocks finishing for one second while the refresh settles; the posted runnable raises
        // the flag again.
        isCanFinish = false;
        //延迟1秒执行
        BaseApp.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isCanFinish = true;
            }
        }, 1000);

        getListData();
        textChange();
        // Consumes the flag set when PermissionJudgeDialog was opened, so the refresh after that
        // dialog closes happens once.
        if (is_judge_dialog) {
            is_judge_dialog = false;
            mFailedAdapter.notifyDataSetChanged();
            mSuccessAdapter.notifyDataSetChanged();
            if (!permissionTypeSuccessList.isEmpty()) {
                llOpened.setVisibility(View.VISIBLE);
            }
            if (PermissionChecker2.isDefaultDialerSupported()) {
                EventTracker.trackStep("3");
            }
        }

        if (judge_permission) {
            ToastUtil.dismiss();
            if (!permissionTypeSuccessList.isEmpty()) {
                llOpened.setVisibility(View.VISIBLE);
            }
            if (PermissionChecker2.isDefaultDialerSupported()) {
                EventTracker.trackStep("3");
            }
            mFailedAdapter.notifyDataSetChanged();
            mSuccessAdapter.notifyDataSetChanged();
            judge_permission = false;
            is_judge_dialog = false;
            // If the last tapped type is still not granted (result not 0), PermissionJudgeDialog
            // opens and is_judge_dialog is set for the next resume.
            if (permissionType != 0) {
                if (checker.checkPermission(permissionType) != 0) {
                    //没开启
                    Intent intent = new Intent(mContext, PermissionJudgeDialog.class);
                    intent.putExtra("permissionType", permissionType);
                    startActivity(intent);
                    is_judge_dialog = true;
                }
            }
        }

        if (setCallApp) {
            setCallApp = false;
            EventTracker.trackDefaultDialerReturn();
        }
        // Both adapters are notified on every refresh, so they show the lists getListData just
        // refilled.
        mFailedAdapter.notifyDataSetChanged();
        mSuccessAdapter.notifyDataSetChanged();
    }

    private void permissionSetSuccess(final int permission) {
    }

    private void permissionSetFailed(int permission) {
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }


    @Override
    public void onStop() {
        super.onStop();
        // Marks that the screen has been hidden, e.g. while accessibility or settings pages are
        // open; initListData and the 99999 handler read it.
        isSkipToAccesslityPage = true;
    }

    @OnClick({R.id.btn_close, R.id.btn_reject})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_close:
                // When the app already holds the dialer role, the screen closes directly and turns
                // the initial closeType 1 into 3; otherwise ConfirmDialog must be accepted first,
                // and closeType is sent unchanged.
                if (PermissionChecker2.isDefaultDialerSupported() && PermissionChecker2.isDefaultDialer(this)) {
                    Intent intent = new Intent();
                    String text = "closetype: " + closeType;
                    if (closeType == 1) {
                        closeType = 3;
                    }
                    intent.putExtra("closeType", closeType);
                    setResult(RESULT_OK, intent);
                    this.finish();
                } else {
                    ConfirmDialog dialog = new ConfirmDialog(this);
                    dialog.setAcceptOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.putExtra("closeType", closeType);
                            setResult(RESULT_OK, intent);
                            RepairToolActivity.this.finish();
                        }
                    });
                    dialog.show();
                }
                break;
            case R.id.btn_reject:
                ClickTracker.trackEvent(mContext, "lead_5_click");
                // The Utils.is_mi branch uses request code 101 so onActivityResult can prepare the
                // accessibility service after the user returns.
                if (Utils.is_mi()) {
                    AccessibilityUtil.startAccessibilityActivityForResult(this, 101);
                }else {
                    AccessibilityUtil.startAccessibilityActivity(this);
                }

                AppConfig.setPermissionFixClicked(true);
                AppConfig.setNeedRepairTip(false);
                break;
            default:
                break;
        }
    }
}

package com.velrerel.call.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.velrerel.accessibility.ActionManager;
import com.velrerel.accessibility.CommonAccessibilityService;
import com.velrerel.accessibility.PermissionType;
import com.velrerel.accessibility.Utils;
import com.velrerel.accessibility.check.Checker;
import com.velrerel.call.adapter.AutoPermissionAdapter;
import com.velrerel.call.data.bean.AutoPermissionBean;
import com.velrerel.call.data.bean.PermissionTypeBean;
import com.velrerel.call.data.event.EventPermissionFix;
import com.velrerel.call.manager.base.BaseActivity;
import com.velrerel.call.service.AutoFixService;
import com.quatatec.ailaidian.BaseApp;
import com.quatatec.ailaidian.R;

import app.shared.core.config.store.AppConfig;
import app.call.core.manager.track.ClickTracker;
import app.call.core.stats.event.EventTracker;
import com.velrerel.accessibility.AccessibilityUtil;
import app.base.core.permission.check.impl.PermissionChecker;
import app.call.common.permission.repair.check.PermissionChecker2;
import app.call.core.util.DensityUtil;
import app.call.core.util.Logger;
import app.call.core.util.ToastUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AutoPermissionActivity extends BaseActivity {

    @BindView(R.id.close_btn)
    public ImageView mCloseBtn;
    @BindView(R.id.fix_anim)
    public LottieAnimationView mFixAnim;
    @BindView(R.id.fix_detail)
    public TextView mFixDetail;
    @BindView(R.id.recyeler_view)
    public RecyclerView mRecyelerView;
    @BindView(R.id.fix_status_btn)
    public Button mFixStatusBtn;

    @BindView(R.id.text_ringtone)
    public LinearLayout textRingtone;
    @BindView(R.id.tv_tip2)
    public TextView tvTip2;
    @BindView(R.id.tv_ringtone_tip)
    public TextView tvRingToneTip;
    @BindView(R.id.tv_progress)
    public TextView mtvProgress;
    @BindView(R.id.rl_tip)
    public RelativeLayout rlTip;

    public int closeType = 1;
    public int status = 0;//0初始化，1正在修复，2修复成功

    public int[] resIds;
    public Checker checker;
    public static List<PermissionType> permissionTypes;
    public Map<Integer, List<AutoPermissionBean>> permissionMap;
    public static List<PermissionTypeBean> permissionTypeList = new ArrayList<>();
    public static List<AutoPermissionBean> permissionBeans = new ArrayList<>();
    public AutoPermissionAdapter autoPermissionAdapter;
    public boolean isClickOneKeyFix = false;
    public boolean isSkipToAccesslityPage = false;

    public String extra = "来电秀";
    public int formType;

    @Override
    public int bindLayout() {
        return R.layout.activity_auto_permission;
    }

    @Override
    public boolean isImmersionBarEnabled() {
        return true;
    }

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, AutoPermissionActivity.class);
        // An Activity is a ContextThemeWrapper. Any other context, such as a service or the
        // application, cannot start an activity without FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof ContextThemeWrapper)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
    public static void startActivity(Context context,int formType) {
        Intent intent = new Intent(context, AutoPermissionActivity.class);
        intent.putExtra("FormType",formType);
        if (!(context instanceof ContextThemeWrapper)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
    }

    @Override
    public void initParms(Bundle parms) {
        String temp = "";
        if (!TextUtils.isEmpty(getIntent().getStringExtra("extra"))) {
            temp = getIntent().getStringExtra("extra");
        }
        if (!TextUtils.isEmpty(temp)) {
            extra = temp;
        }
        // These lists are static and shared across instances. onDestroy sets them to null, so they
        // are rebuilt or cleared here before refilling.
        if (permissionBeans == null) {
            permissionBeans = new ArrayList<>();
        }else {
            permissionBeans.clear();
        }
        if (permissionTypeList == null) {
            permissionTypeList = new ArrayList<>();
        }else {
            permissionTypeList.clear();
        }

        // Defaults to 0 when absent; 10 on vivo opens accessibility settings directly in
        // doBusiness.
        formType = getIntent().getIntExtra("FormType",0);
        resIds = new int[]{
                R.drawable.permission_float,
                R.drawable.permission_phone_notification,
                R.drawable.permission_keep_start,
                R.drawable.permission_modify_setting,
                R.drawable.permission_lock_screen_show,
                R.drawable.permission_call_phone,

        };
        // Builds one bean per supported type with an icon, name, value and current status. It also
        // groups beans by getType() in a LinkedHashMap, so group order follows the first
        // appearance of each group.
        permissionTypes = ActionManager.getDeviceSupportPermissionType();
        checker = new PermissionChecker(BaseApp.getContext());
        permissionMap = new LinkedHashMap<>();
        for (int i = 0; i < permissionTypes.size(); i++) {
            AutoPermissionBean bean = new AutoPermissionBean();
            if (permissionTypes.get(i).getValue() == PermissionType.TYPE_OVERLAY.getValue()) {
                bean.setIconRes(resIds[0]);
            } else if (permissionTypes.get(i).getValue() == PermissionType.TYPE_NOTIFICATION_LISTENER.getValue() ||
                    permissionTypes.get(i).getValue() == PermissionType.TYPE_ALLOW_NOTIFICATION.getValue()) {
                bean.setIconRes(resIds[1]);
            } else if (permissionTypes.get(i).getValue() == PermissionType.TYPE_SELF_STARTUP.getValue()) {
                bean.setIconRes(resIds[2]);
            } else if (permissionTypes.get(i).getValue() == PermissionType.TYPE_MANAGE_WRITE_SETTINGS.getValue()) {
                bean.setIconRes(resIds[3]);
            } else if (permissionTypes.get(i).getValue() == PermissionType.TYPE_LOCK_SCREEN_SHOW.getValue() ||
                    permissionTypes.get(i).getValue() == PermissionType.TYPE_BACKGROUND_SHOW.getValue()) {
                bean.setIconRes(resIds[4]);
            } else if (permissionTypes.get(i).getValue() == PermissionType.TYPE_PHONE_CALL.getValue()) {
                bean.setIconRes(resIds[5]);
            } else {
                bean.setIconRes(resIds[3]);
            }
            bean.setName(permissionTypes.get(i).getName());
            bean.setType(permissionTypes.get(i).getValue());
            getCurrentStatus(bean);
            permissionBeans.add(bean);

            List<AutoPermissionBean> list = null;
            if (permissionMap.containsKey(permissionTypes.get(i).getType())) {
                list = permissionMap.get(permissionTypes.get(i).getType());
                if (list == null) list = new ArrayList<>();
                list.add(bean);
            } else {
                list = new ArrayList<>();
                list.add(bean);
            }
            permissionMap.put(permissionTypes.get(i).getType(), list);
        }
        // One PermissionTypeBean per group; the adapter is built from this list in initView.
        for (int type : permissionMap.keySet()) {
            PermissionTypeBean typeBean = new PermissionTypeBean();
            typeBean.setPermissionType(type);
            typeBean.setList(permissionMap.get(type));
            permissionTypeList.add(typeBean);
        }

        registerEventBus(this);

        // A status query parameter in the launch URI overrides the initial state: 1 shows the
        // fixing screen, 2 closes the page at once.
        Uri uri = getIntent().getData();
        if (uri != null) {
            String s1 = uri.getQueryParameter("status");
            if (s1 != null) {
                status = Integer.valueOf(s1);
            }
        }
        Logger.debug("permissionTypes:"+permissionTypes);
    }

    @Override
    public void initView(View view) {
        mFixDetail.setText("最后一步啦!\n 点击【一键修复】立即使用" + extra);
        if (AppConfig.getGuideType() == 1) {
            textRingtone.setVisibility(View.VISIBLE);
            tvRingToneTip.setText(Html.fromHtml("点击<font color=\"#fe486d\">一键修复</font>音量增强"));
            mFixDetail.setText("完成功能修复");
            tvTip2.setVisibility(View.GONE);
        }

        mRecyelerView.setLayoutManager(new LinearLayoutManager(BaseApp.getContext()));
        autoPermissionAdapter = new AutoPermissionAdapter(permissionTypeList);
        mRecyelerView.setAdapter(autoPermissionAdapter);

        initStatusView();
        // The fix button is hidden when no fix is needed.
        if (PermissionChecker2.isAllGranted()) {
            mFixStatusBtn.setVisibility(View.GONE);
        }else {
            mFixStatusBtn.setVisibility(View.VISIBLE);
        }

        String s = "点击<font color=\"#fe486d\">一键修复</font>"
                + "立即使用"+ extra;
        tvTip2.setText(Html.fromHtml(s));
    }

    @OnClick({R.id.close_btn, R.id.fix_status_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.close_btn:
                finishActivity();
                break;
            case R.id.fix_status_btn:
                rlTip.setVisibility(View.GONE);
                mCloseBtn.setVisibility(View.GONE);
                mFixAnim.setProgress(0);
                mFixAnim.setVisibility(View.VISIBLE);
                ClickTracker.trackEvent(mContext,"lead_5_click");//授权引导页一键修复点击
                isClickOneKeyFix = true;
                String value;
                if (AppConfig.getGuideType() == 1) {
                    value = String.format(Locale.getDefault(), "%d%%\n音量增强中", 0);
                }else {
                    value = String.format(Locale.getDefault(), "%d%%\n自动开启中", 0);
                }
                SpannableString sp = new SpannableString(value);
                // Offsets count from the end of the string and hold only while the number has one
                // digit and the label five characters. For "0%\n音量增强中" (length 8): 3..8 is the
                // label at 12dp, 1..2 the '%' at 24dp, 0..1 the digit at 32dp bold; the newline at
                // 2 gets no size span.
                sp.setSpan(new AbsoluteSizeSpan(DensityUtil.dipToPx(this, 12.0F)), value.length() - 5, value.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                sp.setSpan(new AbsoluteSizeSpan(DensityUtil.dipToPx(this, 24.0F)), value.length() - 7, value.length() - 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                sp.setSpan(new AbsoluteSizeSpan(DensityUtil.dipToPx(this, 32.0F)), 0, value.length() - 7, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                sp.setSpan(new StyleSpan(Typeface.BOLD), 0, value.length() - 7, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                mtvProgress.setText(sp);
                mFixAnim.setVisibility(View.VISIBLE);
                mFixAnim.setAnimation("permission_fix_circle.json");
                mFixAnim.setFrame(1);

                if (Utils.is_mi()) {
                    // On Xiaomi the result is awaited with request code 101, which
                    // onActivityResult checks before preparing the service.
                    AccessibilityUtil.startAccessibilityActivityForResult(this, 101);
                } else {
                    AccessibilityUtil.startAccessibilityActivity(this);
                }
                // From here on, closing reports 2 unless a completion event later sets 3.
                closeType = 2;

                AppConfig.setPermissionFixClicked(true);
                EventTracker.trackEvent("click", "permissionIndex", "", "", "", "1");
                if (AppConfig.shouldTrackGuideFix()) {
                    if (AppConfig.getGuideType() == 2) {
                        EventTracker.trackEvent("click", "guide_b", "", "", "", "b9");
                        ClickTracker.trackEvent("cp_dld_click","guide_b","b9");
                    }else {
                        EventTracker.trackEvent("click", "guide", "", "", "", "a9");
                        ClickTracker.trackEvent("cp_dld_click","guide","a9");
                    }
                }
                // The show flag is cleared after the check whether or not tracking ran.
                AppConfig.setTrackGuideFix(false);
                break;
        }
    }
    /**
     * 初始化状态
     */
    private void initStatusView() {
        if (status == 1) {
            mFixDetail.setText("请耐心等待，误操作可能会打断我哦");
            textRingtone.setVisibility(View.GONE);
            mFixStatusBtn.setClickable(false);
            mFixStatusBtn.setText("正在修复");
            mFixAnim.setVisibility(View.VISIBLE);
            mFixAnim.setAnimation("permission_fix_circle.json");
            mFixAnim.loop(true);
            mFixAnim.playAnimation();
            mCloseBtn.setVisibility(View.GONE);
        } else if (status == 2) {
            closeType = 3;
            Logger.debug("devTest", "finishActivity 3");
            finishActivity();
        } else {
            mFixDetail.setText("请耐心等待，误操作可能会打断我哦");

            if (AppConfig.getGuideType() == 1) {
                textRingtone.setVisibility(View.VISIBLE);
                tvRingToneTip.setText(Html.fromHtml("点击<font color=\"#fe486d\">一键修复</font>音量增强"));
                mFixDetail.setText("完成功能修复");
                tvTip2.setVisibility(View.GONE);
            }

            mFixStatusBtn.setText("一键修复");
            mFixStatusBtn.setClickable(true);
            mCloseBtn.setVisibility(View.VISIBLE);
        }
    }
    /**
     * 获取各类权限的状态
     */
    private void getCurrentStatus(AutoPermissionBean bean) {
        // A checker result of 0 maps to bean status 2; any other result maps to 0.
        int status = checker.checkPermission(bean.getType());
        if (status == 0) {
            bean.setStatus(2);
        } else {
            bean.setStatus(0);
        }
    }

    @Override
    public void doBusiness(Context mContext) {
        if (formType == 10 && Utils.is_vivo()) {
            isClickOneKeyFix = true;
            AccessibilityUtil.startAccessibilityActivity(this);
        }
        // The show event is tracked under guide_b/b8 for guide type 2, otherwise guide/a8; the
        // flag is then cleared whether or not tracking ran.
        if (AppConfig.shouldTrackGuideShow()) {

            if (AppConfig.getGuideType() == 2) {
                EventTracker.trackEvent("click", "guide_b", "", "", "", "b8");
                ClickTracker.trackEvent("cp_dld_click","guide_b","b8");
            }else {
                EventTracker.trackEvent("click", "guide", "", "", "", "a8");
                ClickTracker.trackEvent("cp_dld_click","guide","a8");
            }
        }
        AppConfig.setTrackGuideShow(false);

    }


    @Override
    public void onResume() {
        super.onResume();
        // isSkipToAccesslityPage is set in onStop, so this only fires when returning after the fix
        // button sent us to another page.
        if (isClickOneKeyFix && isSkipToAccesslityPage) {
            ToastUtil.dismiss();
        }
        // On vivo the page always closes on that return; elsewhere it closes only if accessibility
        // is still off. Either way closeType is 2.
        if (Utils.is_vivo()) {
            if (isClickOneKeyFix && isSkipToAccesslityPage) {
                Logger.debug("devTest", "vivo关闭一键修复界面");
                closeType = 2;
                finishActivity();
            }
        } else {
            if (isClickOneKeyFix && isSkipToAccesslityPage && !AccessibilityUtil.isAccessibilityServiceAlive(this)) {
                closeType = 2;
                Logger.debug("devTest", "finishActivity 2");
                finishActivity();
            }
        }
        //恢复后1秒内按返回键不关闭页面
        isCanFinish = false;
        BaseApp.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isCanFinish = true;
            }
        }, 1000);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Any stop counts, including leaving for the accessibility settings opened by the fix
        // button.
        isSkipToAccesslityPage = true;
    }

    @Override
    public void onActivityResult(int requestCode, int i1, Intent data) {
        super.onActivityResult(requestCode, i1, data);
        // The service is prepared only if accessibility was actually enabled while in settings.
        if (Utils.is_mi() && requestCode == 101 && AccessibilityUtil.isAccessibilityServiceAlive(this)) {
            CommonAccessibilityService.prepareForAutoEnableFunction();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.debug("devTest", "AutoPermissionActivity onDestroy()");
        // Clearing the static lists empties the data the adapter was given; initParms recreates
        // them on the next launch.
        if (null != permissionBeans) {
            permissionBeans.clear();
            permissionBeans = null;
        }
        if (null != permissionTypeList) {
            permissionTypeList.clear();
            permissionTypeList = null;
        }
        unregisterEventBus(this);
    }

    public boolean isCanFinish = true;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed; it closes the page only once isCanFinish is true.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Logger.debug("devTest", "finishActivity 1");
            if (isCanFinish) {
                finishActivity();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The result always carries closeType: 1 by default, 2 after the fix button or a return
     * without accessibility, 3 on completion or launch with status 2.
     */
    private void finishActivity() {
        Logger.debug("devTest" ,"AutoPermissionActivity finishActivity");
        // Unregistering here stops further events from reaching a finishing page.
        unregisterEventBus(this);
        Intent intent = new Intent();
        intent.putExtra("closeType", closeType);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventBus(EventPermissionFix event) {
        Logger.info("devTest", "event.getType:" + event.getType());
        // Back is blocked while an event is handled. The special codes below turn it back on, but
        // per-permission results leave it off until the next onResume re-enables it after one
        // second.
        isCanFinish = false;
        // 99999 ends the flow with closeType 3. On vivo, AutoFixService is restarted only when we
        // came back from another page, and finishing waits 2 s; elsewhere the dialog is dismissed
        // and the page finishes at once.
        if (event.getType() == 99999) {
            isCanFinish = true;
            if (Utils.is_vivo()) {
                if (isSkipToAccesslityPage) {
                    Logger.info("devTest", "vivo修复完成后返回时加上悬浮窗");
                    startService(new Intent(this, AutoFixService.class));
                }
                BaseApp.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        closeType = 3;
                        finishActivity();
                    }
                }, 2000);
            } else {
                Logger.info("devTest", "关闭悬浮窗");
                mtvProgress.setText(" ");
                AutoFixService.dismissDialog();
                closeType = 3;
                finishActivity();
            }
            return;
        } else if (event.getType() == 99998) {
            isCanFinish = true;
            if (!Utils.is_vivo()) {
                Logger.info("devTest", "开启悬浮窗");

                if (Utils.is_huawei()) {
                    startService(new Intent(this, AutoFixService.class));
                } else {
                    if (checker == null) {
                        checker = new PermissionChecker(BaseApp.getContext());
                    }
                    int status = checker.checkPermission(PermissionType.TYPE_OVERLAY.getValue());
                    Logger.info("devTest", "悬浮窗status:" + status);
                    if (status == 0) {
                        startService(new Intent(this, AutoFixService.class));
                    }
                }
                BaseApp.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        CommonAccessibilityService.startReuqest();
                    }
                }, 1000);
            }
            return;
        } else if (event.getType() == 99997) {
            isCanFinish = true;
            if (!Utils.is_vivo()) {
                Logger.info("devTest", "开启悬浮窗");

                if (Utils.is_huawei()) {
                    startService(new Intent(this, AutoFixService.class));
                } else {
                    if (checker == null) {
                        checker = new PermissionChecker(BaseApp.getContext());
                    }
                    int status = checker.checkPermission(PermissionType.TYPE_OVERLAY.getValue());
                    Logger.info("devTest", "悬浮窗status:" + status);
                    if (status == 0) {
                        startService(new Intent(this, AutoFixService.class));
                    }
                }
            }

            return;
        }
        Logger.info("devTest", "EventPermissionFix：" + event.getType() + ",结果:" + event.getStatus());
        // Any other type is read as a PermissionType value and marks the matching bean as fixed
        // with the reported status.
        if (null == event || null == permissionTypeList) return;
        for (int i = 0; i < permissionTypeList.size(); i++) {
            if (null == PermissionType.valueOf(event.getType()) || null == PermissionType.valueOf(event.getType()))
                continue;
            if (PermissionType.valueOf(event.getType()).getType() == permissionTypeList.get(i).getPermissionType()) {
                int postSzie = permissionTypeList.get(i).getList().size();
                for (int j = 0; j < postSzie; j++) {

                    if (event.getType() == permissionTypeList.get(i).getList().get(j).getType()) {
                        permissionTypeList.get(i).getList().get(j).setHasFixed(true);
                        permissionTypeList.get(i).getList().get(j).setStatus(event.getStatus());
                        // The adapter's rows are groups, so the whole group row at i is refreshed,
                        // not the single bean.
                        autoPermissionAdapter.notifyItemChanged(i);
                    }
                }
            }
        }
    }

}

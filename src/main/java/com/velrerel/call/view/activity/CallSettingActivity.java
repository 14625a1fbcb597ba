/*
 * Shows the call-show settings screen as a list of switch rows: the call show, the call flashlight
 * and, on Android versions above M, making the app the default dialer. getListData rebuilds the
 * row states from AppConfig, camera permission and default-dialer status each time the screen
 * resumes. Switch changes come back through itemClickEvent, which picks the action by row title.
 * Turning the flash on goes through a camera permission request; a refusal opens
 * PermissionMustDialogActivity, whose result decides whether to retry, give up, or retry once the
 * user returns from system settings. Default-dialer changes go through tip dialogs and system
 * screens, and onActivityResult checks them again under request codes 2000 and 2001.
 */
package com.velrerel.call.view.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.velrerel.call.adapter.CallShowSettingAdapter;
import com.velrerel.call.data.bean.ItemMeBean;
import com.velrerel.call.manager.base.BaseActivity;
import com.velrerel.call.view.widget.DisableRecyclerView;
import com.quatatec.ailaidian.BaseApp;
import com.quatatec.ailaidian.R;

import app.shared.core.config.store.AppConfig;
import app.call.core.stats.event.EventTracker;
import app.call.common.permission.repair.check.PermissionChecker2;
import shared.callshow.app.util.FlashlightManager;
import app.call.core.util.PermissionUtil;
import app.call.core.util.ToastUtil;
import app.call.core.util.DeviceUtil;
import app.base.core.ui.dialog.tip.CallSetTipDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 项目名称 来电秀
 * <p>
 * 类描述  来电秀设置的activity
 * <p>
 */
public class CallSettingActivity extends BaseActivity {
    /**
     * The titles are also the keys that itemClickEvent matches on, so changing a string here
     * without changing the literal there leaves that switch doing nothing; initParms replaces this
     * array with a two-entry one on M and older.
     */
    public String[] TITLE_NAME = {"开启来电秀", "来电闪光灯", "替换来电页面"};
    @BindView(R.id.btn_close)
    public Button mCloseBtn;
    @BindView(R.id.tv_top_bar_title)
    public TextView mTopBarTitle;
    @BindView(R.id.recycler_view)
    public DisableRecyclerView mRecyclerView;
    public CallShowSettingAdapter mAdapter;
    /**
     * Rows are addressed by fixed index elsewhere: 0 is the call show, 1 the flashlight and 2 the
     * default dialer, and index 2 exists only when the SDK is above M.
     */
    public List<ItemMeBean> settingBeanList = new ArrayList<>();
    /**
     * Set by showCallPermissionDialog to whether the camera permission is treated as blocked from
     * in-app requests, and passed on to the dialog activity.
     */
    public boolean isForbid = false;
    public boolean setCallApp; //是否弹出设置应用的系统弹窗
    /**
     * Request code for PermissionMustDialogActivity, checked in onActivityResult.
     */
    public static final int SKIP_TO_MUST_PERMISSION = 10;
    /**
     * Set when the dialog activity returns closeType 3; onResume then re-requests forbidPermission
     * once and clears the flag.
     */
    public boolean isSkipToSystemSetting = false;
    public String[] forbidPermission;


    /**
     * Clears and refills the same list object instead of creating a new one, so the reference held
     * in settingBeanList stays the same across rebuilds. When camera permission is missing, the
     * flash setting is also switched off in AppConfig, so the stored setting does not stay on
     * without the permission.
     */
    private List<ItemMeBean> getListData() {
        settingBeanList.clear();
        ItemMeBean bean = new ItemMeBean();
        bean.setId(0);
        bean.setTitle(TITLE_NAME[0]);
        bean.setState(AppConfig.isCallShowEnabled());

        settingBeanList.add(bean);
        ItemMeBean bean1 = new ItemMeBean();
        bean1.setId(1);
        bean1.setTitle(TITLE_NAME[1]);
        if (!PermissionUtil.hasPermissions(BaseApp.getContext(), new String[]{Manifest.permission.CAMERA})) {
            AppConfig.setCallFlashOpen(false);
        }
        bean1.setState(AppConfig.isCallFlashOpen());
        settingBeanList.add(bean1);
        // Uses the same check as initParms, which keeps TITLE_NAME[2] within bounds.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.M) {
            ItemMeBean bean2 = new ItemMeBean();
            bean2.setId(2);
            bean2.setTitle(TITLE_NAME[2]);
            bean2.setState(PermissionChecker2.isDefaultDialer(CallSettingActivity.this));
            settingBeanList.add(bean2);
        }
        return settingBeanList;
    }

    /**
     * - @Description: 开启摄像头权限，并打开闪光灯
     */
    private void openCallFalsh(String[] permission) {
        PermissionUtil.requestPermissions(this, 0, permission, new PermissionUtil.PermissionCallback() {

            @Override
            public void onPermissionDenied() {
                showCallPermissionDialog();
            }

            @Override
            public void onPermissionGranted() {
                // Below M, permissions are granted at install time, so a camera that cannot be
                // used is handled as a refusal and sent to the permission dialog.
                if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M && !DeviceUtil.isCameraAvailable()) {
                    showCallPermissionDialog();
                } else {
                    // Only this path stores the flash as on and marks row 1; a refusal leaves both
                    // AppConfig and row 1 unchanged.
                    FlashlightManager.getInstance().init();
                    AppConfig.setCallFlashOpen(true);
                    settingBeanList.get(1).setState(true);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * - @Description: 关闭权限提示框
     */
    private void showClosePermissionTip() {
        // Cancel and close send the user to the system default-app settings under request code
        // 2000, where onActivityResult warns if the app is still the default dialer; confirm puts
        // row 2 back on.
        new CallSetTipDialog(this)
                .show(R.drawable.ld_permission_change_call, "仍然建议你开启该权限\n关闭后来电秀可能无法展示", "", "继续关闭", "保持开启", new CallSetTipDialog.OnTipClickListener() {
                    @Override
                    public void onConfirm() {
                        settingBeanList.get(2).setState(true);
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onCancel() {
                        PermissionChecker2.openDefaultAppSettings(CallSettingActivity.this, 2000);

                    }

                    @Override
                    public void onClose() {
                        PermissionChecker2.openDefaultAppSettings(CallSettingActivity.this, 2000);

                    }
                });
    }

    /**
     * - @Description: 打开权限提示框
     */
    private void showOpenPermissionTip() {
        new CallSetTipDialog(CallSettingActivity.this)
                .show(R.drawable.ld_permission_change_call, "建议开启来电页面替换权限\n防止来电秀失效哦", "", "下次再说", "立即开启", new CallSetTipDialog.OnTipClickListener() {
                    @Override
                    public void onConfirm() {
                        // setCallApp makes the next onResume record the return from the system
                        // default-dialer request; onActivityResult under 2001 warns if the role
                        // was not taken.
                        PermissionChecker2.requestDefaultDialer(CallSettingActivity.this, 2001);
                        setCallApp = true;
                    }

                    @Override
                    public void onCancel() {
                        // Cancel and close both set row 2 back to off and tell the user the
                        // setting did not succeed.
                        settingBeanList.get(2).setState(false);
                        mAdapter.notifyDataSetChanged();
                        ToastUtil.showToast(BaseApp.getContext(), "设置未成功，来电秀可能失效，如果需要可以在【设置-修复工具】里开启哦~");
                    }

                    @Override
                    public void onClose() {
                        settingBeanList.get(2).setState(false);
                        mAdapter.notifyDataSetChanged();
                        ToastUtil.showToast(BaseApp.getContext(), "设置未成功，来电秀可能失效，如果需要可以在【设置-修复工具】里开启哦~");

                    }
                });
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_call_setting;
    }

    @Override
    public void initParms(Bundle parms) {
        // Only the last entry differs; the array length must match the rows getListData builds
        // under the same check.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.M) {
            TITLE_NAME = new String[]{"开启来电秀", "来电闪光灯", "替换来电页面"};
        } else {
            TITLE_NAME = new String[]{"开启来电秀", "来电闪光灯"};
        }
    }

    @Override
    public void initView(View view) {
        mTopBarTitle.setText("来电秀");
        settingBeanList = getListData();
        mAdapter = new CallShowSettingAdapter(settingBeanList);
        mAdapter.setOnClickItemListener(new CallShowSettingAdapter.OnSwitchListener() {
            @Override
            public void onSwitchChanged(String title, int position, boolean isOpen) {
                itemClickEvent(title, position, isOpen);
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(BaseApp.getContext()));
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    public void itemClickEvent(String title, int position, boolean isOpen) {
        // These literals must equal the TITLE_NAME entries; a title that matches none of them
        // falls through with no effect.
        if ("开启来电秀".equals(title)) {
            AppConfig.setCallShowEnabled(isOpen);
            settingBeanList.get(0).setState(isOpen);
            mAdapter.notifyDataSetChanged();
        } else if ("来电闪光灯".equals(title)) {
            if (isOpen) {
                // Turning the flash on waits for the permission result, so its state is written
                // only in openCallFalsh's grant path.
                openCallFalsh(new String[]{Manifest.permission.CAMERA});
            } else {
                // Stop and release run only while camera permission is held, but the off state is
                // saved either way.
                if (PermissionUtil.hasPermissions(BaseApp.getContext(), new String[]{Manifest.permission.CAMERA})) {
                    FlashlightManager.getInstance().stop();
                    FlashlightManager.getInstance().release();
                }
                AppConfig.setCallFlashOpen(false);
                settingBeanList.get(1).setState(false);
                mAdapter.notifyDataSetChanged();
            }
        } else if ("替换来电页面".equals(title)) {
            // Neither branch changes row 2 directly; the tip dialogs and the next resume decide
            // its state.
            if (isOpen) {
                showOpenPermissionTip();
            } else {
                showClosePermissionTip();
            }
        }
    }

    @OnClick(R.id.btn_close)
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.btn_close) {
            finish();
        }
    }


    /**
     * - @Description: 多权限调用弹窗
     */
    private void showCallPermissionDialog() {
        ArrayList<String> forbidList = new ArrayList<>();
        ArrayList<String> requestList = new ArrayList<>();
        String[] permission = new String[]{Manifest.permission.CAMERA};
            // A false rationale result is treated as the permission being blocked from further
            // in-app requests and is passed as forbidList with isForbid true; otherwise it goes in
            // requestList.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permission[0])) {
                isForbid = true;
                forbidList.add(permission[0]);
            } else {
                isForbid = false;
                requestList.add(permission[0]);
            }
        Intent intent = new Intent(CallSettingActivity.this, PermissionMustDialogActivity.class);
        Bundle bundle = new Bundle();
        bundle.putStringArray("deniedPermissions", permission);
        bundle.putStringArrayList("forbidList", forbidList);
        bundle.putStringArrayList("requestList", requestList);
        bundle.putBoolean("isForbid", isForbid);
        intent.putExtras(bundle);
        // The result arrives in onActivityResult under SKIP_TO_MUST_PERMISSION.
        startActivityForResult(intent, SKIP_TO_MUST_PERMISSION);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from the dialog activity other than RESULT_OK are ignored.
        if (RESULT_OK == resultCode && SKIP_TO_MUST_PERMISSION == requestCode) {
            if (null != data) {
                // closeType decides the next step: 2 retries the request at once, 1 gives up and
                // turns the flash off, 3 defers the retry to onResume after the system settings
                // screen. The default -1, used when the extra is missing, matches none of them.
                int closeType = data.getIntExtra("closeType", -1);
                if (closeType == 2 && data.getStringArrayExtra("deniedPermissions") != null) {
                    String[] deniedPermissions = data.getStringArrayExtra("deniedPermissions");
                    if (deniedPermissions != null && deniedPermissions.length > 0) {
                        openCallFalsh(deniedPermissions);
                    }
                } else if (closeType == 1) {
                    AppConfig.setCallFlashOpen(false);
                    settingBeanList.get(1).setState(false);
                    mAdapter.notifyDataSetChanged();
                } else if (closeType == 3 && data.getStringArrayExtra("deniedPermissions") != null) {
                    isSkipToSystemSetting = true;
                    
                    forbidPermission = data.getStringArrayExtra("deniedPermissions");
                }
            }
        }

        // 2001 returns from the default-dialer request and 2000 from the settings screen opened to
        // give the role up. Failure therefore means the app is not default after 2001, or still
        // default after 2000.
        if (requestCode == 2001 || requestCode == 2000) {
            if (requestCode == 2001 && !PermissionChecker2.isDefaultDialer(this)) {
                ToastUtil.showToast(this, "设置失败，请从系统的【应用管理->设置->默认应用设置->电话】位置进行设置");
            }
            if (requestCode == 2000 && PermissionChecker2.isDefaultDialer(this)) {
                ToastUtil.showToast(this, "设置失败，请从系统的【应用管理->设置->默认应用设置->电话】位置进行设置");
            }
            // The rows themselves are rebuilt in onResume, which Android calls after this
            // callback.
            if (null != mAdapter) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        PermissionUtil.clearCallback();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilding here picks up changes made in system settings or dialer screens while the
        // activity was in the background; mAdapter must already be set before the first resume.
        settingBeanList = getListData();
        mAdapter.notifyDataSetChanged();
        //从设置默认应用的界面返回，这里需要处理
        if (setCallApp) {
            setCallApp = false;
            EventTracker.trackDefaultDialerReturn();
        }
        if (isSkipToSystemSetting){
            isSkipToSystemSetting = false;
            // Retries the camera request once after the user comes back from system settings, as
            // asked for by closeType 3.
            if (forbidPermission != null && forbidPermission.length > 0) {
                openCallFalsh(forbidPermission);
            }
        }
    }

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, CallSettingActivity.class);

        // Contexts such as the application or a service are not ContextThemeWrapper instances and
        // cannot start an activity without FLAG_ACTIVITY_NEW_TASK; an activity context opens the
        // screen in its own task.
        if (!(context instanceof ContextThemeWrapper)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}

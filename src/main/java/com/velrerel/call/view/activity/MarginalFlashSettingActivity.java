/*
 * Settings screen for the edge flash feature: a master switch, a three-row choice of flash count
 * from 1 to 3 (stored in AppConfig as row index plus 1), and QQ and WeChat toggles, all persisted
 * in AppConfig. Turning the switch on fills in defaults when no count is stored, re-enables the
 * other controls and calls openSetting. openSetting either sends the user to the system
 * notification-listener settings or cycles and starts MarginalFlashService. Turning the switch off
 * greys the controls, stops the service and disables its component.
 */
package com.velrerel.call.view.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velrerel.call.adapter.InterceptionAdapter;
import com.velrerel.call.data.bean.ItemMeBean;
import com.velrerel.call.manager.base.BaseActivity;
import com.velrerel.call.service.MarginalFlashService;
import com.quatatec.ailaidian.BaseApp;
import com.quatatec.ailaidian.R;

import app.shared.core.config.store.AppConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 边缘闪
 */
public class MarginalFlashSettingActivity extends BaseActivity {
    @BindView(R.id.btn_close)
    public Button btnClose;
    @BindView(R.id.recycler_view_times)
    public RecyclerView recyclerViewTimes;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.switch_btn)
    public ImageView switchBtn;
    @BindView(R.id.qq_switch)
    public ImageView qqSwitch;
    @BindView(R.id.wechat_switch)
    public ImageView wechatSwitch;
    @BindView(R.id.tv_top_bar_title)
    public TextView tvTopBarTitle;
    @BindView(R.id.btn_introduce)
    public Button btnIntroduce;
    /**
     * Row titles; row index i stands for a flash count of i + 1.
     */
    public String[] TITLE_NAME = {"1次","2次","3次"};
    //适配器
    public InterceptionAdapter mAdapter;
    //条数据
    public List<ItemMeBean> settingBeanList = new ArrayList<>();

    public static void startActivity(Context mContext) {
        mContext.startActivity(new Intent(mContext, MarginalFlashSettingActivity.class));
    }

    @Override
    public void initView(View view) {
        tvTopBarTitle.setText("边缘闪");
        // getListData clears the old list and returns a new one, which replaces the field before
        // the adapter is built on it.
        settingBeanList = getListData();
        mAdapter = new InterceptionAdapter(R.layout.item_marginal_flash_setting, settingBeanList);
        recyclerViewTimes.setLayoutManager(new LinearLayoutManager(BaseApp.getContext()));
        recyclerViewTimes.setAdapter(mAdapter);

        switchBtn.setSelected(AppConfig.isMarginalFlashEnabled());

        // With the feature off, the count rows and app toggles start greyed and unclickable.
        if (!AppConfig.isMarginalFlashEnabled()){
            clearSelected();
        }

        switchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the stored flag, then reads it back for the switch and for the branch
                // below.
                AppConfig.setMarginalFlashEnabled(!AppConfig.isMarginalFlashEnabled());
                v.setSelected(AppConfig.isMarginalFlashEnabled());
                if (AppConfig.isMarginalFlashEnabled()) {
                    // A stored count of 0 means none was ever chosen, so the count defaults to 2
                    // flashes with both apps on.
                    if (AppConfig.getMarginalFlashTimes() == 0) {
                        AppConfig.setMarginalFlashTimes(2);
                        AppConfig.setQqFlashEnabled(true);
                        AppConfig.setWechatFlashEnabled(true);
                    }
                    setMarginalTimes();
                    openSetting();

                } else {
                    clearSelected();
                    stopService(new Intent(MarginalFlashSettingActivity.this,MarginalFlashService.class));
                    // Disables the listener component as well as stopping the service; only the
                    // package of the given context is used to build the ComponentName.
                    BaseApp.getContext().getPackageManager().setComponentEnabledSetting(new ComponentName(BaseActivity.getCurrentActivity(),
                            MarginalFlashService.class), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                }
            }
        });

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // Taps on count rows are ignored while the feature is off.
                if (!AppConfig.isMarginalFlashEnabled()){
                    return;
                }
                // The previously stored count maps to row count - 1. For example, with 3 stored,
                // tapping row 0 clears row 2's state, moves the adapter's selection to 0 and
                // stores count 1.
                int old_position = AppConfig.getMarginalFlashTimes() -1;
                if (settingBeanList!= null && old_position<=settingBeanList.size()){
                    settingBeanList.get(old_position).setState(false);
                    mAdapter.setDefPos(position);
                }
                AppConfig.setMarginalFlashTimes(position+1);
            }
        });

        if (qqSwitch != null){
            qqSwitch.setSelected(AppConfig.isQqFlashEnabled());
        }
        if (wechatSwitch != null){
            wechatSwitch.setSelected(AppConfig.isWechatFlashEnabled());
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_marginal_flash_setting;
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public void doBusiness(Context mContext) {

    }


    /**
     * 获取列表数据
     */
    private List<ItemMeBean> getListData() {
        settingBeanList.clear();
        // Stored count minus 1 picks the row to preselect; a stored 0 gives -1, so no row starts
        // selected.
        int c_valule = AppConfig.getMarginalFlashTimes() - 1;
        //内容条目
        List<ItemMeBean> adapetList = new ArrayList<>();
        ItemMeBean dataBean = new ItemMeBean();
        dataBean.setId(0);
        dataBean.setTitle(TITLE_NAME[0]);
        if (c_valule == 0) {
            dataBean.setState(true);
        }
        adapetList.add(dataBean);
        ItemMeBean dataBean1 = new ItemMeBean();
        dataBean1.setId(1);
        dataBean1.setTitle(TITLE_NAME[1]);
        if (c_valule == 1) {
            dataBean1.setState(true);
        }
        adapetList.add(dataBean1);
        ItemMeBean dataBean2 = new ItemMeBean();
        dataBean2.setId(2);
        dataBean2.setTitle(TITLE_NAME[2]);
        if (c_valule == 2) {
            dataBean2.setState(true);
        }
        adapetList.add(dataBean2);
        return adapetList;
    }

    @OnClick({R.id.btn_close, R.id.qq_switch, R.id.wechat_switch})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_close:
                finish();
                break;
            // Flips the view's selected state and persists it; while clearSelected has made the
            // toggle unclickable, taps do not reach here.
            case R.id.qq_switch:
                if (qqSwitch != null){
                    qqSwitch.setSelected(!qqSwitch.isSelected());
                    AppConfig.setQqFlashEnabled(qqSwitch.isSelected());
                }
                break;
            case R.id.wechat_switch:
                if (wechatSwitch != null){
                    wechatSwitch.setSelected(!wechatSwitch.isSelected());
                    AppConfig.setWechatFlashEnabled(wechatSwitch.isSelected());
                }
                break;
            default:
                break;
        }
    }


    /**
     * 检查本应用的通知监听权限是否开启
     */
    private boolean isEnabled() {
        String pkgName = getPackageName();
        // This secure setting lists the enabled notification listeners as colon-separated
        // flattened component names. Access counts as granted when any entry belongs to this
        // package; an empty or missing value means no access.
        final String flat = Settings.Secure.getString(getContentResolver(),"enabled_notification_listeners");
        if (!TextUtils.isEmpty(flat)) {
            final String[] names = flat.split(":");
            for(int i=0;i<names.length;i++){
                // Entries that don't parse as a component name are skipped.
                final ComponentName cn = ComponentName.unflattenFromString(names[i]);
                if(cn != null){
                    if(TextUtils.equals(pkgName, cn.getPackageName())){
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 启用次数选择和QQ、微信开关
     */
    private void setMarginalTimes(){
        // Marks the row for the stored count; the finally block makes the rows choosable whether
        // or not that marking throws.
        int c_valule = AppConfig.getMarginalFlashTimes() - 1;
        if (mAdapter != null && settingBeanList != null) {
            try {
                settingBeanList.get(c_valule).setState(true);

            }catch (ArrayIndexOutOfBoundsException arrayIndexOutOfBoundsException){
                arrayIndexOutOfBoundsException.printStackTrace();
            }finally {
                mAdapter.setCanChoose(true);

            }

        }
        // Restores full opacity and clickability and shows the stored QQ and WeChat values.
        if (qqSwitch != null){
            qqSwitch.setAlpha(1.0f);
            qqSwitch.setSelected(AppConfig.isQqFlashEnabled());
            qqSwitch.setClickable(true);
        }
        if (wechatSwitch != null){
            wechatSwitch.setAlpha(1.0f);
            wechatSwitch.setSelected(AppConfig.isWechatFlashEnabled());
            wechatSwitch.setClickable(true);
        }


    }

    /**
     * 禁用次数选择和QQ、微信开关
     */
    private void clearSelected() {
        // Greys out and disables the controls without changing any stored setting.
        if (mAdapter != null && settingBeanList != null) {
            mAdapter.setCanChoose(false);
        }
        if (qqSwitch != null){
            qqSwitch.setAlpha(0.5f);
            qqSwitch.setClickable(false);
        }
        if (wechatSwitch != null){
            wechatSwitch.setAlpha(0.5f);
            wechatSwitch.setClickable(false);
        }
    }

    /**
     * Without listener access, this enables the listener component and opens the system listener
     * settings, and does not start the service.
     */
    public void openSetting(){
        if (!isEnabled()){
            BaseApp.getContext().getPackageManager().setComponentEnabledSetting(new ComponentName(this, MarginalFlashService.class),
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
            // Action string of the system screen where notification listener access is granted.
            Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
            startActivity(intent);
        }else {

            // With access already granted, the component is cycled before the service is started.
            toggleNotificationListenerService();

            Intent ii = new Intent(this, MarginalFlashService.class);
            startService(ii);

        }
    }

    public void toggleNotificationListenerService() {
        PackageManager pm = BaseApp.getContext().getPackageManager();
        // Disables, then re-enables, MarginalFlashService without killing the app; ending on
        // ENABLED leaves the component usable for the start that follows in openSetting.
        pm.setComponentEnabledSetting(new ComponentName(this, MarginalFlashService.class),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        pm.setComponentEnabledSetting(new ComponentName(this,      MarginalFlashService.class),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);


    }
}

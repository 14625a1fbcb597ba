/*
 * Shows the settings screen as a RecyclerView list built in getListData. SettingAdapter routes
 * each row click to itemClickEvent, which opens another screen, checks for an update or clears the
 * cache. onResume refreshes the call-show switch, the live-wallpaper row and the logout button
 * from current app and user state. When the launch intent carries a FROM_TYPE extra, initView also
 * builds a permission guide dialog whose buttons open the system self-start page or help web
 * pages. The static startActivity(Context, int) launches the screen that way, on top of a built
 * back stack.
 */
package com.velrerel.call.view.activity;

import android.Manifest;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velrerel.accessibility.ActionManager;
import com.velrerel.accessibility.PermissionType;
import com.velrerel.accessibility.Utils;
import com.velrerel.accessibility.intent.IntentItem;
import com.velrerel.call.adapter.SettingAdapter;
import com.velrerel.call.data.bean.ItemMeBean;
import com.velrerel.call.data.bean.VersionBean;
import com.velrerel.call.internet.ResponseDate;
import com.velrerel.call.manager.base.BaseActivity;
import com.velrerel.call.module.permission.view.PermissionDialogActivity;
import com.velrerel.call.utils.SecurityUtil;
import com.velrerel.call.view.widget.dialog.UpdateDialog;
import com.quatatec.ailaidian.BaseApp;
import com.quatatec.ailaidian.R;

import telephony.sim.info.DualSimHelper;

import app.call.core.config.UserManager;
import app.shared.core.config.store.AppConfig;
import app.call.core.net.ApiClient;
import app.call.core.net.ResponseCallback;
import app.call.core.stats.event.EventTracker;
import app.call.core.util.AppInfoUtil;
import app.phone.core.util.CacheUtil;
import app.call.core.util.CommonUtil;
import app.core.common.util.MarketUtil;
import app.call.core.util.PermissionUtil;
import app.phone.core.util.ShareHelper;
import app.call.core.util.ToastUtil;
import app.phone.core.view.widget.dialog.PermissionGuideDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class SettingActivity extends BaseActivity {
    /**
     * Row titles, indexed by the same numbers used as row ids in getListData: 0 call show, 1 live
     * wallpaper, 2 permission repair, 3 common questions, 4 feedback, 5 rate us, 6 check update, 7
     * about us, 8 clear cache, 9 invite code, 10 harassment blocking and other settings, 11 edge
     * flash, 12 dialing and dual SIM.
     */
    public String[] TITLE_NAME = {"来电秀", "动态壁纸", "权限修复", "常见问题", "留言反馈", "给个好评", "检查更新", "关于我们", "清理缓存", "邀请码", "骚扰拦截及其他设置","边缘闪","拨号及双卡"};

    /**
     * Backing list handed to SettingAdapter; getListData refills this same instance and onResume
     * edits it in place before notifying the adapter.
     */
    public List<ItemMeBean> settingBeanList = new ArrayList<>();

    @BindView(R.id.btn_close)
    public Button btnClose;
    @BindView(R.id.recycler_view)
    public RecyclerView recyclerView;
    @BindView(R.id.tv_top_bar_title)
    public TextView tvTopBarTitle;
    /**
     * Built only when the screen was opened with a FROM_TYPE extra; stays null otherwise.
     */
    public PermissionGuideDialog popUpDialog;
    public DualSimHelper.TelephonyInfo telephonyInfo;
    /**
     * 来源：后台弹出
     */
    public static final int FORM_BACKWINDOW = 0;
    /**
     * Any FROM_TYPE value other than the -1 default, this one included, makes initView build the
     * guide dialog; only FORM_BACKWINDOW gets extra handling in startActivity(Context, int).
     */
    public static final int FORM_PUSH = 1;
    @BindView(R.id.logout_btn)
    public Button mLogoutBtn;

    /**
     * Launches with no FROM_TYPE extra, so fromtype reads -1 and no guide dialog is built.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);

        context.startActivity(intent);
    }

    public static final String FROM_TYPE ="fromType";


    public int fromtype;

    @Override
    public void initParms(Bundle parms) {
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_setting;
    }

    // 版本更新请求
    private void checkVersion() {
        //没网提示
        if (!CommonUtil.isNetworkConnected(BaseApp.getContext())) {
            // Without a connection the request is not sent; the network error string is shown and
            // the method returns.
            ToastUtil.showToast(BaseApp.getContext(), getResources().getString(R.string.net_work_error));
            return;
        }

        // Sends the installed version code and adds the call to NetRequestCallList before
        // enqueueing it; the callback runs when the response or failure arrives.
        Call<ResponseDate<VersionBean>> call =
                ApiClient.getInstance().checkVersion(AppInfoUtil.getVersionCode());
        NetRequestCallList.add(call);
        call.enqueue(new ResponseCallback<ResponseDate<VersionBean>>() {
            @Override
            public void onSuccess(retrofit2.Call<ResponseDate<VersionBean>> call, ResponseDate<VersionBean> payload) {
                // A usable update is the only outcome that shows a dialog. A null payload, a code
                // other than 200, missing data, a parsed bean with an empty URL and a failed
                // request all show the same "already the latest version" toast. The only silent
                // case is decrypted data that Gson parses to null.
                int code = 0;
                if (payload != null) {
                    code = payload.getCode();
                    if (200 == code && null != payload.getData()) {
                        // The data field is decrypted with SecurityUtil before Gson maps it to a
                        // VersionBean.
                        VersionBean VersionBean = new Gson().fromJson(SecurityUtil.decryptResultDatae(payload.getData()), new TypeToken<VersionBean>() {
                        }.getType());

                        if (VersionBean == null) {
                            return;
                        }

                        if (VersionBean != null && !TextUtils.isEmpty(VersionBean.getUrl())) {
                            UpdateDialog.showDialog(SettingActivity.this, VersionBean);
                        } else {
                            ToastUtil.showToast(BaseApp.getContext(), "已是最新版本！");
                        }
                    } else {
                        ToastUtil.showToast(BaseApp.getContext(), "已是最新版本！");
                    }
                } else {
                    ToastUtil.showToast(BaseApp.getContext(), "已是最新版本！");
                }
            }

            @Override
            public void onFailure(retrofit2.Call<ResponseDate<VersionBean>> call, Object o) {
                ToastUtil.showToast(BaseApp.getContext(), "已是最新版本！");
            }

        });
    }

    /**
     * 设置数据源
     */
    private List<ItemMeBean> getListData() {
        // Clears and refills the shared list, so repeated calls never duplicate rows. Call show
        // always sits at index 0, which onResume relies on. The list holds 13 rows, or 12 without
        // the wallpaper row.
        settingBeanList.clear();

        ItemMeBean itemBeanCallShow = new ItemMeBean();
        itemBeanCallShow.setId(0);
        itemBeanCallShow.setImgResId(R.drawable.ld_icon_callshow);
        itemBeanCallShow.setTitle(TITLE_NAME[0]);
        settingBeanList.add(itemBeanCallShow);

        // The wallpaper row is added only while a live wallpaper is set; onResume removes it if
        // that stops being true.
        if (CommonUtil.isLiveWallpaperSet(BaseApp.getContext())) {
            ItemMeBean itemBeanWallPager = new ItemMeBean();
            itemBeanWallPager.setId(1);
            itemBeanWallPager.setImgResId(R.drawable.ld_icon_livewallpaper);
            itemBeanWallPager.setTitle(TITLE_NAME[1]);
            settingBeanList.add(itemBeanWallPager);
        }

        // Ids 11, 10 and 12 are added before ids 2 to 9, so the on-screen order does not follow
        // the id numbers.
        ItemMeBean itemBeanEdgeFlash = new ItemMeBean();
        itemBeanEdgeFlash.setId(11);
        itemBeanEdgeFlash.setImgResId(R.drawable.ld_icon_marginal_flash);
        itemBeanEdgeFlash.setTitle(TITLE_NAME[11]);
        settingBeanList.add(itemBeanEdgeFlash);
        ItemMeBean phoneInterceptBean = new ItemMeBean();
        phoneInterceptBean.setId(10);
        phoneInterceptBean.setImgResId(R.drawable.ld_icon_call_log);
        phoneInterceptBean.setTitle(TITLE_NAME[10]);
        settingBeanList.add(phoneInterceptBean);
        ItemMeBean phoneCallBean = new ItemMeBean();
        phoneCallBean.setId(12);
        phoneCallBean.setImgResId(R.drawable.ld_icon_call_phone);
        phoneCallBean.setTitle(TITLE_NAME[12]);
        settingBeanList.add(phoneCallBean);

        ItemMeBean itemBeanTool = new ItemMeBean();
        itemBeanTool.setId(2);
        itemBeanTool.setImgResId(R.drawable.ld_icon_repairtool);
        itemBeanTool.setTitle(TITLE_NAME[2]);
        settingBeanList.add(itemBeanTool);
        ItemMeBean itemBeanQestion = new ItemMeBean();
        itemBeanQestion.setId(3);
        itemBeanQestion.setImgResId(R.drawable.ld_icon_common_problem);
        itemBeanQestion.setTitle(TITLE_NAME[3]);
        settingBeanList.add(itemBeanQestion);
        ItemMeBean itemBeanRevert = new ItemMeBean();
        itemBeanRevert.setId(4);
        itemBeanRevert.setImgResId(R.drawable.ld_roast_icon);
        itemBeanRevert.setTitle(TITLE_NAME[4]);
        settingBeanList.add(itemBeanRevert);
        ItemMeBean itemBeanFavourable = new ItemMeBean();
        itemBeanFavourable.setId(5);
        itemBeanFavourable.setImgResId(R.drawable.ld_icon_favourable);
        itemBeanFavourable.setTitle(TITLE_NAME[5]);
        settingBeanList.add(itemBeanFavourable);
        ItemMeBean itemBeanVersionUpdate = new ItemMeBean();
        itemBeanVersionUpdate.setId(6);
        itemBeanVersionUpdate.setImgResId(R.drawable.ld_icon_check_update);
        itemBeanVersionUpdate.setTitle(TITLE_NAME[6]);
        settingBeanList.add(itemBeanVersionUpdate);
        ItemMeBean itemBeanVersionAbout = new ItemMeBean();
        itemBeanVersionAbout.setId(7);
        itemBeanVersionAbout.setImgResId(R.drawable.ld_icon_about);
        itemBeanVersionAbout.setTitle(TITLE_NAME[7]);
        settingBeanList.add(itemBeanVersionAbout);
        ItemMeBean itemBeanVersionClear = new ItemMeBean();
        itemBeanVersionClear.setId(8);
        itemBeanVersionClear.setImgResId(R.drawable.ld_icon_clearcache);
        itemBeanVersionClear.setTitle(TITLE_NAME[8]);
        settingBeanList.add(itemBeanVersionClear);
        ItemMeBean itemBeanVisitor = new ItemMeBean();
        itemBeanVisitor.setId(9);
        itemBeanVisitor.setImgResId(R.drawable.ld_vistor_code_icon);
        itemBeanVisitor.setTitle(TITLE_NAME[9]);
        settingBeanList.add(itemBeanVisitor);
        return settingBeanList;
    }

    public SettingAdapter mSettingAdapter;

    @Override
    public void initView(View view) {
        tvTopBarTitle.setText("设置");
        // The list must exist before the adapter is created with it just below.
        settingBeanList = getListData();
        //接收
        fromtype = getIntent().getIntExtra(FROM_TYPE, -1);
        mSettingAdapter = new SettingAdapter(this, R.layout.rv_item_setting, settingBeanList, new SettingAdapter.ItemClickListener() {
            @Override
            public void onItemClick(String id, int position) {
                itemClickEvent(id, position);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(BaseApp.getContext()));
        // With nested scrolling off, the RecyclerView does not hand its scroll gestures to a
        // scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(mSettingAdapter);

        // The guide dialog is built only for launches that carried FROM_TYPE, and its close button
        // does nothing here.
        if (fromtype!=-1){
            popUpDialog = new PermissionGuideDialog(this);
            popUpDialog.createDilog(new PermissionGuideDialog.OnGuideClickListener() {
                @Override
                public void onClose() {

                }

                @Override
                public void onSelfStartClick() {
                    // This overlay intent names only TYPE_SELF_STARTUP. It is started after the
                    // system page so that it appears on top of it.
                    Intent intent = new Intent(SettingActivity.this, PermissionDialogActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    ArrayList<PermissionType> permissionTypes = new ArrayList<>();
                    permissionTypes.add(PermissionType.TYPE_SELF_STARTUP);
                    intent.putExtra("permissionTypes", permissionTypes);
                    Intent intent2 = new Intent();
                    // ActionManager supplies the system intent for the self-start page; when none
                    // is available, the click does nothing.
                    IntentItem intentItemInfo = ActionManager.getIntentItemInfo(PermissionType.TYPE_SELF_STARTUP);
                    if (intentItemInfo == null)
                        return;
                    intent2 = intentItemInfo.getIntent();
                    // Any exception from starting either activity is caught and dropped, leaving
                    // the user on this screen.
                    try {
                        // setFlags replaces all flags, so on devices matching the four vendor
                        // checks NO_HISTORY is replaced by NEW_TASK plus MULTIPLE_TASK. On other
                        // devices the page opens with NO_HISTORY alone.
                        intent2.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        if (Utils.is_oppo() || Utils.is_xiaomi() || Utils.is_huawei() || Utils.is_meizu()) {
                            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        }
                        startActivity(intent2);
                        // 低版本系统用提示代替引导弹窗
                        if (android.os.Build.VERSION.SDK_INT < 24 && !Utils.is_oppo()) {
                            // Below API 24, except where Utils.is_oppo() is true, a tip toast is
                            // posted 800 ms later instead of the overlay activity, with 20 * 1000
                            // = 20000 as its duration argument.
                            BaseApp.getHandler().postDelayed(new Runnable() {

                                public void run() {
                                    ToastUtil.showPermissionTip(BaseApp.getContext(), PermissionType.TYPE_SELF_STARTUP.getValue(), 20 * 1000);
                                }
                            }, 800);
                        } else {
                            // On API 24 and above, or where Utils.is_oppo() is true, the overlay
                            // activity opens with no transition animation.
                            startActivity(intent);
                            overridePendingTransition(0, 0);
                        }
                    } catch (Exception e) {

                    }

                }

                @Override
                public void onFreezeGuideClick() {
                    // Both help buttons build pages on app.call.core.config.AppConfig.H5_HOST, a
                    // different class from the imported store AppConfig read in onResume.
                    CustomWebViewActivity.startActivity(mContext, app.call.core.config.AppConfig.H5_HOST + "/cs_q3.html", "如何避免应用被后台冻结", false);
                }

                @Override
                public void onLockGuideClick() {
                    CustomWebViewActivity.startActivity(mContext, app.call.core.config.AppConfig.H5_HOST + "/cs_q2.html", "后台上锁教程", false);
                }
            });
        }

    }

    /**
     * Chooses the target screen by the row's item id (SettingAdapter passes the title and the id).
     */
    public void itemClickEvent(String id, int position) {
        // Branches on the position argument and does not read the String id. Case numbers follow
        // the ids and TITLE_NAME indexes from getListData; for example, case 6 runs the update
        // check and case 12 asks for call permissions first.
        switch (position) {
            case 0://来电秀
            {
                CallSettingActivity.startActivity(mContext);
            }
            break;
            case 1: //动态壁纸
            {
                WallPaperSettingActivity.startActivity(mContext);
            }
            break;
            case 2: //权限修复
            {
                RepairToolActivity.startActivity(SettingActivity.this, "修复工具");
            }
            break;
            case 3: //常见问题
            {
                TaskWebViewActivity.startSelf(mContext, app.call.core.config.AppConfig.H5_HOST + "/cs_q1.html", "常见问题");
            }
            break;
            case 4://留言反馈
            {
                // The feedback URL carries CommonUtil's common parameters as its query string
                // after the '?'.
                TaskWebViewActivity.startSelf(mContext, app.call.core.config.AppConfig.H5_HOST + "/cs_feedback.html?" + CommonUtil.getCommonParams(), "留言反馈");
            }
            break;
            case 5:
            //给个好评
            {
                try {
                    // A click event is recorded before the market opens; an exception from either
                    // is printed and the screen stays.
                    EventTracker.trackEvent("click", "button", "", "", "", "judge");
                    MarketUtil.goToMarket(SettingActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
            case 6: //检查更新
            {
                checkVersion();
            }
            break;
            case 7: //关于我们
            {
                AboutUsActivity.startActivity(SettingActivity.this);
            }
            break;
            case 8: //清理缓存
            {
                try {
                    // The size is read before clearAllCache runs, so the toast reports the amount
                    // about to be removed rather than what remains.
                    ToastUtil.showToast(SettingActivity.this, "本次共清理" + CacheUtil.getTotalCacheSize(SettingActivity.this));
                    CacheUtil.clearAllCache(getApplicationContext());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
            case 9: //邀请码
            {
                InviteCodeActivity.startActivity(SettingActivity.this);
            }
            break;
            case 10:
                InterceptionSettingActivity.startActivity(SettingActivity.this);
                break;
            case 11:
                // 边缘闪
                MarginalFlashSettingActivity.startActivity(SettingActivity.this);
                break;
            case 12:
                // 拨号及双卡
                skipToPhoneCallSetting();
                break;

        }
    }

    private void skipToPhoneCallSetting() {
        // Asks for CALL_PHONE and READ_PHONE_STATE with request code 0. The dialing settings
        // screen opens only from the granted callback, and a denial does nothing.
        PermissionUtil.requestPermissions(SettingActivity.this, 0, new String[]{Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE},
                new PermissionUtil.PermissionCallback() {
                    @Override
                    public void onPermissionDenied() {

                    }

                    @Override
                    public void onPermissionGranted() {
                        PhoneCallSettingActivity.startActivity(SettingActivity.this);
                    }
                });
    }

    @Override
    public void doBusiness(Context mContext) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Row 0 is always the call-show row, so its switch state is refreshed from AppConfig on
        // each return to the screen.
        if (null != settingBeanList && settingBeanList.size() > 0) {
            settingBeanList.get(0).setState(AppConfig.isCallShowEnabled()); //设置来电秀的状态
        }
        if (mSettingAdapter != null) {
            // If the live wallpaper was unset while the user was away, the wallpaper row is
            // removed. Matching is by reference to TITLE_NAME[1], the same string object that
            // getListData stored.
            if (!CommonUtil.isLiveWallpaperSet(BaseApp.getContext())) {
                for (int i = 0; i < settingBeanList.size(); i++) {
                    if (settingBeanList.get(i).getTitle() == TITLE_NAME[1]) {
                        settingBeanList.remove(i);
                    }
                }
            }
            mSettingAdapter.notifyDataSetChanged();
        }
        // The logout button shows only while UserManager reports a logged-in user.
        if (UserManager.getInstance().isLogin()) {
            mLogoutBtn.setVisibility(View.VISIBLE);
        } else {
            mLogoutBtn.setVisibility(View.GONE);
        }


    }


    @OnClick({R.id.btn_close, R.id.logout_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_close:
                finish();
                break;
            case R.id.logout_btn:
                // Clears the shared login data and the stored user, posts the plain string
                // "logout" on the default EventBus, then closes the screen.
                ShareHelper.logout(this);
                UserManager.getInstance().clearUser();
                EventBus.getDefault().post("logout");
                finish();
                break;
        }
    }

    public static void startActivity(Context context, int type) {

        // FORM_BACKWINDOW sets TransparentWindowActivity.pushOpened before launch; other types
        // skip it.
        if (type == FORM_BACKWINDOW) { //后台弹出
            TransparentWindowActivity.pushOpened = true;
        }

        Intent notificationIntent = new Intent();
        notificationIntent.setClass(context, SettingActivity.class);
        notificationIntent.putExtra(FROM_TYPE, type);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // TaskStackBuilder places the activity's declared parent activities beneath it, so Back
        // leads to a parent screen; NEW_TASK lets a non-activity context start it.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(notificationIntent.getComponent());
        stackBuilder.addNextIntent(notificationIntent);
        stackBuilder.startActivities();
    }


}

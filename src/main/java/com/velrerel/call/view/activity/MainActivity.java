/*
 * Hosts the main screen, where a tab bar switches among four fragments in one container. The
 * fragments are created on first use and then hidden or shown, and the income tab requires login.
 * At startup it asks for the default-dialer role, starts background services and syncs contacts
 * and phone-area files on a worker thread. It also re-sends queued block-list marks and loads ad,
 * hot-word, version and phone-area data through ApiClient, storing results in AppConfig. Per-tab
 * popups, a first-run guide dialog and a permission tip take turns through the tabNFirstShow
 * flags, and the guide path starts ROM-index and permission-rule downloads that compare a stored
 * version with the server's. Push extras read in initView and onNewIntent, and EventBus events for
 * login, logout, guide and file download, lead back into the same tab, popup and download methods.
 */
package com.velrerel.call.view.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.velrerel.accessibility.Utils;
import com.velrerel.accessibility.rom.RomInfoLoader;
import com.velrerel.accessibility.rom.RomInfoManager;
import com.velrerel.call.data.bean.AdPosConfigBean;
import com.velrerel.call.data.bean.BlackListBean;
import com.velrerel.call.data.bean.ChannelBean;
import com.velrerel.call.data.bean.HomePopupBean;
import com.velrerel.call.data.bean.PermissionFileBean;
import com.velrerel.call.data.bean.PhoneAreaUrlEntity;
import com.velrerel.call.data.bean.SearchHotWord;
import com.velrerel.call.data.bean.SearchTagBean;
import com.velrerel.call.data.bean.VersionBean;
import com.velrerel.call.data.bean.VideoInfoBean;
import com.velrerel.call.data.db.PhoneAttributions;
import com.velrerel.call.data.db.PhoneNumberBean;
import com.velrerel.call.data.event.EventDownloadAccsibilityFile;
import com.velrerel.call.data.event.EventReadMessage;
import com.velrerel.call.data.event.EventVideoListGuide;
import com.velrerel.call.internet.ResponseDate;
import com.velrerel.call.jpush.JPushReceiver;
import com.velrerel.call.manager.base.BaseActivity;
import com.velrerel.call.module.alive.service.MyJobService;
import com.velrerel.call.service.PhoneNotificationService;
import com.velrerel.call.service.TimeAlarmService;
import com.velrerel.call.utils.SecurityUtil;
import com.velrerel.call.utils.TaoBaoUtils;
import com.velrerel.call.view.fragment.FindFragment;
import com.velrerel.call.view.fragment.HomeFragment;
import com.velrerel.call.view.fragment.IncomeFragment;
import com.velrerel.call.view.fragment.MeFragment;
import com.velrerel.call.view.widget.TabBarView;
import com.velrerel.call.view.widget.dialog.UpdateDialog;
import com.quatatec.ailaidian.BaseApp;
import com.quatatec.ailaidian.R;
import com.quatatec.unitionadbase.utils.SpUtils;

import com.downloader.Error;
import com.downloader.PRDownloader;
import com.downloader.OnDownloadListener;
import vendor.app.core.ad.AdPosUtils;
import vendor.app.core.ad.AliveAdLoader;
import app.call.core.config.Constants;
import app.call.core.config.UserManager;
import app.shared.core.config.store.AppConfig;
import app.call.core.net.ApiClient;
import app.call.core.net.ResponseCallback;
import app.call.core.manager.track.ClickTracker;
import app.call.core.stats.event.EventTracker;
import app.call.core.media.player.PlayerManager;
import app.call.core.manager.cache.VideoCacheManager;
import app.call.common.permission.repair.check.PermissionChecker2;
import app.call.core.util.AppInfoUtil;
import vendor.app.core.util.AppInitializer;
import app.call.core.util.CommonUtil;
import app.shared.common.util.ContactsSyncHelper;
import app.call.core.util.FileUtils;
import app.call.core.util.Logger;
import app.call.core.util.PermissionUtil;
import vendor.app.core.util.PhoneAreaFileHelper;
import app.call.core.util.ToastUtil;
import app.client.core.util.VidUtils;
import app.call.core.util.VideoPlayRecorder;
import app.call.core.util.image.ImageLoader;
import app.call.core.ui.activity.LoginLauncher;
import com.velrerel.accessibility.AccessibilityUtil;
import app.base.core.ui.dialog.tip.CallSetTipDialog;
import app.call.common.ui.dialog.guide.GuideDialog;
import vendor.app.core.ui.widget.dialog.HomeDialog;
import app.call.core.ui.widget.dialog.SecretDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

import retrofit2.Call;

/**
 * @description : 主页
 */
@Route(path = "/activity/main")
public class MainActivity extends BaseActivity implements TabBarView.OnTabSelectedListener {

    /**
     * Tab bar injected by the binding library; initView registers this activity as its listener,
     * so every tab tap goes through selectedFragment.
     */
    @BindView(R.id.tab_bar)
    public TabBarView mTabBar;
    @BindView(R.id.container_view)
    public FrameLayout mContainerView;

    /**
     * Keys compared with HomePopupBean.getTab() in handlerHomeBannerData; tab index 2 maps to
     * KEY_TAB4 and index 3 to KEY_TAB3, not in numeric order.
     */
    public static final String KEY_TAB1 = "Tab1";
    public static final String KEY_TAB2 = "Tab2";
    public static final String KEY_TAB3 = "Tab3";
    public static final String KEY_TAB4 = "Tab4";
    public static final String TAB_TYPE = "tab_type";
    public static final String FROM_TYPE = "fromType";
    /**
     * Request code for PermissionMustDialogActivity; onActivityResult checks it to read which
     * permissions the user left forbidden.
     */
    public static final int SKIP_TO_MUST_PERMISSION = 10;

    /**
     * Index of the tab last committed by selectedFragment; selecting tab 0 again while it is
     * current scrolls the home list to the top, and onResume selects it again after an abandoned
     * login.
     */
    public int currentIndex = 0;
    public HomeFragment mHomeFragment;
    public MeFragment mMeFragment;
    public IncomeFragment mIncomeFragment;
    public FindFragment mFindFragment;
    /**
     * Home pager hint from push extras: 101 puts the home pager on page 1 when the home fragment
     * is first created, 100 on page 0.
     */
    public int videoTab;
    /**
     * True while the user is heading for the income tab (index 3); a loginSuccess event switches
     * to that tab only when this is set, and onResume uses it to undo the switch when login was
     * abandoned.
     */
    public boolean isClickIncome = false;
    /**
     * Set when the user confirms the default-dialer tip, so onResume logs one return event and
     * clears it.
     */
    public boolean setCallApp = false;
    public boolean isSkipToSystemSetting = false;
    /**
     * While a tab's flag is true, showHomeDialog returns early for that tab; handlerHomeBannerData
     * sets it after showing a popup, so each tab shows one popup per activity instance unless the
     * flag is cleared again.
     */
    public boolean tab1FirstShow;
    public boolean tab2FirstShow;
    public boolean tab3FirstShow;
    public boolean tab4FirstShow;
    public boolean isForbid;
    public int fromtype;
    public String[] forbidPermission;
    public String[] mustPermissions;
    public GuideDialog mGuideDialog;
    /**
     * Static flag set in onResume and cleared in onPause, readable without a reference to this
     * activity.
     */
    public static boolean isForeground;
    public HomeDialog homeDialog;
    public String title;
    public String url;
    /**
     * Stops a second popup request from starting while one is running; it is reset on success, on
     * failure and on the cached path.
     */
    public boolean isLoadHomePopup;
    /**
     * Video id from a type-5 push; initView plays it on a cold start, while onNewIntent plays it
     * at once.
     */
    public String vid;
    /**
     * Server version recorded by loadAccsibilityIndexInfo just before downloadIndexInfo runs;
     * downloadIndexInfo copies it at call time and stores it only if the file was actually
     * rewritten.
     */
    private String pendingRomIndexVersion;
    /**
     * Receivers of every touch event dispatched to this activity, called in registration order by
     * dispatchTouchEvent.
     */
    public ArrayList<TouchListener> myTouchListeners = new ArrayList<>();


    @Override
    public int bindLayout() {
        return R.layout.activity_main;
    }

    /**
     * 跳转主页.
     * <p>
     * context 上下文
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }


    /**
     * fromType is read in doBusiness and onNewIntent: 0 triggers the default-dialer check, 135 and
     * 136 reset the home pager, and 150 opens the call-theme item on tab 1.
     */
    public static void startActivity(Context context, int fromType) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(FROM_TYPE, fromType);
        context.startActivity(intent);
    }


    public static void startActivity(Context context, int fromType, int videoTab) {
        // Sets TransparentWindowActivity.pushOpened before launching; video_tab is read by
        // onNewIntent, where 100 selects home page 0 and 101 page 1.
        TransparentWindowActivity.pushOpened = true;
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(FROM_TYPE, fromType);
        intent.putExtra("video_tab", videoTab);
        context.startActivity(intent);
    }

    @Override
    public void initParms(Bundle parms) {
        // Registers the @Subscribe handlers below; onDestroy unregisters them.
        registerEventBus(this);

        //启动timeAlarmService
        timingWindowSet();
    }

    /**
     * Nothing is put into outState and super is not called, so this activity produces no saved
     * instance state and its fragment fields start null after recreation.
     */
    @Override
    @SuppressLint("MissingSuperCall")
    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * tabType is read only in onNewIntent, so it switches tabs when the activity already exists; a
     * fresh start always opens tab 0.
     */
    public static void startActivityWithTabType(Context context, int tabType) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(TAB_TYPE, tabType);
        context.startActivity(intent);
    }

    @Override
    public void initView(View view) {
        mTabBar.setOnTabSelectedListener(this);
        //首次进入显示小黑板
        tab1FirstShow = true;
        // With tab1FirstShow just set, this call's showHomeDialog(0) returns early; the home popup
        // is left to doBusiness or to the guide and tip callbacks.
        selectedFragment(0);

        // newIntent is false here, so push types 4 and 5 only store url, title or vid, which the
        // next steps act on.
        initPushDate(getIntent(), false);

        if (!TextUtils.isEmpty(vid)) {
            videoLoad(vid);
        }

        if (!TextUtils.isEmpty(url)) {
            // The push path is appended to a fixed base, and buildH5Url returns null unless the
            // parsed host is still the base host, in which case nothing opens.
            String h5Url = buildH5Url(url);
            if (h5Url != null) {
                CustomWebViewActivity.startActivity(MainActivity.this, h5Url, title);
            }
        }

        // Deep-link video id from the launching intent, played separately from any push vid.
        String linkVid = getIntent().getStringExtra("linkVid");
        if (!TextUtils.isEmpty(linkVid)) {
            videoLoad(linkVid);
        }

        //加载后台的广告配置
        loadNetAdConfig();
        Logger.debug("ldvideo", vid + " link");
    }

    /**
     * Chooses the required-permission list: the O list from API 26 upward, a vendor list when
     * Utils' vendor check is true on older releases, otherwise the default list; then registers
     * the user if that has not happened yet.
     */
    private void initPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mustPermissions = Constants.MUST_PERMISSIONS_O;
        } else {
            if (Utils.is_xiaomi()) {
                mustPermissions = Constants.MUST_PERMISSIONS_XIAOMI;
            } else {
                mustPermissions = Constants.MUST_PERMISSIONS;
            }
        }

        if (!AppConfig.isUserRegistered()) {
            regUser();
        }
    }

    /**
     * 注册上报.
     */
    private void regUser() {
        // Registers the user with the server; only a 200 response sets the registered flag, so a
        // failure leaves it unset and the next initPermission call tries again.
        Call<ResponseDate> call = ApiClient.getInstance().registerUser();
        call.enqueue(new ResponseCallback<ResponseDate>() {

            @Override
            public void onSuccess(Call<ResponseDate> call, ResponseDate response) {
                if (response != null && 200 == response.getCode()) {
                    AppConfig.setUserRegistered(true);

                    // 更新本地安装时间
                    if (AppConfig.getFirstLaunchTime() == System.currentTimeMillis()) {
                        AppConfig.setFirstLaunchTime(System.currentTimeMillis());
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseDate> call, Object t) {

            }
        });

    }


    /**
     * Startup work: dialer-role requests, job scheduling, contact and phone-area import on a
     * worker thread, one-time preview cleanup, hot words, re-sending pending block-list marks and
     * finally the tab 0 popup if no tip took its place.
     */
    @Override
    public void doBusiness(final Context mContext) {
        //如果设置了无障碍
        if (AccessibilityUtil.isAccessibilityServiceAlive(this)) {
            //并且没有2001权限请求设置权限
            if (!PermissionChecker2.isDefaultDialer(this)) {
                // Asked only when the accessibility service is running and this app is not yet the
                // default dialer.
                PermissionChecker2.requestDefaultDialer(this, 2001);
            }
        }
        //移除首页背景
        getWindow().setBackgroundDrawable(null);

        AppInitializer.init();
        //获取从桌面进入的tag
        fromtype = getIntent().getIntExtra(FROM_TYPE, -1);
        //如果从设置页面过来了,获取当前手机是否获取权限
        if (fromtype == 0) {
            // On API levels above 23, entering with fromType 0 without the dialer role keeps the
            // tab 0 popup from showing at the end of doBusiness.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                if (!PermissionChecker2.isDefaultDialer(this)) {
                    tab1FirstShow = false;
                }
            }
        }
        //判断弹窗临界条件
        if (!Constants.HIDE_PERMISSION_TIP && AppConfig.getPermissionTipCount() < 2) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                if (!PermissionChecker2.isDefaultDialer(this)) {
                    showPermissionTip();
                    tab1FirstShow = false;
                }
            }
        }

        CommonUtil.initDevice(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // JobScheduler exists from API 21.
            MyJobService.scheduleJob(this);
        }

        // On a first launch, permission setup happens in onWindowFocusChanged instead, once the
        // window has focus.
        if (!UserManager.getInstance().isFirstLaunch()) {
            checkPermissions();
        }

        // Contact sync and the phone-area import run one after the other on a plain background
        // thread, so the database and file work stays off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                //同步联系人
                ContactsSyncHelper.getInstance().syncContacts();
                //插入数据库
                insertIntoDB();
            }
        }).start();

        // Deletes files whose names contain "preview" from the video directory once; the done flag
        // is set only when the directory exists, so a missing directory means the check runs again
        // next launch.
        if (!AppConfig.isPreviewCleared()) {
            File file = new File(Constants.VIDEO_DIR);
            if (file.exists()) {
                File[] files = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    if (files[i].getName().contains("preview")) {
                        files[i].delete();
                    }
                }
                AppConfig.setPreviewCleared(true);
            }
        }

        if (Constants.SEARCH_HOT_WORD_ENABLED) {
            requestSearchHotWord();
        }

        // The ROM id is matched here only for logging; the rule request uses its own match after
        // the index file is current.
        int matchRomInfo = RomInfoManager.matchRomInfo(RomInfoLoader.loadData());
        Logger.info("手机romid:" + matchRomInfo);

        // Block-list marks saved earlier are sent again, one call per entry; each successful call
        // removes that phone from the stored list.
        if (AppConfig.getPendingBlackList() != null) {
            List<BlackListBean> blackList = AppConfig.getPendingBlackList();
            if (blackList.size() > 0) {
                for (BlackListBean blackListBean : blackList) {
                    markInterception(blackListBean);
                }
            }
        }

        String registrationID = JPushInterface.getRegistrationID(mContext);
        Logger.info("jpushid:" + registrationID);

        // 展示首页弹窗
        if (tab1FirstShow) {
            tab1FirstShow = false;
            showHomeDialog(0);
        }
    }

    /**
     * 上报拦截信息
     *
     * @param bean
     */
    private void markInterception(final BlackListBean bean) {
        // The phone is encrypted with Constants.ENCRYPT_KEY before upload; mark type and name are
        // sent as given.
        Call<ResponseDate> call = ApiClient.getInstance().markNumber(SecurityUtil.encrypt(bean.getPhone(), Constants.ENCRYPT_KEY), bean.getMarkType(), bean.getName());
        call.enqueue(new ResponseCallback<ResponseDate>() {
            @Override
            public void onSuccess(Call call, ResponseDate obj) {
                if (((ResponseDate) obj).getCode() == 200) {
                    // The list is read again at response time, so entries added while the call was
                    // running are kept.
                    List<BlackListBean> blackListBeans = AppConfig.getPendingBlackList();
                    if (blackListBeans == null) {
                        blackListBeans = new ArrayList<>();
                    }
                    for (int i = 0; i < blackListBeans.size(); i++) {
                        if (TextUtils.equals(blackListBeans.get(i).getPhone(), bean.getPhone())) {
                            // i-- rechecks the slot the next element shifted into, so repeated
                            // entries for the phone all go. Example: [A, B, B] with bean B removes
                            // B at 1, steps back, removes the B now at 1, leaving [A].
                            blackListBeans.remove(i--);
                        }
                    }
                    AppConfig.setPendingBlackList(blackListBeans);
                }
            }

            @Override
            public void onFailure(Call call, Object obj) {

            }
        });
    }

    private void checkPermissions() {
        // Only fills the required-permission list and triggers registration; the secret dialog and
        // first-focus paths call it too.
        initPermission();
    }


    /**
     * Returns the required permissions not yet granted, in list order; an empty list means all are
     * granted. mustPermissions is filled here if checkPermissions has not run.
     */
    private List<String> checkDeniedPermission() {

        List<String> results = new ArrayList<>();
        if (mustPermissions == null) {
            initPermission();
        }
        for (String permission : mustPermissions) {
            if (!PermissionUtil.hasPermissions(this, permission)) {
                results.add(permission);
            }
        }
        return results;
    }

    //权限是否被禁止
    private void dealGroupPermission() {
        // Splits denied permissions by shouldShowRequestPermissionRationale: false means no
        // rationale would be shown, for example after "don't ask again" or before any request, and
        // those go to forbidList.
        List<String> forbidList = new ArrayList<>();
        List<String> beforeList = new ArrayList<>();
        List<String> deniedPermissions = checkDeniedPermission();
        if (deniedPermissions.size() > 0) {
            int count = deniedPermissions.size();
            String[] deniedArray = new String[count];
            deniedPermissions.toArray(deniedArray);
            for (int i = 0; i < count; i++) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, deniedArray[i])) {
                    forbidList.add(deniedArray[i]);
                    // isForbid ends holding the result for the last denied permission examined.
                    isForbid = true;
                } else {
                    beforeList.add(deniedArray[i]);
                    isForbid = false;
                }
            }
            // Only forbidden permissions open PermissionMustDialogActivity, whose result comes
            // back under SKIP_TO_MUST_PERMISSION.
            if (forbidList.size() > 0) {
                Intent intent = new Intent(this, PermissionMustDialogActivity.class);
                Bundle bundle = new Bundle();
                bundle.putStringArray("deniedPermissions", forbidList.toArray(new String[forbidList.size()]));
                bundle.putStringArrayList("forbidList", (ArrayList<String>) forbidList);
                bundle.putBoolean("isForbid", isForbid);
                intent.putExtras(bundle);
                startActivityForResult(intent, SKIP_TO_MUST_PERMISSION);
            }
        }
    }

    /**
     * 弹窗显示
     */
    private void showHomeDialog(final int index) {
        // Each tab's flag blocks its popup once it has been shown; index 2 checks tab4FirstShow
        // and index 3 checks tab3FirstShow, matching the key mapping in handlerHomeBannerData.
        if (index == 0 && tab1FirstShow) {
            return;
        }
        if (index == 1 && tab2FirstShow) {
            return;
        }

        if (index == 3 && tab3FirstShow) {
            return;
        }

        if (index == 2 && tab4FirstShow) {
            return;
        }

        // Only one popup fetch at a time; the cached-JSON branch releases the flag at once, and
        // the request releases it when it ends.
        if (isLoadHomePopup) return;
        isLoadHomePopup = true;

        // Cached popup JSON is reused while it is stored, so the network is used only when nothing
        // is stored yet.
        String homePopupJson = AppConfig.getHomePopupJson();
        if (!TextUtils.isEmpty(homePopupJson)) {
            isLoadHomePopup = false;
            handlerHomeBannerData(homePopupJson, index);
        } else {
            Call<ResponseDate<List<HomePopupBean>>> call = ApiClient.getInstance().getHomePopup();
            NetRequestCallList.add(call);
            call.enqueue(new ResponseCallback<ResponseDate<List<HomePopupBean>>>() {
                @Override
                public void onSuccess(Call<ResponseDate<List<HomePopupBean>>> call, ResponseDate<List<HomePopupBean>> response) {
                    // Stored decrypted, the same form handlerHomeBannerData parses on the cached
                    // path.
                    String homePopupJson = SecurityUtil.decryptResultDatae(response.getData());

                    AppConfig.setHomePopupJson(homePopupJson);
                    isLoadHomePopup = false;
                    handlerHomeBannerData(homePopupJson, index);
                }

                @Override
                public void onFailure(Call<ResponseDate<List<HomePopupBean>>> call, Object t) {
                    isLoadHomePopup = false;
                }
            });

        }

    }

    /**
     * 处理弹窗数据
     *
     * @param popupJsonData
     */
    private void handlerHomeBannerData(String popupJsonData, final int index) {
        // Picks the first entry whose tab key matches the index (0 to Tab1, 1 to Tab2, 2 to Tab4,
        // 3 to Tab3, anything else to Tab1), checks the end time and the per-entry counters, then
        // shows HomeDialog.
        HomePopupBean bean = null;
        List<HomePopupBean> beans = new Gson().fromJson(popupJsonData, new TypeToken<List<HomePopupBean>>() {
        }.getType());
        final String tab;
        if (beans != null) {
            switch (index) {
                case 1:
                    tab = KEY_TAB2;
                    break;
                case 2:
                    tab = KEY_TAB4;
                    break;
                case 3:
                    tab = KEY_TAB3;
                    break;
                case 0:
                default:
                    tab = KEY_TAB1;
                    break;
            }
            for (HomePopupBean homePopupBean : beans) {
                if (tab.equals(homePopupBean.getTab())) {
                    bean = homePopupBean;
                    break;
                }
            }
            if (bean != null) {
                // 过期
                if (System.currentTimeMillis() > bean.getEnd_time()) return;
                // 超过最大的点击量
                final String KeyClick = "click_count_" + bean.getTab() + "_" + bean.getCreate_time();
                final String keyShow = "show_count_" + bean.getTab() + "_" + bean.getCreate_time();

                // Counters are keyed by tab and create_time, so an entry with a new create_time
                // starts from zero. Example: a show limit of 3 with 3 stored shows returns; with 2
                // stored, the count becomes 3 and the dialog shows. A click limit of 0 blocks
                // every show.
                final long click_count = SpUtils.getLong(KeyClick, 0);
                long show_count = SpUtils.getLong(keyShow, 0);
                if (click_count >= bean.getClick_count() || show_count >= bean.getShow_count())
                    return;

                // The show count rises before the image loads, so a failed image load still counts
                // as a show.
                SpUtils.setLong(keyShow, show_count + 1);
                if (homeDialog == null) homeDialog = new HomeDialog(this);
                homeDialog.createDialog(null);
                ImageView showImg = homeDialog.getContentImage();
                ImageView closeImg = homeDialog.getCloseImage();
                // The close button stays hidden until the image loader's callback fires.
                if (closeImg != null) closeImg.setVisibility(View.GONE);
                ImageLoader.loadWithPlaceholder(mContext, VidUtils.decode(bean.getImg()), showImg, -1, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        if (closeImg != null) closeImg.setVisibility(View.VISIBLE);
                    }
                });

                // Marks the tab as shown, so later selections of the same tab skip the popup.
                switch (index) {
                    case 0:
                        tab1FirstShow = true;
                        break;
                    case 1:
                        tab2FirstShow = true;
                        break;
                    case 2:
                        tab4FirstShow = true;
                        break;
                    case 3:
                        tab3FirstShow = true;
                        break;
                    default:
                        break;
                }
                final HomePopupBean finalBean = bean;
                showImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        homeDialog.dismiss();
                        // Records one more than the click count read when the popup was prepared.
                        SpUtils.setLong(KeyClick, click_count + 1);
                        String url = VidUtils.decode(finalBean.getUrl());
                        // A decoded url equal to this fixed marker is not a page address; an async
                        // fetch supplies the real link, which opens only when it is not empty.
                        if ("Taobao".equals(url)) {
                            TaoBaoUtils.fetchInteractiveUrl(new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String value) {
                                    if (!TextUtils.isEmpty(value)) {
                                        TaoBaoUtils.openUrl(MainActivity.this, value);
                                    }
                                }
                            });
                        } else {
                            CustomWebViewActivity.startActivity(MainActivity.this, url, VidUtils.decode(finalBean.getTitle()));
                        }
                    }
                });
            }
        }

        Logger.debug("beans: " + beans);
    }


    /**
     * Shows the privacy dialog; dismissing it ends first launch and sets up permissions. If a
     * report is pending, step b3 is sent once for guide type 2, otherwise a3, and the pending flag
     * is cleared.
     */
    private void showSecretDialog() {
        final Dialog secretDialog = new SecretDialog(this);
        secretDialog.show();
        secretDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                UserManager.getInstance().setFirstLaunch(false);
                checkPermissions();
            }
        });
        if (AppConfig.isSecretReportPending()) {
            if (AppConfig.getGuideType() == 2) {
                EventTracker.trackEvent("click", "guide_b", "", "", "", "b3");
                AppConfig.setGuideStep("b3");
                ClickTracker.trackEvent("cp_dld_click", "guide_b", "b3");
            } else {
                EventTracker.trackEvent("click", "guide", "", "", "", "a3");
                AppConfig.setGuideStep("a3");
                ClickTracker.trackEvent("cp_dld_click", "guide", "a3");
            }
            AppConfig.setSecretReportPending(false);
        }
    }


    /**
     * 显示第一次引导页
     */
    private void showFirstGuideView() {
        // The guide shows only until it is marked shown and only with a network connection;
        // selectedFragment uses the same test to hold back popups while the guide may appear.
        final boolean finalGuideNeedgon = !AppConfig.isGuideShown() && CommonUtil.isNetworkConnected(this);
        if (finalGuideNeedgon) {
            if (mGuideDialog == null) {
                mGuideDialog = new GuideDialog(mContext);
                // Status-bar styling is skipped only on API 22.
                if (Build.VERSION.SDK_INT != Build.VERSION_CODES.LOLLIPOP_MR1) {
                    ImmersionBar.with(this, mGuideDialog).fitsSystemWindows(false)
                            .transparentStatusBar().statusBarDarkFont(false).init();
                }
                // Closing the guide lets the tab 0 popup through.
                mGuideDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        tab1FirstShow = false;
                        showHomeDialog(0);
                    }
                });
            }

            mGuideDialog.setOnClickListener(new GuideDialog.ClickListener() {
                @Override
                public void onClick(int type) {

                }

                @Override
                public void onItemClick(int type, int pos) {
                    // Type 108 opens the player on the guide's video list (cache key 100) at pos;
                    // the guide is marked shown only on this path.
                    if (108 == type) {
                        // 直接进入播放界面
                        Intent intent = new Intent(MainActivity.this, VideoPlayActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("POSITION", pos);
                        bundle.putInt("FORMTYPPE", 100);
                        bundle.putInt("PAGENO", 1);
                        bundle.putString("VID", VideoCacheManager.getInstance().getVideos(100).get(pos).getVid());

                        Logger.debug("ldvideo", "add vid");
                        VideoPlayRecorder.getInstance().recordPlayed(VideoCacheManager.getInstance().getVideos(100).get(pos).getVid());
                        intent.putExtras(bundle);
                        startActivity(intent);
                        //隐藏指引页
                        AppConfig.setGuideShown(true);
                    }
                }
            });

            // Not shown while the activity is finishing.
            if (!isFinishing()) mGuideDialog.showDialog();

            // Step a2 or b2 is reported once, by guide type, then the pending flag clears.
            if (AppConfig.isGuideReportPending()) {
                if (AppConfig.getGuideType() == 2) {
                    EventTracker.trackEvent("click", "guide_b", "", "", "", "b2");
                    ClickTracker.trackEvent("cp_dld_click", "guide_b", "b2");
                    AppConfig.setGuideStep("b2");
                } else {
                    EventTracker.trackEvent("click", "guide", "", "", "", "a2");
                    ClickTracker.trackEvent("cp_dld_click", "guide", "a2");
                    AppConfig.setGuideStep("a2");
                }
                AppConfig.setGuideReportPending(false);
            }


            // Without both storage permissions the index check waits for an
            // EventDownloadAccsibilityFile event or a later grant under request code 10.
            if (PermissionUtil.hasPermissions(BaseApp.getContext(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})) {
                loadAccsibilityIndexInfo();
            }


        }
    }

    /**
     * 下载采集的rom信息
     */
    private void downloadIndexInfo(final String data) {
        // Copied now because another index response may overwrite pendingRomIndexVersion before
        // the permission callback or the thread runs.
        final String version = pendingRomIndexVersion;
        // Request code 10 is the one onRequestPermissionsResult watches to retry
        // loadAccsibilityIndexInfo.
        PermissionUtil.requestPermissions(this, 10, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, new PermissionUtil.PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        //解密并生成json文件
                        final File romFile = new File(Constants.RULE_FILE_DIR + "rom_info_data.json");
                        // lastModified is compared before and after the write; an unchanged value,
                        // including 0 for a file that was never created, leaves the stored version
                        // as it is, so the next check downloads again.
                        final long before = romFile.lastModified();
                        SecurityUtil.checkCdnJson(data, "YOUR_CDN_KEY", "YOUR_CDN_IV", Constants.RULE_FILE_DIR, "rom_info_data.json");
                        final boolean written = romFile.lastModified() != before;
                        // Saving the version, matching the ROM and requesting the rule file happen
                        // back on the main thread through the app handler.
                        BaseApp.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                if (written) AppConfig.setRomIndexVersion(version);
                                int matchRomInfo = RomInfoManager.matchRomInfo(RomInfoLoader.loadData());
                                loadAccsibilityRuleInfo(matchRomInfo);
                            }
                        });
                    }
                }).start();
            }

            @Override
            public void onPermissionDenied() {

            }
        });
    }

    private void downloadRuleInfo(final String data) {
        // Writes permission_rule.json on a worker thread after storage permission is granted;
        // nothing runs when it completes.
        PermissionUtil.requestPermissions(this, 0, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, new PermissionUtil.PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        //解密并生成json文件
                        SecurityUtil.checkCdnJson(data, "YOUR_CDN_KEY", "YOUR_CDN_IV", Constants.RULE_FILE_DIR, "permission_rule.json");
                    }
                }).start();
            }

            @Override
            public void onPermissionDenied() {

            }
        });
    }

    /**
     * 下载最新的采集信息文件.
     */
    private void loadAccsibilityIndexInfo() {
        // Asks for the current ROM index file. It downloads when the local file is missing, when
        // no version is stored, or when the stored version sorts lower as a string (for example
        // "1.2" before "1.3"); otherwise it matches the local file and goes straight to the rule
        // check.
        Call<ResponseDate<PermissionFileBean>> call = ApiClient.getInstance().getRomIndexFile();
        NetRequestCallList.add(call);
        call.enqueue(new ResponseCallback<ResponseDate<PermissionFileBean>>() {
            @Override
            public void onSuccess(Call<ResponseDate<PermissionFileBean>> call, ResponseDate<PermissionFileBean> response) {
                if (response == null || 200 != response.getCode() || response.getData() == null) {
                    return;
                }
                String decryptStr = SecurityUtil.decryptResultDatae(response.getData());
                PermissionFileBean bean = new Gson().fromJson(decryptStr, new TypeToken<PermissionFileBean>() {
                }.getType());
                if (bean == null) return;
                String filePath = bean.getUrl();

                System.out.println("地址: " + filePath);

                String fileVersion = bean.getVersion();
                String localVersion = AppConfig.getRomIndexVersion();
                // Set before either branch so downloadIndexInfo can store it once the file is
                // written.
                pendingRomIndexVersion = fileVersion;
                //判断文件是否存在
                if (!FileUtils.isFileExists(Constants.RULE_FILE_DIR + "rom_info_data.json")) {

                    downloadIndexInfo(filePath);
                } else {
                    //判断版本号
                    if (!TextUtils.isEmpty(localVersion)) {
                        if (localVersion.compareTo(fileVersion) < 0) {

                            downloadIndexInfo(filePath);
                        } else {
                            //不需要下载的逻辑
                            //获取并匹配romInfo
                            int matchRomInfo = RomInfoManager.matchRomInfo(RomInfoLoader.loadData());
                            Logger.info("手机romid:" + matchRomInfo);

                            //读取规则文件，校验版本
                            loadAccsibilityRuleInfo(matchRomInfo);
                            // Stored here because the local file was already current.
                            AppConfig.setRomIndexVersion(fileVersion);
                        }
                    } else {

                        downloadIndexInfo(filePath);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseDate<PermissionFileBean>> call, Object t) {

            }
        });
    }

    /**
     * 获取权限规则文件信息.
     */
    private void loadAccsibilityRuleInfo(int matchRomInfo) {
        // Same version logic as the index file, but for permission_rule.json and requested for the
        // matched ROM id.
        Call<ResponseDate<PermissionFileBean>> call = ApiClient.getInstance().getPermissionRuleFile(matchRomInfo);
        NetRequestCallList.add(call);
        call.enqueue(new ResponseCallback<ResponseDate<PermissionFileBean>>() {
            @Override
            public void onSuccess(Call<ResponseDate<PermissionFileBean>> call, ResponseDate<PermissionFileBean> response) {
                if (response == null || 200 != response.getCode() || response.getData() == null) {
                    return;
                }
                String decryptStr = SecurityUtil.decryptResultDatae(response.getData());
                PermissionFileBean bean = new Gson().fromJson(decryptStr, new TypeToken<PermissionFileBean>() {
                }.getType());
                if (bean == null) return;
                String filePath = bean.getUrl();
                String fileVersion = bean.getVersion();
                String localVersion = AppConfig.getPermissionRuleVersion();
                //判断文件是否存在
                if (!FileUtils.isFileExists(Constants.RULE_FILE_DIR + "permission_rule.json")) {

                    downloadRuleInfo(filePath);
                } else {
                    //判断版本号
                    if (!TextUtils.isEmpty(localVersion)) {
                        if (localVersion.compareTo(fileVersion) < 0) {
                            downloadRuleInfo(filePath);

                        }
                    } else {

                        downloadRuleInfo(filePath);
                    }
                }
                // Stored whether or not a download was started.
                AppConfig.setPermissionRuleVersion(fileVersion);

            }

            @Override
            public void onFailure(Call<ResponseDate<PermissionFileBean>> call, Object t) {

            }
        });

    }

    @Override
    public void onTabBarSelected(int index) {
        selectedFragment(index);
    }

    /**
     * Hides every existing fragment and shows or creates the chosen one in a single transaction,
     * tracks the click, records currentIndex, then tries the tab popup. Index 3 without login
     * opens login instead and leaves currentIndex unchanged.
     */
    private void selectedFragment(int index) {
        isClickIncome = false;
        if (!UserManager.getInstance().isLogin() && index == 3) {
            isClickIncome = true;
            LoginLauncher.start(this);
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        hideFragment(transaction);
        switch (index) {
            case 0://首页
                if (mHomeFragment == null) {
                    mHomeFragment = new HomeFragment();
                    transaction.add(R.id.container_view, mHomeFragment);
                    // Only on first creation: videoTab 101 moves the home pager to page 1 before
                    // the fragment is added.
                    if (videoTab != 0) {
                        if (videoTab == 101 && mHomeFragment != null) {
                            mHomeFragment.setViewPagetPosition(1);
                        }
                    }
                } else {
                    transaction.show(mHomeFragment);
                }
                EventTracker.trackEvent("click", "tab", "", "", "home");

                // currentIndex still holds the previous tab here, so this runs only when the home
                // tab is selected again.
                if (index == currentIndex) {
                    if (mHomeFragment != null) {
                        mHomeFragment.scrollToListTop();
                    }
                }
                if (mTabBar != null) {
                    // The background is cleared on tab 0 and set to tab_bg on tab 2; tabs 1 and 3
                    // keep whatever was last set.
                    mTabBar.setBackground(null);
                }
                break;
            case 1:
                if (mFindFragment == null) {
                    mFindFragment = new FindFragment();
                    transaction.add(R.id.container_view, mFindFragment);
                } else {
                    transaction.show(mFindFragment);
                }
                EventTracker.trackEvent("click", "tab", "", "", "dyd");
                break;
            case 2:
                mTabBar.setBackgroundResource(R.drawable.tab_bg);
                if (mMeFragment == null) {
                    mMeFragment = new MeFragment();
                    // The Me button looks for a call-show video. With no usable user video file,
                    // no contact row with a video path and call show not set, it switches back to
                    // tab 0; otherwise the fragment runs its own check.
                    mMeFragment.setViewOnClickListener(new MeFragment.SetBtnClickListener() {
                        @Override
                        public void onClick() {
                            List<PhoneNumberBean> phoneNumberBeans = LitePal.findAll(PhoneNumberBean.class);
                            PhoneNumberBean decideBean = null;
                            for (int i = 0; i < phoneNumberBeans.size(); i++) {
                                if (!TextUtils.isEmpty(phoneNumberBeans.get(i).getVideoPath())) {
                                    decideBean = phoneNumberBeans.get(i);
                                    break;
                                }
                            }
                            if ((TextUtils.isEmpty(UserManager.getInstance().getVideoPath()) || !FileUtils.isFileExists(UserManager.getInstance().getVideoPath()))
                                    && decideBean == null && !UserManager.getInstance().isCallShowSet()) {
                                //切换到首页
                                if (mTabBar != null) {
                                    mTabBar.setCurrentSelected(0);
                                }
                            } else {
                                mMeFragment.checkIsCanRead();
                            }
                        }
                    });
                    transaction.add(R.id.container_view, mMeFragment);
                } else {
                    transaction.show(mMeFragment);
                }
                EventTracker.trackEvent("click", "tab", "", "", "me");
                break;
            case 3:
                isClickIncome = true;
                if (UserManager.getInstance().isLogin()) {
                    if (mIncomeFragment == null) {
                        // Task page URL: Constants.TASK_URL followed directly by the token, then
                        // time, version code, device id and channel parameters. It is built once
                        // per fragment, and a logout event removes the fragment so the URL is
                        // rebuilt.
                        StringBuilder uri = new StringBuilder(Constants.TASK_URL);
                        String token = UserManager.getInstance().getToken();
                        uri.append(token);
                        uri.append("&time=").append(System.currentTimeMillis());
                        uri.append("&verCode=").append(AppInfoUtil.getVersionCode());
                        uri.append("&androidId=").append(CommonUtil.getAndroidId());
                        //设置渠道号
                        String channel = "";
                        // A build flag forces a fixed channel name; otherwise the channel is read
                        // with the "channel_" prefix.
                        if (Constants.IS_HUAWEI) {
                            channel = "huawei";
                        } else {
                            channel = CommonUtil.getChannel(MainActivity.this, "channel_");
                        }
                        uri.append("&channel=").append(channel);
                        String url = uri.toString();
                        mIncomeFragment = IncomeFragment.newIntance(url, "做任务赚金币");
                        transaction.add(R.id.container_view, mIncomeFragment);
                    } else {
                        transaction.show(mIncomeFragment);
                    }
                }
                EventTracker.trackEvent("click", "tab", "", "", "task");
                break;
            default:
                break;
        }
        currentIndex = index;
        // commitAllowingStateLoss does not throw when state was already saved, which matters for
        // switches coming from intents and callbacks.
        transaction.commitAllowingStateLoss();

        //未显示引导页时展示首页弹窗
        final boolean finalGuideNeedgon = !AppConfig.isGuideShown() && CommonUtil.isNetworkConnected(this);
        // Popups wait while the guide can still appear; the guide's dismiss listener shows the tab
        // 0 popup instead.
        if (!finalGuideNeedgon) {
            showHomeDialog(index);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 10 comes from downloadIndexInfo; every result must be PERMISSION_GRANTED
        // (0). An empty result array also counts as granted, and the permission check inside then
        // decides.
        if (requestCode == 10) {
            int isgranted = 1;
            for (int i : grantResults) {
                if (i != 0)
                    isgranted = 0;
            }

            if (isgranted == 1) {
                if (PermissionUtil.hasPermissions(BaseApp.getContext(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})) {
                    loadAccsibilityIndexInfo();
                }
            }
        }
    }


    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so getIntent below and later reads see the new extras.
        setIntent(intent);
        fromtype = intent.getIntExtra(FROM_TYPE, -1);
        int videoTab = intent.getIntExtra("video_tab", -1);
        //如果从桌面过来，设置权限页面
        if (fromtype == 0 && Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            if (!PermissionChecker2.isDefaultDialer(this)) {
                showPermissionTip();
            }
        }

        // A missing tab_type defaults to 0, so any new intent without it returns to the home tab
        // before the other extras apply.
        int tab_type = intent.getIntExtra(TAB_TYPE, 0);
        onTabBarSelected(tab_type);
        if (mTabBar != null) {
            mTabBar.setCurrentSelected(tab_type);
        }

        if (videoTab != -1) {
            // video_tab 100 selects page 0, 101 page 1, and any other value page 0.
            int realTab = 0;
            if (videoTab == 100) {
                realTab = 0;
            } else if (videoTab == 101) {
                realTab = 1;
            }
            if (mHomeFragment != null) {
                mHomeFragment.setViewPagetPosition(realTab);
            }
        }

        // fromType 135 or 136 resets the home pager to page 0.
        if (fromtype == 135 || fromtype == 136) {
            if (mHomeFragment != null) {
                mHomeFragment.setViewPagetPosition(0);
            }
        }

        // fromType 150 highlights tab 1 and opens its callTheme item when the find fragment
        // exists.
        if (fromtype == 150) {
            if (mTabBar != null) mTabBar.setCurrentSelected(1);
            if (mFindFragment != null) {
                mFindFragment.onClickItem("callTheme");
            }

        }

        String linkVid = getIntent().getStringExtra("linkVid");
        if (!TextUtils.isEmpty(linkVid)) {
            videoLoad(linkVid);
        }

        // newIntent is true, so push types 4 and 5 act here immediately instead of through
        // initView.
        initPushDate(intent, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the income fragment when it exists.
        if (mIncomeFragment != null) {
            mIncomeFragment.onActivityResult(requestCode, resultCode, data);
        }

        // resultCode -1 is RESULT_OK; only close type 3 with a permission array records anything,
        // storing the forbidden permissions and a flag that the user went to system settings.
        if (resultCode == -1 && SKIP_TO_MUST_PERMISSION == requestCode) {
            if (data != null) {
                int type = data.getIntExtra("closeType", -1);
                if (type == 2 && data.getStringArrayExtra("deniedPermissions") != null) {
                    String[] deniedPermissions = data.getStringArrayExtra("deniedPermissions");
                    if (deniedPermissions != null && deniedPermissions.length > 0) {

                    }
                } else if (type == 1) {

                } else if (type == 3 && data.getStringArrayExtra("deniedPermissions") != null) {
                    isSkipToSystemSetting = true;
                    forbidPermission = data.getStringArrayExtra("deniedPermissions");
                }
            }
        }

        // Request code 100 is the player started by videoLoad; playOnReturn is cleared before the
        // shared player restores.
        if (requestCode == 100) {
            PlayerManager.getInstance().playOnReturn = false;
            PlayerManager.getInstance().restore();
        }

    }


    /**
     * Hides every fragment created so far, so only the one shown in the same transaction is
     * visible.
     */
    private void hideFragment(FragmentTransaction transaction) {
        if (mMeFragment != null) {
            transaction.hide(mMeFragment);
        }
        if (mHomeFragment != null) {
            transaction.hide(mHomeFragment);
        }
        if (mIncomeFragment != null) {
            transaction.hide(mIncomeFragment);
        }
        if (mFindFragment != null) {
            transaction.hide(mFindFragment);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventBus(EventVideoListGuide message) {
        if (mGuideDialog != null) {
            mGuideDialog.showListGuide();
        }
    }

    /**
     * loginSuccess opens the income tab only when the user was heading there; logout removes the
     * income fragment so its token-bearing URL is rebuilt on the next visit.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventBus(String message) {
        if (message.equals("loginSuccess") && isClickIncome) {
            selectedFragment(3);
            mTabBar.setCurrentSelected(3);

        } else if (message.equals("logout")) {
            if (mIncomeFragment != null) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.remove(mIncomeFragment);
                transaction.commitAllowingStateLoss();
                mIncomeFragment = null;
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventBus(EventDownloadAccsibilityFile event) {
        // Lets other screens restart the ROM index and rule check.
        loadAccsibilityIndexInfo();
    }


    /**
     * Starts the call-notification service only when READ_CALL_LOG is granted and the call-log
     * setting is on.
     */
    public void initAd() {
        if (PermissionUtil.hasPermissions(BaseApp.getContext(), Manifest.permission.READ_CALL_LOG)) {
            if (AppConfig.isCallLogEnabled()) {
                startService(new Intent(this, PhoneNotificationService.class));
            }
        }
    }


    /**
     * 请求搜索热词
     */
    private void requestSearchHotWord() {
        // Skipped when offline; failures and empty responses leave the stored hot words unchanged.
        if (!CommonUtil.isNetworkConnected(BaseApp.getContext()))
            return;

        Call<ResponseDate<List<SearchHotWord>>> call = ApiClient.getInstance().getSearchHotWords();
        NetRequestCallList.add(call);
        call.enqueue(new ResponseCallback<ResponseDate<List<SearchHotWord>>>() {
            @Override
            public void onSuccess(Call<ResponseDate<List<SearchHotWord>>> call,
                                  ResponseDate<List<SearchHotWord>> response) {
                if (response == null || response.getData() == null) {
                    return;
                }
                String decryptStr = SecurityUtil.decryptResultDatae(response.getData());
                List<SearchHotWord> hotWordList = new Gson().fromJson(decryptStr, new TypeToken<List<SearchHotWord>>() {
                }.getType());
                AppConfig.setSearchHotWords(hotWordList);
            }

            @Override
            public void onFailure(Call<ResponseDate<List<SearchHotWord>>> call, Object t) {

            }
        });
    }

    /**
     * 导入本地未入库的号码归属地文件
     */
    private void insertIntoDB() {
        // Imports each unzipped file whose name starts with "phone-areainfo-" and not with
        // "finish"; nothing runs while Constants.isImportingPhoneArea is set, and onDestroy resets
        // that flag.
        File fromFile = new File(PhoneAreaFileHelper.UNZIP_DIR);
        if (!fromFile.exists() || Constants.isImportingPhoneArea)
            return;
        File[] files = fromFile.listFiles();
        if (files != null && files.length > 0) {
            for (File file : files) {
                if (file.getName().startsWith("finish") || !file.getName().startsWith("phone-areainfo-"))
                    continue;
                PhoneAreaFileHelper.importToDb(file);
            }
        }

    }


    /**
     * 启动timealarmService.
     */
    private void timingWindowSet() {
        // The service starts on every creation, and the start time is rewritten each time; the
        // timing day and times are written only the first time.
        startService(new Intent(this, TimeAlarmService.class));
        AppConfig.setTimeAlarmStartTime(System.currentTimeMillis());

        if (AppConfig.isFirstTimingSet()) {
            Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int date = c.get(Calendar.DAY_OF_YEAR);
            // The day key is the year followed by the day of year, without padding.
            AppConfig.setTimingDay(String.valueOf(year) + date);
            AppConfig.setTimingStartTime(System.currentTimeMillis());
            AppConfig.setTimingLastTime(System.currentTimeMillis());
            AppConfig.setFirstTimingSet(false);
        }
    }

    /**
     * 显示设置权限提示
     */
    private void showPermissionTip() {
        // Confirm asks for the dialer role and sets setCallApp for onResume; cancel and close both
        // show the tab 0 popup that doBusiness held back, along with a toast.
        CallSetTipDialog callSetTipDialog = new CallSetTipDialog(this);
        callSetTipDialog.show(R.drawable.ld_permission_change_call, "建议开启来电页面替换权限\n防止来电秀失效哦",
                "", "下次再说", "立即开启", new CallSetTipDialog.OnTipClickListener() {
                    @Override
                    public void onConfirm() {
                        PermissionChecker2.requestDefaultDialer(MainActivity.this);


                        //立即开启点击回调
                        setCallApp = true;
                    }

                    @Override
                    public void onCancel() {
                        showHomeDialog(0);
                        ToastUtil.showToast(BaseApp.getContext(), "设置未成功，来电秀可能失效，如果需要可以在【设置-修复工具】里开启哦~");
                    }

                    @Override
                    public void onClose() {
                        showHomeDialog(0);
                        ToastUtil.showToast(BaseApp.getContext(), "设置未成功，来电秀可能失效，如果需要可以在【设置-修复工具】里开启哦~");
                    }
                });
        //记录展示次数
        AppConfig.setPermissionTipCount(AppConfig.getPermissionTipCount() + 1);

    }

    /**
     * Routes push extras by push_type: 1 selects a home pager page, 2 and 3 open channel or tag
     * detail, 4 a web page, 5 a video, 6 settings, 7 a tab index, and 8 and 9 theme screens that
     * also reset unread counts. A missing push_type leaves -1 and does nothing.
     */
    private void initPushDate(Intent intent, boolean newIntent) {
        if (intent == null) return;
        String type = intent.getStringExtra("push_type");
        int pushType = -1;
        if (!TextUtils.isEmpty(type)) pushType = Integer.valueOf(type);
        switch (pushType) {
            case 1://首页
                //切换到首页
                if (intent.getStringExtra("push_video_tab") != null) {
                    videoTab = Integer.valueOf(intent.getStringExtra("push_video_tab"));
                }
                // Needs both the home fragment and the tab bar; in initView, selectedFragment(0)
                // has already created the home fragment.
                if (videoTab == 101) {
                    if (mHomeFragment != null && mTabBar != null) {
                        mHomeFragment.setViewPagetPosition(1);
                        MainActivity.this.onTabBarSelected(0);
                        mTabBar.setCurrentSelected(0);
                    }
                } else if (videoTab == 100) {
                    if (mHomeFragment != null && mTabBar != null) {
                        mHomeFragment.setViewPagetPosition(0);
                        MainActivity.this.onTabBarSelected(0);
                        mTabBar.setCurrentSelected(0);
                    }
                }
                break;
            case 2://点击首页的推荐列表
            case 3:
                int channel = -1;
                if (intent.getStringExtra("push_video_channel") != null) {
                    channel = Integer.valueOf(intent.getStringExtra("push_video_channel"));
                }
                String channelName = intent.getStringExtra("push_channel_name");
                ChannelBean channelBean = null;
                SearchTagBean searchTagBean = null;
                //推荐的tagId，大于3000
                if (channel < 3000) {
                    channelBean = new ChannelBean();
                    channelBean.setChannel(channel);
                    channelBean.setChannelName(channelName);
                } else {
                    searchTagBean = new SearchTagBean();
                    searchTagBean.setTagId(channel);
                    searchTagBean.setTagName(channelName);
                }

                if (channelBean != null) {
                    if (pushType == 2) {
                        ChannelDetailActivity.startActivity(this, channelBean, 122);
                    } else if (pushType == 3) {
                        ChannelDetailActivity.startActivity(this, channelBean, 123);
                    }
                } else if (searchTagBean != null) {
                    ChannelDetailActivity.startActivity(this, searchTagBean, 138);
                }
                break;
            case 4:
                //跳转到h5页面
                url = intent.getStringExtra("push_url");
                title = intent.getStringExtra("push_title");
                if (newIntent && !TextUtils.isEmpty(url) && !TextUtils.isEmpty(url)) {
                    String h5Url = buildH5Url(url);
                    if (h5Url != null) {
                        CustomWebViewActivity.startActivity(MainActivity.this, h5Url, title);
                    }
                }
                break;



            case 5://直接加载视频播放
                vid = intent.getStringExtra("push_vid");
                //加载视频信息
                if (newIntent && !TextUtils.isEmpty(vid)) {
                    videoLoad(vid);
                }
                break;
            case 6:
                SettingActivity.startActivity(MainActivity.this, 1);
                break;
            case 7://进入首页某个tab
                String tabStr = intent.getStringExtra("push_tab_index");
                Logger.debug("ldvideo", tabStr + " str");
                if (!TextUtils.isEmpty(tabStr)) {
                    try {
                        int tabInt = Integer.valueOf(tabStr);
                        Logger.debug("ldvideo", tabInt + " int");

                        MainActivity.this.onTabBarSelected(tabInt);
                        if (mTabBar != null) {
                            mTabBar.setCurrentSelected(tabInt);
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 8://主题来电
                SpecificThemeActivity.startActivity(MainActivity.this);
                //重置为0
                AppConfig.setType8Count(0);
                AppConfig.setType8Unread(false);

                // Tells other subscribers that type 8 messages are read; case 9 does the same for
                // type 9.
                EventBus.getDefault().post(new EventReadMessage(8));
                break;
            case 9:
                MarginalFlashActivity.startActivity(MainActivity.this);
                AppConfig.setType9Count(0);
                AppConfig.setType9Unread(false);

                EventBus.getDefault().post(new EventReadMessage(9));

                break;

            default:
                break;
        }
    }

    /**
     * Appends path to a fixed base and returns the result only if parsing still yields the base
     * host. Example: "/news?id=1" keeps the host and is returned; ".other/x" makes the host the
     * base host plus ".other", so null is returned and callers open nothing.
     */
    private static String buildH5Url(String path) {
        String base = "http://h5.example";
        String full = base + path;
        String host = Uri.parse(full).getHost();
        return TextUtils.equals(host, Uri.parse(base).getHost()) ? full : null;
    }

    /**
     * Fetches one video's info, caches it alone under list key 129 and opens the player at
     * position 0 for result 100; code 201 shows a not-found toast.
     */
    private void videoLoad(final String vid) {
        Call<ResponseDate<VideoInfoBean>> call = ApiClient.getInstance().getVideoInfo(vid);
        NetRequestCallList.add(call);
        call.enqueue(new ResponseCallback<ResponseDate<VideoInfoBean>>() {
            @Override
            public void onSuccess(Call<ResponseDate<VideoInfoBean>> call, ResponseDate<VideoInfoBean> response) {
                if (200 == response.getCode()
                        && response.getData() != null) {
                    String decryptStr = SecurityUtil.decryptResultDatae(response.getData());
                    VideoInfoBean videoInfoBean = new Gson().fromJson(decryptStr, new TypeToken<VideoInfoBean>() {
                    }.getType());
                    if (videoInfoBean == null) {
                        return;
                    } else {
                        //播放当前条目
                        PlayerManager.getInstance().playOnReturn = PlayerManager.getInstance().currentVideo != null;
                        LinkedList<VideoInfoBean> datas = new LinkedList<>();
                        datas.add(videoInfoBean);
                        VideoCacheManager.getInstance().cacheVideos(datas, 129);
                        Intent intent = new Intent(MainActivity.this, VideoPlayActivity.class);
                        // CLEAR_TOP closes the activities above an existing player in the task
                        // before this video opens.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        Bundle bundle = new Bundle();
                        bundle.putInt("POSITION", 0);
                        bundle.putInt("FORMTYPPE", 129);
                        bundle.putInt("PAGENO", 1);
                        bundle.putString("VID", videoInfoBean.getVid());
                        intent.putExtras(bundle);
                        MainActivity.this.startActivityForResult(intent, 100);
                    }
                } else if (201 == response.getCode()) {
                    ToastUtil.showToast(BaseApp.getContext(), "该视频找不到了");
                }
            }

            @Override
            public void onFailure(Call<ResponseDate<VideoInfoBean>> call, Object t) {
                Logger.debug("ldvideo", "--错误--" + t);
            }
        });
    }

    private void loadNetAdConfig() {
        String channel = "";
        if (Constants.IS_HUAWEI) {
            channel = "huawei";
        } else {
            channel = CommonUtil.getChannel(MainActivity.this, "channel_");
        }
        Call<ResponseDate> call = ApiClient.getInstance().getAdConfig(AppInfoUtil.getVersionCode(), channel);
        call.enqueue(new ResponseCallback<ResponseDate>() {
            @Override
            public void onSuccess(Call<ResponseDate> call, ResponseDate response) {
                // Parse errors are caught, so a malformed config stops before AdPosUtils.init.
                if (response.code == 200 && !TextUtils.isEmpty(response.getData())) {
                    String json = SecurityUtil.decryptResultDatae(response.getData());
                    try {
                        List<AdPosConfigBean> adPosConfigBeanList = new Gson().fromJson(json,
                                new TypeToken<List<AdPosConfigBean>>() {
                                }.getType());
                        AdPosUtils.init(adPosConfigBeanList);
                        // Cold and hot splash ids are copied into AppConfig from the freshly built
                        // map.
                        AppConfig.setColdSplashAdPos(AdPosUtils.adPosMap.get("other_openscreencold"));
                        AppConfig.setHotSplashAdPos(AdPosUtils.adPosMap.get("other_openscreenhot"));
                        preDownloadAds();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(Call<ResponseDate> call, Object t) {

            }
        });
    }

    private void preDownloadAds() {
        // Each preload uses the configured position id, or a fixed fallback when the key is
        // absent; both draw positions share the same fallback.
        AliveAdLoader.preload(AdPosUtils.adPosMap.get("homepage_laidianxiu") == null ? "YOUR_AD_POS_ID_1" : AdPosUtils.adPosMap.get("homepage_laidianxiu"));
        AliveAdLoader.preload(AdPosUtils.adPosMap.get("mine_chengjiu") == null ? "YOUR_AD_POS_ID_2" : AdPosUtils.adPosMap.get("mine_chengjiu"));
        AliveAdLoader.preload(AdPosUtils.adPosMap.get("homepage_draw1") == null ? "YOUR_AD_POS_ID_3" : AdPosUtils.adPosMap.get("homepage_draw1"));
        AliveAdLoader.preload(AdPosUtils.adPosMap.get("homepage_draw2") == null ? "YOUR_AD_POS_ID_3" : AdPosUtils.adPosMap.get("homepage_draw2"));
    }

    @Override
    public void onStart() {
        // Version and phone-area checks run on every start, including returns from other screens;
        // the phone-area check limits itself by day.
        super.onStart();
        //检查版本更新
        checkVersion();
        //检查号码归属地文件
        checkPhoneInfoFile();
    }

    private void checkVersion() {
        Call<ResponseDate<VersionBean>> call = ApiClient.getInstance().checkVersion(AppInfoUtil.getVersionCode());
        NetRequestCallList.add(call);
        call.enqueue(new ResponseCallback<ResponseDate<VersionBean>>() {
            @Override
            public void onSuccess(Call<ResponseDate<VersionBean>> call, ResponseDate<VersionBean> response) {
                if (response == null || 200 != response.getCode() || response.getData() == null) {
                    return;
                }
                String decryptStr = SecurityUtil.decryptResultDatae(response.getData());
                VersionBean bean = new Gson().fromJson(decryptStr, new TypeToken<VersionBean>() {
                }.getType());
                if (bean == null) {
                    return;
                }
                //在条件下，才会显示升级
                if (bean != null && !TextUtils.isEmpty(bean.getUrl())) {
                    if (bean.getIsForceUpdate() == 1) {
                        UpdateDialog.showDialog(MainActivity.this, bean);
                    } else {
                        long tipTime = AppConfig.getUpdateTipTime();
                        // Whole days since the last tip. Example: a tip 3.5 days ago gives 3, and
                        // with tipInterval 3 the dialog shows. A forced update (1) always shows,
                        // and a different server version code shows even inside the interval.
                        int betweenDay = (int) ((System.currentTimeMillis() - tipTime) / (1000 * 60 * 60 * 24));
                        if (betweenDay >= bean.getTipInterval()) {
                            UpdateDialog.showDialog(MainActivity.this, bean);
                        } else {
                            if (bean.getVerCode() != AppConfig.getUpdateTipVerCode()) {
                                UpdateDialog.showDialog(MainActivity.this, bean);
                            }
                        }
                    }
                }

            }

            @Override
            public void onFailure(Call<ResponseDate<VersionBean>> call, Object t) {

            }
        });
    }

    private void checkPhoneInfoFile() {
        boolean t = Constants.IS_HUAWEI;

        long lastAccess = AppConfig.getPhoneInfoCheckTime();
        // The threshold is 1 day normally and 0 when the build flag is set, so every onStart then
        // checks. The check time is written before the request, so a failed request waits for the
        // next interval.
        int betweenDay = (int) ((System.currentTimeMillis() - lastAccess) / (1000 * 60 * 60 * 24));
        if (betweenDay >= (!t ? 1 : 0)) {
            AppConfig.setPhoneInfoCheckTime(System.currentTimeMillis());
            Call<ResponseDate<PhoneAreaUrlEntity>> newCall = ApiClient.getInstance().getPhoneAreaUrl();
            NetRequestCallList.add(newCall);
            newCall.enqueue(new ResponseCallback<ResponseDate<PhoneAreaUrlEntity>>() {
                @Override
                public void onSuccess(Call<ResponseDate<PhoneAreaUrlEntity>> call,
                                      ResponseDate<PhoneAreaUrlEntity> response) {
                    if (response == null || 200 != response.getCode()
                            || response.getData() == null) {
                        return;
                    }

                    String decryptStr = SecurityUtil.decryptResultDatae(response.getData());
                    PhoneAreaUrlEntity entity = new Gson().fromJson(decryptStr,
                            new TypeToken<PhoneAreaUrlEntity>() {
                            }.getType());
                    if (entity == null || TextUtils.isEmpty(entity.getUrl())) {
                        return;
                    }
                    String baseUrl = entity.getUrl();
                    final int version = entity.getVersion();
                    final StringBuilder url = new StringBuilder(baseUrl);
                    url.append("phone-areainfo-");

                    Logger.debug(String.valueOf(AppConfig.getPhoneAreaVersion()));
                    // A stored version of 0 is replaced by the server version at once, so an
                    // existing table with no stored version is not patched.
                    if (AppConfig.getPhoneAreaVersion() == 0) {
                        AppConfig.setPhoneAreaVersion(entity.getVersion());
                    }
                    // An empty table gets the full archive named with the version and "-all.zip";
                    // otherwise patches run from the stored version + 1 to the server version.
                    if (LitePal.count(PhoneAttributions.class) == 0) {
                        url.append(version);
                        url.append("-all.zip");
                        final String fileName = "phone-areainfo-" + version + "-all.zip";
                        PRDownloader.download(url.toString(), PhoneAreaFileHelper.DOWNLOAD_DIR, fileName)
                                .build().start(new OnDownloadListener() {
                            @Override
                            public void onDownloadComplete() {
                                // The version is saved when the download completes, before the
                                // worker-thread unzip ends; insertIntoDB imports the unzipped
                                // files when doBusiness next runs.
                                AppConfig.setPhoneAreaVersion(entity.getVersion());
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        PhoneAreaFileHelper.unzip(PhoneAreaFileHelper.DOWNLOAD_DIR + "/"
                                                + fileName);
                                    }
                                }).start();
                            }

                            @Override
                            public void onError(Error exception) {

                            }
                        });
                    } else {
                        if (AppConfig.getPhoneAreaVersion() != version) {
                            int startIndex = AppConfig.getPhoneAreaVersion();
                            int endIndex = version;
                            downloadPhoneAreaPatch(baseUrl, startIndex + 1, endIndex);
                        }

                    }
                }

                @Override
                public void onFailure(Call call, Object t) {
                }
            });
        }
    }

    /**
     * Downloads patch newVersion, stores it as current, unzips it in the background and recurses
     * for the next, so patches arrive strictly in order. Example: stored 5 and server 8 fetch 6,
     * 7, 8. An error ends the chain with the stored version at the last completed patch.
     */
    private void downloadPhoneAreaPatch(final String baseUrl, final int newVersion, final int endVersion) {
        if (newVersion > endVersion) return;
        final String fileName = "phone-areainfo-" + newVersion + ".zip";
        PRDownloader.download(baseUrl + fileName, PhoneAreaFileHelper.DOWNLOAD_DIR,
                fileName).build().start(new OnDownloadListener() {
            @Override
            public void onDownloadComplete() {
                AppConfig.setPhoneAreaVersion(newVersion);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        PhoneAreaFileHelper.unzip(PhoneAreaFileHelper.DOWNLOAD_DIR + "/"
                                + fileName);
                    }
                }).start();
                downloadPhoneAreaPatch(baseUrl, newVersion + 1, endVersion);
            }

            @Override
            public void onError(Error exception) {

            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Listeners see each event before normal dispatch; their return values are ignored and
        // null entries are skipped.
        for (TouchListener listener : myTouchListeners) {
            if (listener != null) {
                listener.onTouchEvent(ev);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * A listener added twice is called twice; each removal drops one occurrence.
     */
    public void registerMyTouchListener(TouchListener listener) {
        myTouchListeners.add(listener);
    }

    public void unRegisterMyTouchListener(TouchListener listener) {
        myTouchListeners.remove(listener);
    }

    public interface TouchListener {
        public boolean onTouchEvent(MotionEvent event);
    }

    @Override
    public void onResume() {
        super.onResume();
        isForeground = true;
        //清除点击事件标记
        JPushReceiver.fromPushNotification = false;
        AppConfig.setPushMessageId("");

        if (setCallApp) {
            setCallApp = false;
            EventTracker.trackDefaultDialerReturn();
        }
        // After an abandoned login (not logged in, no login pending), the previous tab is selected
        // again so the income tab highlight is undone.
        if (isClickIncome && !UserManager.getInstance().isLogin() && !app.call.core.config.AppConfig.loginPending) {
            selectedFragment(currentIndex);
            mTabBar.setCurrentSelected(currentIndex);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isForeground = false;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs each time focus returns; showFirstGuideView checks its own flags, and the
        // first-launch branch runs once because it clears the flag first.
        if (hasFocus) {
            showFirstGuideView();
            if (UserManager.getInstance().isFirstLaunch()) {
                UserManager.getInstance().setFirstLaunch(false);
                checkPermissions();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterEventBus(this);
        PermissionUtil.clearCallback();
        // Resets the import flag so insertIntoDB is not blocked the next time the activity is
        // created.
        Constants.isImportingPhoneArea = false;
    }
}

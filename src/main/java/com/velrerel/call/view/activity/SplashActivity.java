/*
 * Launch screen that sets a welcome background, reads the restart and deep-link flags, fetches ad
 * status and remote settings, and then routes the user to MainActivity. On a cold start,
 * doBusiness either requests a splash image followed by a splash ad, or posts mRunnable. mRunnable
 * may show the privacy dialog and the permission request, which repost it, and it ends in
 * flashScreen. Every start of MainActivity happens in skipToHome, which forwards push or deep-link
 * extras and finishes this activity. mRunnable lives on the app-wide handler, so skipToHome and
 * onDestroy remove it.
 */
package com.velrerel.call.view.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velrerel.accessibility.Utils;
import com.velrerel.call.data.bean.JPushBean;
import com.velrerel.call.data.bean.NotificationBean;
import com.velrerel.call.data.bean.SettingBean;
import com.velrerel.call.data.bean.TabItemBean;
import com.velrerel.call.data.bean.UserInfo;
import com.velrerel.call.internet.ResponseDate;
import com.velrerel.call.manager.base.BaseActivity;
import com.velrerel.call.utils.SecurityUtil;
import com.quatatec.ailaidian.BaseApp;
import com.quatatec.ailaidian.R;
import com.quatatec.statistic.NiuDataAPI;
import com.quatatec.unitionadbase.abs.AbsAdBusinessCallback;
import com.quatatec.unitionadbase.model.AdInfoModel;

import app.call.core.ad.AdManager;
import app.call.core.config.AppConfig;
import app.call.core.config.UserManager;
import app.call.core.config.Constants;
import app.call.core.device.rom.screen.DeviceTypeUtil;
import app.call.core.net.ApiClient;
import app.call.core.net.ResponseCallback;
import app.call.core.manager.track.ClickTracker;
import app.call.core.stats.event.EventTracker;
import app.call.core.ui.widget.dialog.SecretDialog;
import app.call.core.util.AdControlManager;
import app.call.core.util.AppInfoUtil;
import app.call.core.util.AppState;
import app.call.core.util.BitmapUtil;
import app.call.core.util.CommonUtil;
import app.call.core.util.DeviceUtil;
import app.call.core.util.Logger;
import app.call.core.util.MsgHandler;
import app.call.core.util.PermissionUtil;
import app.call.core.util.VideoPlayRecorder;
import app.view.bar.status.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import lib.app.core.util.CallShowReporter;
import app.call.core.util.DensityUtil;

public class SplashActivity extends BaseActivity implements MsgHandler.HandleMsgListener {
    /**
     * Prefix passed to CommonUtil.getChannel when the ad-status request needs a channel name on
     * non-Huawei builds.
     */
    public static final String CHANNEL_KEY = "channel_";
    /**
     * Message code handled in handleMsg, where it reposts mRunnable unless mHasLoaded is set.
     */
    public static final int MSG_GO_MAIN = 1;
    public static final int AD_TIME_OUT = 3000;
    /**
     * Permission set chosen in checkImeiPermission by API level and device brand.
     */
    public String[] mustPermissions;
    public ViewGroup mSplashAdContainer;
    public ImageView mIvSplash;
    /**
     * Countdown read by mRunnable: while it is above zero, each run decrements it and reposts
     * instead of moving on.
     */
    public int num = 0;
    /**
     * Video id from a deep link; when it is non-empty, skipToHome opens MainActivity with only
     * this id as linkVid.
     */
    public String vid;
    /**
     * Static, so the value outlives this instance; isFormRestart below is rewritten from the
     * launching intent in each initParms.
     */
    public static boolean isFormLink;
    public static boolean isFormRestart;
    public boolean mHasLoaded;

    public final MsgHandler mHandler = new MsgHandler(this);
    public Boolean isAdClick = false;
    /**
     * Set in doBusiness when the stored app-start ad control equals "1"; it is one of the
     * conditions for loading the splash image and ad.
     */
    public Boolean isAdShow = false;


    /**
     * Hot-start entry: the formRestart extra makes doBusiness skip the immediate settings load and
     * makes skipToHome start MainActivity only for a push.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, SplashActivity.class);
        intent.putExtra("formRestart", true);
        context.startActivity(intent);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only on a first launch on a tall screen is the welcome image decoded at screen width and
        // scaled to cover the full height, including the status bar.
        if (UserManager.getInstance().isFirstLaunch() && DeviceTypeUtil.isTallScreen()) {
            DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
            int layoutWidth = dm.widthPixels;
            // The target height adds the status bar because initImmersionBar draws the layout
            // beneath a transparent status bar.
            int layoutHeight = dm.heightPixels + StatusBarUtil.getStatusBarHeight(this);
            Bitmap bitmap = BitmapUtil.decodeResource(layoutWidth, R.drawable.icon_welcome, getResources());
            if (bitmap.getHeight() < layoutHeight) {
                // When the decoded image is shorter than the target, the width shrinks by the same
                // ratio before scaling; for example, width 1080, target height 2400 and image
                // height 1800 give 1080 × 0.75 = 810.
                layoutWidth *= (bitmap.getHeight() * 1.0f / layoutHeight);
                bitmap = BitmapUtil.scaleBitmap(bitmap, layoutWidth, layoutHeight);
            } else {
                bitmap = BitmapUtil.scaleBitmap(bitmap, layoutWidth, layoutHeight);
            }
            getWindow().getDecorView().setBackground(new BitmapDrawable(bitmap));
        } else {
            getWindow().getDecorView().setBackground(getDrawable(R.drawable.welcome_layer_list));
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_splash;
    }

    @Override
    public void initParms(Bundle parms) {
        // True only when the activity was started through startActivity above; other launches read
        // false.
        isFormRestart = (getIntent()).getBooleanExtra("formRestart", false);
        if (getIntent().getData() != null) {
            Uri uri = getIntent().getData();
            // Deep links with the ailaidian scheme carry a vid for skipToHome and an optional
            // type, which is reported as an app-start event.
            if (TextUtils.equals("ailaidian", uri.getScheme())) {
                String type = uri.getQueryParameter("type");
                vid = uri.getQueryParameter("vid");
                isFormLink = true;
                if (!TextUtils.isEmpty(type)) {
                    appstartLinkType(type);
                }
            }

        }

        // A non-restart launch that finds the task brought to front, or the main screen running,
        // goes straight to flashScreen and skips checkStatusBar.
        if (!isFormRestart && (((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) || AppState.isMainRunning())) {
            flashScreen();
            return;
        }
        checkStatusBar();

    }

    private void checkStatusBar() {
        // On notched devices the fullscreen flag is cleared, so the status bar is no longer
        // hidden.
        if (CommonUtil.isNotchRom() && CommonUtil.hasNotchScreen(BaseApp.getContext())) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

    }

    @Override
    public void doBusiness(Context mContext) {
        // First-guide handling runs once: it clears the flag, stores the guide and first-launch
        // times and step a1, and reports step a1 to both trackers.
        boolean guideFlag = app.shared.core.config.store.AppConfig.isFirstGuide();
        if (guideFlag) {
            app.shared.core.config.store.AppConfig.setFirstGuide(false);
            app.shared.core.config.store.AppConfig.setGuideTime(System.currentTimeMillis());
            app.shared.core.config.store.AppConfig.setFirstLaunchTime(System.currentTimeMillis());
            EventTracker.trackEvent("click", "guide", "", "", "", "a1");
            ClickTracker.trackEvent("cp_dld_click", "guide", "a1");
            app.shared.core.config.store.AppConfig.setGuideStep("a1");
        }
        initNiuData();
        String timeTag = "time:" + app.shared.core.config.store.AppConfig.getFirstLaunchTime();
        // The first-guide launch sets the delay flag, which rules out the splash ad below unless a
        // day has already passed since the first launch time.
        if (guideFlag) {
            app.shared.core.config.store.AppConfig.setDelay(true);
        } else {
            app.shared.core.config.store.AppConfig.setDelay(false);
        }
        this.isAdShow = TextUtils.equals(app.shared.core.config.store.AppConfig.getAppStartAdControl(), "1");
        // The delay is lifted once CommonUtil reports that one day has passed since the stored
        // first launch time.
        if (app.shared.core.config.store.AppConfig.isDelay() && CommonUtil.isDaysPassed(app.shared.core.config.store.AppConfig.getFirstLaunchTime(), 1)) {
            app.shared.core.config.store.AppConfig.setDelay(false);
        }
        // Cold starts always refresh settings; restarts refresh them below only when the day
        // changes.
        if (!isFormRestart) {
            loadConfigData();
        }
        VideoPlayRecorder.getInstance().reset();
        String ztTag = app.shared.core.config.store.AppConfig.getLastOpenDate();
        // On the first open of a new day, the date is stored, the daily flag is cleared and
        // VideoPlayRecorder.resetDaily is called.
        if (!CommonUtil.isSameDay(ztTag, 0)) {
            app.shared.core.config.store.AppConfig.setLastOpenDate(CommonUtil.formatDate(System.currentTimeMillis()));
            app.shared.core.config.store.AppConfig.setDailyReset(false);
            VideoPlayRecorder.getInstance().resetDaily();
            if (isFormRestart) {
                loadConfigData();
            }
        }
        Logger.debug("ldvideo", "isDelay" + app.shared.core.config.store.AppConfig.isDelay());
        String isDelayTag = "isdelay: " + app.shared.core.config.store.AppConfig.isDelay();
        String showAdTag = "isAdShow: " + isAdShow;
        String adNeedTag = "isNeedAd: " + AdManager.isNeedAd();
        // The splash path needs all four conditions: the splash ad setting on, no delay, app-start
        // ad control "1" and AdManager's ad status; otherwise initData starts the timed flow.
        if (app.shared.core.config.store.AppConfig.isSplashAdEnabled() && !app.shared.core.config.store.AppConfig.isDelay() && isAdShow && AdManager.isNeedAd()) {
            if (System.currentTimeMillis() == app.shared.core.config.store.AppConfig.getFirstLaunchTime() || app.shared.core.config.store.AppConfig.isDelay()) {
                if (!isAdShow) {
                    initData();
                    return;
                }
            }

            // The splash image is requested first; its callback fires on failure or two seconds
            // after the image appears, and only then is the ad loaded.
            loadLashScreen(value -> loadSplashAd());
        } else {
            initData();
        }
    }

    private void initData() {
        // A first launch sets the one-time init, guide, tip and setup flags, resets the stored
        // guide and tip state, and enables defaults.
        if (UserManager.getInstance().isFirstLaunch()) {
            AppConfig.firstLaunchInit = true;
            AppConfig.firstLaunchGuide = true;
            AppConfig.firstLaunchTip = true;
            AppConfig.firstLaunchSetup = true;
            app.shared.core.config.store.AppConfig.setGuideShown(false);
            app.shared.core.config.store.AppConfig.setTipShown(false);
            app.shared.core.config.store.AppConfig.setDefaultsEnabled(true);
        }
        // mRunnable runs after one second on the app-wide handler; skipToHome and onDestroy remove
        // it.
        BaseApp.getHandler().postDelayed(mRunnable, 1000);

    }

    private void initNiuData() {
        // On API levels above 28, the IMEI read waits two seconds; lower levels read it at once.
        if (Build.VERSION.SDK_INT > 28) { //Android 9
            BaseApp.runDelayed(new Runnable() {
                @Override
                public void run() {
                    setNiuImei();
                }
            }, 2000);
        } else {
            setNiuImei();
        }
    }

    private void setNiuImei() {
        // Runs only until an IMEI has been stored; an empty result sends an empty value and leaves
        // the flag false, so a later call tries again.
        if (!app.shared.core.config.store.AppConfig.isImeiSaved()) {
            final String imei = DeviceUtil.getImei(BaseApp.getContext());
            if (TextUtils.isEmpty(imei)) {
                NiuDataAPI.setIMEI("");
                app.shared.core.config.store.AppConfig.setImeiSaved(false);
            } else {
                NiuDataAPI.setIMEI(imei);
                app.shared.core.config.store.AppConfig.setImeiSaved(true);
            }
        }

    }

    @Override
    public void initView(View mContextView) {
        setTheme(R.style.WelcomeContentOverlay);
        mSplashAdContainer = (ViewGroup) mContextView.findViewById(R.id.fl_ad_container);
        mIvSplash = (ImageView) mContextView.findViewById(R.id.iv_splash);
        DensityUtil.initScreen(mContext);

        // Asks the server whether ads are on for this version and channel, sending huawei on
        // Huawei builds. The answer arrives asynchronously, so AdManager.isNeedAd keeps its
        // previous value until the response comes back.
        ApiClient.getInstance().getAdStatus(BaseApp.getVersionName(), Constants.IS_HUAWEI ? "huawei" : CommonUtil.getChannel(getApplicationContext(), CHANNEL_KEY)).enqueue(new ResponseCallback<ResponseDate>() {
            @Override
            public void onSuccess(Call<ResponseDate> call, ResponseDate response) {
                String responseData = SecurityUtil.decryptResultDatae(response.getData());
                // parseBoolean yields true only for the text true, in any letter case; null or any
                // other decrypted text turns ads off.
                boolean result = Boolean.parseBoolean(responseData);
                AdManager.setNeedAd(result);
            }

            @Override
            public void onFailure(Call<ResponseDate> call, Object response) {
                // A failed request is only printed, and AdManager keeps its earlier setting.
                String errorTag = "广告状态结果: " + "失败";
                System.out.println(errorTag);
            }
        });
        app.shared.core.config.store.AppConfig.setLaunchSource("");
        app.shared.core.config.store.AppConfig.setLaunchExtra("");
        if (UserManager.getInstance().isReportEnabled()) {
            CallShowReporter.report(1, -1, "", 0);
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean isImmersionBarEnabled() {
        return true;
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        try {
            // Lays content under a transparent status bar with light icons; if this throws, the
            // error is logged and the launch continues.
            mImmersionBar.fitsSystemWindows(false)
                    .transparentStatusBar()
                    .statusBarDarkFont(false)
                    .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
                    .init();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.debug("initImmersionBar出错");
        }
    }

    /**
     * 加载配置数据
     */
    private void loadConfigData() {
        // Fetches remote settings. The response must have code 200 and non-null data, which is
        // decrypted and parsed into SettingBean before anything is stored; on failure nothing
        // changes and earlier stored settings stay in effect.
        ApiClient.getInstance().getSettings().enqueue(new ResponseCallback<ResponseDate<SettingBean>>() {
            @Override
            public void onSuccess(Call<ResponseDate<SettingBean>> call, ResponseDate<SettingBean> response) {
                if (response == null || 200 != response.getCode()) {
                    return;
                }
                ResponseDate<SettingBean> settingResponse = response;
                if (settingResponse.getData() == null) {
                    return;
                }
                String decryptData = SecurityUtil.decryptResultDatae(settingResponse.getData());
                SettingBean settingBean = new Gson().fromJson(decryptData, new TypeToken<SettingBean>() {
                }.getType());
                if (settingBean == null) {
                    return;
                }
                SettingBean.AdSwitch mAdSwitch = settingBean.getAdSwitch();
                if (mAdSwitch != null) {
                    // The screen ad switch is on only when the server sends 1.
                    app.shared.core.config.store.AppConfig.setScreenAdSwitch(mAdSwitch.getScreenSwitch() == 1);
                    AppConfig.videoFlowSwitch = mAdSwitch.getVideoFlowSwitch();
                    AppConfig.videoLockSwitch = mAdSwitch.getVideoLockSwitch();
                    AppConfig.videoDownloadSwitch = mAdSwitch.getVideoDownloadSwitch();
                    AppConfig.loginSwitch = mAdSwitch.getLoginSwitch();
                }
                UserInfo userInfo = settingBean.getUserInfo();
                final int popUp = settingBean.getPopUP();

                // Any pop-up value other than 1 turns off the privacy dialog that mRunnable would
                // show on a first launch.
                if (popUp != 1) {
                    AppConfig.secretDialogEnabled = false;
                }

                final int userGuideType = settingBean.getUserGuideType();
                app.shared.core.config.store.AppConfig.setGuideType(userGuideType);
                app.shared.core.config.store.AppConfig.setAppStartAdControl(settingBean.getAdvertAppstartControl());
                app.shared.core.config.store.AppConfig.setAdMinPlayTime(settingBean.getAdMinPlayTime());
                // A non-empty version that differs from the stored one, or arrives when none is
                // stored, is saved and raises the matching changed flag; an empty server value
                // leaves both untouched.
                if (!TextUtils.isEmpty(settingBean.getButtonIconVersion())) {
                    if (TextUtils.isEmpty(app.shared.core.config.store.AppConfig.getButtonIconVersion())
                            || !app.shared.core.config.store.AppConfig.getButtonIconVersion().equals(settingBean.getButtonIconVersion())) {
                        app.shared.core.config.store.AppConfig.setButtonIconVersion(settingBean.getButtonIconVersion());
                        AppConfig.buttonIconChanged = true;
                    }
                }
                if (!TextUtils.isEmpty(settingBean.getHotWordsVersion())) {
                    if (TextUtils.isEmpty(app.shared.core.config.store.AppConfig.getHotWordsVersion())
                            || !app.shared.core.config.store.AppConfig.getHotWordsVersion().equals(settingBean.getHotWordsVersion())) {
                        app.shared.core.config.store.AppConfig.setHotWordsVersion(settingBean.getHotWordsVersion());
                        AppConfig.hotWordsChanged = true;
                    }

                }
                // A null or empty ad-control array leaves AdControlManager unchanged.
                if (settingBean.getAdvertControl() != null && settingBean.getAdvertControl().length != 0) {
                    AdControlManager.getInstance().setAdvertControl(settingBean.getAdvertControl());
                }

                //根据广告开放状态，request返回
                if (settingBean.getMainPageBottomTabs() != null) {
                    List<TabItemBean> mTabItems = new ArrayList<>();
                    // Without ads, the tab with id score is dropped, so tabs home, score, mine are
                    // stored as home, mine; with ads the list is stored as received, as JSON.
                    if (!AdManager.isNeedAd()) {
                        for (int i = 0; i < settingBean.getMainPageBottomTabs().size(); i++) {
                            if (!"score".equals(settingBean.getMainPageBottomTabs().get(i).getId())) {
                                mTabItems.add(settingBean.getMainPageBottomTabs().get(i));
                            }
                        }
                    } else {
                        mTabItems = settingBean.getMainPageBottomTabs();
                    }
                    app.shared.core.config.store.AppConfig.setTabConfig(new Gson().toJson(mTabItems));
                }
                VideoPlayRecorder.getInstance().setAdConfig(settingBean.getAdvertVideoNumber(), settingBean.getAdvertChannel(), settingBean.getAdvertVideoControl());
                // Registration time is stored only for a logged-in user whose settings carry user
                // info.
                if (UserManager.getInstance().isLogin() && userInfo != null) {
                    app.shared.core.config.store.AppConfig.setRegTime(settingBean.getUserInfo().getRegTime());
                }
                if (settingBean.getNewUserScore() != null) {
                    int fl = settingBean.getNewUserScore().getScore();
                    float money = settingBean.getNewUserScore().getMoney();
                    AppConfig.newUserScore = fl;
                    AppConfig.newUserMoney = money;
                }
                AppConfig.keepAliveOn = settingBean.getKeepAliveOn();
            }

            @Override
            public void onFailure(Call<ResponseDate<SettingBean>> call, Object response) {

            }
        });
    }

    /**
     * 加载闪屏图
     */
    private void loadLashScreen(ValueCallback callback) {

        Call call = ApiClient.getInstance().getLashScreen();

        NetRequestCallList.add(call);

        call.enqueue(new SplashAdCallback(this, callback));
    }

    /**
     * 加载闪屏广告
     */
    private void loadSplashAd() {
        // When ads are off, the splash ad is skipped and the user goes straight home.
        if (AdManager.isNeedAd()) {
            // Default ad position, replaced by the stored cold-start position on a fresh launch,
            // or the hot-start position on a restart, whenever that stored value is not null.
            String adKey = "adpos_1193457001";
            if (!isFormRestart) {
                if (app.shared.core.config.store.AppConfig.getColdSplashAdPos() != null) {
                    adKey = app.shared.core.config.store.AppConfig.getColdSplashAdPos();
                }
            } else {
                if (app.shared.core.config.store.AppConfig.getHotSplashAdPos() != null) {
                    adKey = app.shared.core.config.store.AppConfig.getHotSplashAdPos();
                }
            }
            AdManager.loadAd(adKey, new AbsAdBusinessCallback() {
                @Override
                public void onAdLoaded(AdInfoModel adInfoModel) {
                    super.onAdLoaded(adInfoModel);
                    View view = adInfoModel.view;
                    // The ad view is attached only if it has no parent, because an Android view
                    // can belong to just one parent; the static splash image is hidden so the ad
                    // shows.
                    if (view.getParent() == null) {
                        mIvSplash.setVisibility(View.GONE);
                        mSplashAdContainer.addView(view);
                    }
                }

                @Override
                public void onAdLoadError(String errorMessage, String code) {
                    // Both a load error and closing the ad lead to skipToHome.
                    super.onAdLoadError(errorMessage, code);
                    skipToHome();
                }

                @Override
                public void onAdClose(AdInfoModel adInfoModel) {
                    super.onAdClose(adInfoModel);
                    skipToHome();
                }
            });
        } else {
            skipToHome();
        }
    }


    /**
     * 开屏页面逻辑
     */
    private void flashScreen() {
        // Shows the splash image if the server returns one, then goes home once SplashAdCallback
        // fires the callback.
        loadLashScreen(value -> skipToHome());
    }

    /**
     * 跳转首页
     */
    private void skipToHome() {
        // Removes any pending mRunnable so the timed flow cannot call flashScreen again after
        // leaving.
        BaseApp.getHandler().removeCallbacks(mRunnable);
        isStartSplashActivity = false;
        Intent intent = getIntent();
        if (intent != null) {
            // Push fields start from plain extras; a non-empty JPush JMessageExtra JSON overrides
            // them with its n_extras values and is reported to JPush as opened.
            String type = intent.getStringExtra("push_type");
            String url = intent.getStringExtra("push_url");
            String title = intent.getStringExtra("push_title");
            String vid = intent.getStringExtra("push_vid");
            String videoTab = (intent.getStringExtra("push_video_tab"));
            String videoChannel = (intent.getStringExtra("push_video_channel"));
            String channelName = (intent.getStringExtra("push_channel_name"));
            String tabIndex = (intent.getStringExtra("push_tab_index"));
            if (getIntent().getExtras() != null) {
                if (getIntent().getExtras().getString("JMessageExtra") != null) { //针对平台极光推送，需要这样获取值
                    if (!TextUtils.isEmpty(getIntent().getExtras().getString("JMessageExtra"))) {
                        JPushBean mJPushBean = new Gson().fromJson(getIntent().getExtras().getString("JMessageExtra"), new TypeToken<JPushBean>() {
                        }.getType());
                        if (mJPushBean != null) {
                            NotificationBean mNotificationBean = mJPushBean.getN_extras();
                            if (mNotificationBean != null) {
                                type = mNotificationBean.getType();
                                url = mNotificationBean.getUrl();
                                title = mNotificationBean.getTitle();
                                vid = mNotificationBean.getVid();
                                videoTab = mNotificationBean.getVideo_tab();
                                videoChannel = mNotificationBean.getVideo_channel();
                                channelName = mNotificationBean.getChannel_name();
                                tabIndex = mNotificationBean.getTab_index();
                            }
                            JPushInterface.reportNotificationOpened(SplashActivity.this, mJPushBean.getMsg_id(), (byte) mJPushBean.getRom_type());
                        }

                    }
                }
            }

            String formType = null;
            if (intent.getStringExtra("form_type") != null) {
                formType = intent.getStringExtra("form_type");
            }
            boolean isFormBackWindow = false;
            if ("backwindow".equals(formType)) {
                isFormBackWindow = true;
            }


            Intent intentToMain = new Intent(this, MainActivity.class);
            intentToMain.putExtra("push_type", type);
            intentToMain.putExtra("push_url", url);
            intentToMain.putExtra("push_title", title);
            intentToMain.putExtra("push_vid", vid);
            intentToMain.putExtra("push_video_tab", videoTab);
            intentToMain.putExtra("push_video_channel", videoChannel);
            intentToMain.putExtra("push_channel_name", channelName);
            intentToMain.putExtra("push_tab_index", tabIndex);

            // A deep-link vid takes precedence: MainActivity receives only linkVid and none of the
            // push extras.
            if (!TextUtils.isEmpty(this.vid)) {     //link跳转
                Intent intent_vid = new Intent(this, MainActivity.class);
                intent_vid.putExtra("linkVid", this.vid);
                startActivity(intent_vid);
            } else {
                // On a restart, MainActivity is started only for a push with a type; otherwise
                // this activity just finishes.
                if (isFormRestart) { ///热启动时，如果点击消息推送，则打开首页处理消息推送逻辑
                    if (!TextUtils.isEmpty(type)) {
                        startActivity(intentToMain);
                    }
                } else {
                    startActivity(intentToMain);
                }

            }

        } else {
            // Without an intent, only a fresh launch opens MainActivity.
            if (!isFormRestart) {
                MainActivity.startActivity(this);
            }
        }
        // Every path finishes the splash screen, whether or not MainActivity was started.
        finish();
    }


    @Override
    public void handleMsg(Message msg) {
        switch (msg.what) {
            case MSG_GO_MAIN:
                // MSG_GO_MAIN reposts mRunnable unless mHasLoaded is set; other codes are ignored.
                if (!mHasLoaded) {
                    BaseApp.getHandler().post(mRunnable);

                }
                break;
            default:
                break;
        }
    }

    public Runnable mRunnable = new Runnable() {

        @Override

        public void run() {

            // With num above zero, each run counts down and reposts: from 2 it waits 1000 ms,
            // reaches 0, waits 300 ms, then takes the else branch. At the default 0 it moves on at
            // once.
            if (num > 0) {
                num--;
                if (num == 0) {
                    BaseApp.getHandler().postDelayed(this, 300);
                } else {
                    BaseApp.getHandler().postDelayed(this, 1 * 1000);
                }
            } else {

                // A first launch with the dialog enabled shows the privacy dialog, whose dismissal
                // leads to the permission request and a repost of this runnable; otherwise it
                // calls flashScreen.
                if (AppConfig.secretDialogEnabled && UserManager.getInstance().isFirstLaunch()) {
                    showSecretDialog();
                } else {
                    flashScreen();
                }
            }
        }

    };

    private void showSecretDialog() {
        final Dialog dialog = new SecretDialog(this);
        dialog.show();
        // Dismissal restores the layer-list background, replacing the scaled welcome bitmap set in
        // onStart, and moves on to the permission request.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                getWindow().getDecorView().setBackground(ResourcesCompat
                        .getDrawable(getResources(), R.drawable.welcome_layer_list, null));
                checkImeiPermission();
            }
        });
        // The pending guide report is sent once, as step b3 for guide type 2 and step a3 for any
        // other type, and then cleared.
        if (app.shared.core.config.store.AppConfig.isSecretReportPending()) {
            if (app.shared.core.config.store.AppConfig.getGuideType() == 2) {
                EventTracker.trackEvent("click", "guide_b", "", "", "", "b3");
                app.shared.core.config.store.AppConfig.setGuideStep("b3");
                ClickTracker.trackEvent("cp_dld_click", "guide_b", "b3");
            } else {
                EventTracker.trackEvent("click", "guide", "", "", "", "a3");
                app.shared.core.config.store.AppConfig.setGuideStep("a3");
                ClickTracker.trackEvent("cp_dld_click", "guide", "a3");
            }
            app.shared.core.config.store.AppConfig.setSecretReportPending(false);
        }
    }

    public boolean canJump = false;

    private void next() {
        // A call while canJump is false only arms it; a call with canJump already set goes to
        // flashScreen.
        if (canJump) {
            flashScreen();
        } else {
            canJump = true;
        }
    }


    @Override

    public void onResume() {
        super.onResume();
        // Returning with isAdClick set leads to flashScreen and then home.
        if (isAdClick) {
            flashScreen();
        }
        // onPause clears canJump and each resume sets it, so next runs from here only if canJump
        // was still set.
        if (canJump) {
            next();
        }
        canJump = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        canJump = false;
    }

    @Override
    public void onDestroy() {

        // The app-wide handler outlives this activity, so the pending mRunnable is removed and
        // cannot run against a destroyed screen.
        BaseApp.getHandler().removeCallbacks(mRunnable);

        super.onDestroy();
    }


    @Override
    public void finish() {
        super.finish();
    }

    private void checkImeiPermission() {
        //创建权限判断，请求权限回调
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            mustPermissions = Constants.MUST_PERMISSIONS_O;
        } else {
            if (Utils.is_xiaomi()) {
                mustPermissions = Constants.MUST_PERMISSIONS_XIAOMI;
            } else {
                mustPermissions = Constants.MUST_PERMISSIONS;
            }
        }

        // Either outcome reposts mRunnable after 500 ms; a grant first retries the IMEI read.
        PermissionUtil.requestPermissions(this, 0, mustPermissions, new PermissionUtil.PermissionCallback() {
            @Override
            public void onPermissionDenied() {
                Logger.debug("onPermissionDenied");
                BaseApp.getHandler().postDelayed(mRunnable, 500);
            }

            @Override
            public void onPermissionGranted() {
                initNiuData();
                BaseApp.getHandler().postDelayed(mRunnable, 500);
            }
        });
    }

    /**
     * app启动的闪屏快跳入的类型
     */
    private void appstartLinkType(String type) {
        // Reports the deep-link type as an appStart event with id link.
        String id = "link";
        EventTracker.trackEvent("appStart", id, "", "", "", type);

    }

    private void adShowInView(String code) {

        // Reports an ad shown at step a3 with the given code to both trackers.
        ClickTracker.trackEvent("cp_ad", "a3", code);
        EventTracker.trackEvent("ad", "a3", "", "", "", code);


    }

    private String getPushSDKName(int sdkId) {
        // Ids with no case, such as 6 or 7, keep the default jpush.
        String pushSDKName = "jpush";
        switch (sdkId) {
            case 0:
                pushSDKName = "jpush";
                break;
            case 1:
                pushSDKName = "xiaomi";
                break;
            case 2:
                pushSDKName = "huawei";
                break;
            case 3:
                pushSDKName = "meizu";
                break;
            case 4:
                pushSDKName = "oppo";
                break;
            case 5:
                pushSDKName = "vivo";
                break;
            case 8:
                pushSDKName = "fcm";
                break;
            default:
                break;
        }
        return pushSDKName;
    }


}

/*
 * Runs the app's start-up as a Tinker application-like delegate. onBaseContextAttached installs
 * MultiDex, fills AppContextHolder, sets up and installs hot-fix loading and configures crash
 * reporting. onCreate then initialises config, ads, dependency injection, other libraries, Fresco,
 * share and analytics SDKs and a once-a-day active-user report. The static fields make the
 * AppComponent and the delegate reachable process-wide, so getInstance returns null before
 * onBaseContextAttached and getAppComponent null before onCreate. Order matters:
 * AppContextHolder.appContext is set in the first callback and read by the daily report in the
 * second.
 */
package com.quatatec.zuilaidian.hotfix;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.b.a.h;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.internal.Supplier;
import com.facebook.common.util.ByteConstants;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.tinker.entry.DefaultApplicationLike;
import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.quatatec.statistic.Configuration;
import com.quatatec.statistic.NiuDataAPI;
import com.quatatec.zuilaidian.R;
import com.quatatec.zuilaidian.app.AppConfig;
import com.quatatec.zuilaidian.app.di.component.ComponentBuilder;
import com.quatatec.zuilaidian.app.di.module.ContextModule;
import com.quatatec.zuilaidian.app.di.module.ServiceModule;
import com.quatatec.zuilaidian.hotfix.log.TinkerLogImpl;
import com.quatatec.zuilaidian.hotfix.util.AppContextHolder;
import com.quatatec.zuilaidian.hotfix.util.HotfixManager;
import com.quatatec.zuilaidian.ui.main.widget.PreferenceUtils;
import com.quatatec.zuilaidian.utils.AnalyticsUtils;
import com.quatatec.zuilaidian.utils.AppInfo;
import com.quatatec.zuilaidian.utils.CacheDirUtils;

import java.io.File;

/**
 * App入口,主要用了App初始化使用
 */
public class ApplicationDelegate extends DefaultApplicationLike {

    private static final String TAG = "Tinker.ApplicationDelegate";

    /**
     * Built by initInjector during onCreate and shared through getAppComponent.
     */
    private static com.quatatec.zuilaidian.app.di.component.AppComponent mAppComponent;

    private static ApplicationDelegate sInstance;

    /**
     * Starts true and is changed only through setVideoVolTag; this class never reads it itself.
     */
    private boolean volTag = true;

    public ApplicationDelegate(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        // Set first so getInstance already works during the rest of start-up.
        sInstance = this;
        //you must install multiDex whatever tinker is installed!
        MultiDex.install(base);

        //or you can just use DefaultApplicationLike.getApplication
        AppContextHolder.application = getApplication();
        // Both holder fields point at the same Application, and appContext must be set here
        // because onCreate reads it for the daily-active check.
        AppContextHolder.appContext = getApplication();
        //开启热修复入口
        HotfixManager.init(this);

        // The HotfixManager calls run as init, setup, setEnabled, then install, with the Tinker
        // log implementation set before install so its logging goes through TinkerLogImpl.
        HotfixManager.setup();

        HotfixManager.setEnabled(true);

        // 设置 Tinker 热修复的日志实现
        TinkerInstaller.setLogIml(new TinkerLogImpl());

        HotfixManager.install(this);
        Tinker.with(getApplication());

        // Crash reporting is configured in the base-context step, tagged with channel, version
        // name and device ID from AppInfo.
        disposeBugly();
    }


    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void registerActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callback) {
        // Forwards to the real Application, since this delegate is not an Application itself.
        getApplication().registerActivityLifecycleCallbacks(callback);

    }


    /*
     * all of your application logic should be put here
     * */
    @Override
    public void onCreate() {
        super.onCreate();
        AppConfig.init(getApplication());
        initAD();
        initInjector();
        com.alibaba.android.arouter.b.a_2.a(getApplication());
        h.a(getApplication()).g();
        initFresco();
        ApplicationDelegate delegate = this;

        // Share platform keys, Bugly and Umeng start on a plain background thread, so onCreate
        // does not wait for them and nothing orders them against the code that follows start().
        new Thread(() -> {
            PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
            PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
            PlatformConfig.setSinaWeibo("YOUR_SINA_APP_KEY", "YOUR_SINA_APP_SECRET", "");
            //才采用 Bugly 异常捕获，提供 SDK 初始化方法。
            Bugly.init(delegate.getApplication(), "YOUR_BUGLY_APP_ID", false);

            UMShareAPI.get(delegate.getApplication());

            UMConfigure.init(delegate.getApplication(), "YOUR_UMENG_APP_KEY", AppInfo.getChannel(), UMConfigure.DEVICE_TYPE_PHONE, "");
        }).start();

        initNiuData();

        // STATE_TIME holds when the last daily-active report was sent, 0 when none was stored.
        long lastStateTime = PreferenceUtils.getLong(AppContextHolder.appContext, "STATE_TIME", 0L);
        // No stored time yet: store now and report at once.
        if (lastStateTime == 0) {
            //存放当前时间
            PreferenceUtils.putLong(AppContextHolder.appContext, "STATE_TIME", System.currentTimeMillis());
            AnalyticsUtils.reportDailyActive();
        } else {
            long elapsed = System.currentTimeMillis() - lastStateTime;
            // Reports again only after more than 24 hours (86,400,000 ms): stored at 09:00, a
            // launch at 10:00 the next day gives 90,000,000 ms and reports, while 08:00 gives
            // 82,800,000 ms and does not; exactly 24 hours does not count.
            if (elapsed > 24 * 60 * 60 * 1000) {
                //存放当前时间
                PreferenceUtils.putLong(AppContextHolder.appContext, "STATE_TIME", System.currentTimeMillis());
                AnalyticsUtils.reportDailyActive();
            }
        }

    }

    private void initInjector() {
        // Both modules receive the Application, and the built component then injects into the
        // Application.
        mAppComponent = ComponentBuilder.builder()
                .serviceModule(new ServiceModule(getApplication()))
                .contextModule(new ContextModule(getApplication()))
                .build();
        mAppComponent.inject(getApplication());
    }

    private void disposeBugly(){
        CrashReport.UserStrategy userStrategy = new CrashReport.UserStrategy(getApplication());
        userStrategy.setAppChannel(AppInfo.getChannel());  //设置渠道
        userStrategy.setAppVersion(AppInfo.getVersionName());      //App的版本
        userStrategy.setDeviceID(AppInfo.getDeviceId());
        //第三个参数为SDK调试模式开关
        CrashReport.initCrashReport(getApplication(), "YOUR_BUGLY_APP_ID", false, userStrategy);
    }

    public static com.quatatec.zuilaidian.app.di.component.AppComponent getAppComponent() {
        return mAppComponent;
    }

    public static ApplicationDelegate getInstance() {
        return sInstance;
    }


    public void setVideoVolTag(boolean videoVolTag) {
        this.volTag = videoVolTag;
    }

    public boolean getVideoVolTag() {
        return volTag;
    }


    private void initNiuData(){
        NiuDataAPI.init(getApplication(), new Configuration().setTimelyReport(true)
                .serverUrl(AppConfig.serverUrl).logClose().channel(AppInfo.getChannel()));
        // The IMEI is set only when AppInfo allows it, and an empty or null IMEI is passed as an
        // empty string.
        if (AppInfo.isImeiAllowed()) {
            String imei = AppInfo.getImei();
            if (TextUtils.isEmpty(imei)) {
                NiuDataAPI.setIMEI("");
            } else {
                NiuDataAPI.setIMEI(imei);
            }
        }
    }

    private void initAD() {
        // Ad SDK setup with direct downloads allowed on Wi-Fi and 3G, multi-process support on and
        // debug off.
        TTAdConfig config = new TTAdConfig.Builder()
                .appId("YOUR_TTAD_APP_ID")
                .useTextureView(false)
                .appName(getApplication().getString(R.string.app_name))
                .titleBarTheme(TTAdConstant.TITLE_BAR_THEME_DARK)
                .allowShowNotify(true)
                .allowShowPageWhenScreenLock(true)
                .debug(false)
                .directDownloadNetworkType(TTAdConstant.NETWORK_STATE_WIFI, TTAdConstant.NETWORK_STATE_3G)
                .supportMultiProcess(true)
                .build();
        TTAdSdk.init(getApplication(), config);
    }

    public void initFresco(){
        try {
            // The hasBeenInitialized check stops a repeat call of this public method from
            // initialising Fresco twice.
            if (!Fresco.hasBeenInitialized()) {
                // A third of the max heap caps both the bitmap cache size and its eviction queue
                // size, while entry counts and single-entry size stay unbounded; a 512 MB max heap
                // gives about 170 MB.
                int MAX_HEAP_SIZE = (int) Runtime.getRuntime().maxMemory() / 3;
                final MemoryCacheParams bitmapCacheParams = new MemoryCacheParams(
                        MAX_HEAP_SIZE,
                        Integer.MAX_VALUE,
                        MAX_HEAP_SIZE,
                        Integer.MAX_VALUE,
                        Integer.MAX_VALUE);
                // Disk images go into a "zldimgs" folder under the directory from CacheDirUtils,
                // capped at 800 MB.
                DiskCacheConfig disckConfig = DiskCacheConfig.newBuilder(getApplication())
                        .setMaxCacheSize(800 * ByteConstants.MB)
                        .setBaseDirectoryName("zldimgs")
                        .setBaseDirectoryPathSupplier(new Supplier<File>() {
                            @Override
                            public File get() {
                                return getDiskCacheDir();

                            }

                            public File getDiskCacheDir() {
                                File file = CacheDirUtils.getCacheDir(getApplication());
                                return file;
                            }
                        })
                        .build();

                // RGB_565 stores two bytes per pixel instead of four for ARGB_8888 and drops
                // alpha, and downsampling lets large images decode at a smaller size.
                ImagePipelineConfig config = ImagePipelineConfig.newBuilder(getApplication())
                        .setBitmapMemoryCacheParamsSupplier(new Supplier<MemoryCacheParams>() {
                            @Override
                            public MemoryCacheParams get() {
                                return getMemoryCacheParams();
                            }


                            public MemoryCacheParams getMemoryCacheParams() {
                                return bitmapCacheParams;
                            }
                        })
                        .setMainDiskCacheConfig(disckConfig)
                        .setDownsampleEnabled(true)
                        .setBitmapsConfig(Bitmap.Config.RGB_565)
                        .build();
                Fresco.initialize(getApplication(), config);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while building the custom configuration falls back to Fresco's default
            // setup.
            Fresco.initialize(getApplication());
        }
    }

}

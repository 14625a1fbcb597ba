package com.quatatec.ailaidian;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.quatatec.statistic.Configuration;
import com.quatatec.statistic.NiuDataAPI;
import com.quatatec.unitionadproxy.MidasAdSdk;
import com.velrerel.call.data.newevent.persist.LaidianEventUpload;

import cn.jpush.android.api.JPushInterface;

import org.litepal.LitePal;

import app.call.core.util.ActivityStack;

/**
 * The Application. Holds the process-wide context and the main-thread handler that the rest of
 * the code posts to, opens the LitePal database and keeps track of the live activities.
 */
public class BaseApp extends Application {

    private static BaseApp sInstance;
    private static Handler sHandler;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        sHandler = new Handler(Looper.getMainLooper());
        LitePal.initialize(this);
        registerActivityLifecycleCallbacks(new ActivityStack.Tracker());
        initSdks();
        startEventUpload();
    }

    /**
     * Start-up of the SDK stand-ins (statistics, ads, push) and of the router.
     */
    private void initSdks() {
        NiuDataAPI.init(this, new Configuration().setTimelyReport(true).logClose());
        MidasAdSdk.init(this);
        JPushInterface.init(this);
        ARouter.init(this);
    }

    /**
     * The app's own event upload: the events an earlier run could not send go again, the install
     * event on a first launch, and appStart() on every screen that comes up, so a start event is
     * sent whenever the app comes back after its event session timed out.
     */
    private void startEventUpload() {
        LaidianEventUpload.start();
        LaidianEventUpload.appInstall();
        registerActivityLifecycleCallbacks(new SessionTracker());
    }

    /**
     * Calls LaidianEventUpload.appStart() whenever a screen is resumed.
     */
    private static class SessionTracker implements ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            LaidianEventUpload.appStart();
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }

    public static Context getContext() {
        return sInstance;
    }

    /**
     * Handler on the main thread.
     */
    public static Handler getHandler() {
        return sHandler;
    }

    public static Handler getMainHandler() {
        return sHandler;
    }

    public static void runDelayed(Runnable runnable, long delayMillis) {
        sHandler.postDelayed(runnable, delayMillis);
    }

    /**
     * versionName of the installed package, or "" if the package manager does not know it.
     */
    public static String getVersionName() {
        try {
            return sInstance.getPackageManager().getPackageInfo(sInstance.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}

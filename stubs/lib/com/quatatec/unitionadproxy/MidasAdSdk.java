// Stand-in for the maker's ad SDK entry (com.quatatec.unitionadproxy.MidasAdSdk). It acts as an ad
// network that fills every request with a blank placeholder ad (AdNativeView) and calls the
// request's callback on the main thread in a real ad's order:
//   onAdLoaded -> onAdExposure (when the ad view reaches a window) -> onAdVideoComplete (after the
//   play time) -> onAdClose; a tap on the ad gives onAdClick.
// If the caller places the ad view during onAdLoaded (addInContainer/addView: splash, feed, draw
// ads), it plays there for EMBEDDED_PLAY_MILLIS; if not (reward and full-screen video ads), the
// SDK shows it itself in MidasAdActivity for FULL_SCREEN_PLAY_MILLIS, and leaving that screen
// early closes the ad without onAdVideoComplete. Rewards are never granted here: callers decide.
// BaseApp calls init(Application) once.
package com.quatatec.unitionadproxy;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.quatatec.unitionad.uikit.view.AdNativeView;
import com.quatatec.unitionadbase.abs.AbsAdBusinessCallback;
import com.quatatec.unitionadbase.impl.AdCallbackListener;
import com.quatatec.unitionadbase.model.AdInfoModel;
import com.quatatec.unitionadbase.model.ErrorCode;
import com.quatatec.unitionadbase.utils.ContextUtils;
import com.quatatec.unitionadbase.widget.logviewer.TraceAdLogger;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class MidasAdSdk {

    public static final long EMBEDDED_PLAY_MILLIS = 5000L;
    public static final long FULL_SCREEN_PLAY_MILLIS = 15000L;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static WeakReference<Activity> sTopActivity = new WeakReference<>(null);
    private static final Map<Integer, Playback> sFullScreen = new HashMap<>();
    private static int sLastId;

    public static void init(Application application) {
        ContextUtils.setContext(application);
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                sTopActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                sTopActivity = new WeakReference<>(activity);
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
                if (sTopActivity.get() == activity) {
                    sTopActivity = new WeakReference<>(null);
                }
            }
        });
    }

    /** Placeholders are made when requested, so there is nothing to fetch ahead. */
    public static void preloadAd(String adPosId) {
        TraceAdLogger.debug("preloadAd " + adPosId + ": placeholder ads need no preloading");
    }

    public static void loadAd(String adPosId, AbsAdBusinessCallback callback) {
        final AbsAdBusinessCallback cb = callback != null ? callback : new AbsAdBusinessCallback() {
        };
        MAIN.post(() -> fill(adPosId, cb));
    }

    private static void fill(String adPosId, AbsAdBusinessCallback callback) {
        if (TextUtils.isEmpty(adPosId)) {
            callback.onAdLoadError(ErrorCode.AD_POSITION_EMPTY.errorCode, ErrorCode.AD_POSITION_EMPTY.errorMsg);
            return;
        }
        Activity top = sTopActivity.get();
        Context context = top != null && !top.isFinishing() ? top : ContextUtils.getContext();
        if (context == null) {
            callback.onAdLoadError(ErrorCode.AD_SDK_NOT_INIT.errorCode, ErrorCode.AD_SDK_NOT_INIT.errorMsg);
            return;
        }
        AdInfoModel model = new AdInfoModel();
        model.parallelStrategy.adId = adPosId;
        model.businessCallback = callback;
        Playback playback = new Playback(model);
        AdNativeView view = new AdNativeView(context);
        view.setAdCallbackListener(playback);
        view.bindView(model);
        view.addOnAttachStateChangeListener(playback);
        model.view = view;
        TraceAdLogger.debug("loadAd " + adPosId + ": placeholder filled");
        callback.onAdLoaded(model);
        if (view.getParent() == null && !playback.finished) {
            playback.fullScreen = true;
            int id = ++sLastId;
            sFullScreen.put(id, playback);
            Intent intent = new Intent(context, MidasAdActivity.class).putExtra(MidasAdActivity.EXTRA_AD, id);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    static Playback fullScreenAd(int id) {
        return sFullScreen.get(id);
    }

    /** The life of one placeholder ad after onAdLoaded. */
    static class Playback implements AdCallbackListener, View.OnAttachStateChangeListener {
        final AdInfoModel model;
        boolean fullScreen;
        boolean exposed;
        boolean finished;
        /** The screen showing a full-screen ad. */
        Activity host;
        private final Runnable complete = this::complete;

        Playback(AdInfoModel model) {
            this.model = model;
        }

        @Override
        public void onAdExposure(AdInfoModel adInfo) {
            if (exposed || finished) {
                return;
            }
            exposed = true;
            MAIN.post(() -> {
                if (!finished) {
                    model.businessCallback.onAdExposure(model);
                }
            });
            MAIN.postDelayed(complete, fullScreen ? FULL_SCREEN_PLAY_MILLIS : EMBEDDED_PLAY_MILLIS);
        }

        @Override
        public void onAdClick(AdInfoModel adInfo) {
            if (!finished) {
                model.businessCallback.onAdClick(model);
            }
        }

        @Override
        public void onViewAttachedToWindow(View v) {
        }

        /** A placed ad taken off the screen before it ended stops without further callbacks. */
        @Override
        public void onViewDetachedFromWindow(View v) {
            if (!fullScreen && !finished) {
                finished = true;
                MAIN.removeCallbacks(complete);
            }
        }

        private void complete() {
            if (finished) {
                return;
            }
            model.businessCallback.onAdVideoComplete(model);
            if (host != null) {
                host.finish();
            } else {
                close();
            }
        }

        void close() {
            if (finished) {
                return;
            }
            finished = true;
            MAIN.removeCallbacks(complete);
            sFullScreen.values().remove(this);
            model.businessCallback.onAdClose(model);
        }
    }
}

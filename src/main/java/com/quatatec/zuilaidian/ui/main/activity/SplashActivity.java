/*
 * Launch screen. It plays a frame animation, shows an agreement checkbox when settings require it,
 * and requests contacts, phone and storage permission groups. It then opens the main screen or
 * loads a splash ad first. decideNextStep is the single gate: dictionary load, permission-flow
 * completion and checkbox taps all pass through it, and it keeps the screen up for at least
 * MIN_SPLASH_MS from startTime. An ad load is bounded twice, by the load timeout and by a
 * MSG_SHOW_SPLASH fallback on mainHandler. goToMain registers the IMEI for statistics, navigates
 * and finishes.
 */
package com.quatatec.zuilaidian.ui.main.activity;

import android.Manifest;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.MainThread;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.PermissionUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.quatatec.asmhelp.device.DeviceInfo;
import com.quatatec.asmhelp.rom.RomCompat;
import com.quatatec.statistic.NiuDataAPI;
import com.quatatec.zuilaidian.R;
import com.quatatec.zuilaidian.app.AppDictionaryData;
import com.quatatec.zuilaidian.app.AppUrls;
import com.quatatec.zuilaidian.app.injector.component.ActivityComponent;
import com.quatatec.zuilaidian.base.BaseActivity;
import com.quatatec.zuilaidian.common.scheme.SchemeRouter;
import com.quatatec.zuilaidian.ui.main.contract.DictionaryView;
import com.quatatec.zuilaidian.ui.main.presenter.MainPresenter2;
import com.quatatec.zuilaidian.ui.main.bean.DictionaryBean;
import com.quatatec.zuilaidian.utils.AnalyticsUtils;
import com.quatatec.zuilaidian.utils.AppInfo;
import com.quatatec.zuilaidian.utils.CacheDirUtils;
import com.quatatec.zuilaidian.utils.ClickUtils;
import com.quatatec.zuilaidian.utils.TimeoutHandler;
import com.quatatec.zuilaidian.utils.prefs.CallShowSettings;
import com.quatatec.zuilaidian.widget.statusbar.StatusBarHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class SplashActivity extends BaseActivity<MainPresenter2> implements DictionaryView, TimeoutHandler.TimeoutCallback {

    private static final String TAG = "SplashActivity";
    /**
     * Shared what-code for two handlers: frameHandler uses it for animation ticks, and mainHandler
     * uses it for the ad fallback handled in onHandlerMessage.
     */
    private static final int MSG_SHOW_SPLASH = 1;
    /**
     * Used as the ad load timeout passed to loadSplashAd and as the delay of the fallback message
     * on mainHandler.
     */
    private static final int AD_TIMEOUT_MS = 2000;
    /**
     * At one frame per 40ms, 30 frames take 1200ms, the same span as MIN_SPLASH_MS.
     */
    private static final int MAX_FRAMES = 30;
    private static final int MIN_SPLASH_MS = 1200;

    TextView argumentText;
    CheckBox statusCheckBox;
    LinearLayout checkLayout;
    ImageView splashImage;
    FrameLayout splashContainer;

    @Inject
    CallShowSettings settingsHelper;

    /**
     * Built with this activity as its TimeoutCallback, so its messages reach onHandlerMessage.
     */
    private final TimeoutHandler mainHandler = new TimeoutHandler(this);
    /**
     * Non-null once the ad branch of decideNextStep has started. decideNextStep returns early from
     * then on, so later triggers cannot start a second load.
     */
    private TTAdNative adNative;
    private SplashFrameHandler frameHandler;
    private long startTime;
    /**
     * Set by every ad load callback, including error, timeout and load. It stops onHandlerMessage
     * from opening main a second time.
     */
    private boolean adFinished;
    /**
     * Set in onStop only when the box was checked as the screen went to the background. onResume
     * then skips all waiting and opens main.
     */
    private boolean checkedOnStop;
    /**
     * Holds the pending minimum-time wait. Only one exists at a time, because decideNextStep
     * disposes the previous one first.
     */
    private Disposable timerDisposable;

    @Override
    public void injectDependencies(ActivityComponent component) {
        component.inject(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back after leaving with the box checked, for example from an agreement page,
        // drops pending mainHandler messages and opens main directly.
        if (statusCheckBox.isChecked() && checkedOnStop) {
            mainHandler.removeCallbacksAndMessages(null);
            goToMain();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with trackLifecycle(2) in onDestroy.
        AnalyticsUtils.trackLifecycle(1);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // statusCheckBox is assigned in initView. If onStop runs while it is still null, the
        // NullPointerException is caught here.
        try {
            if (statusCheckBox.isChecked()) {
                checkedOnStop = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void initView() {
        argumentText = findViewById(R.id.argument_tv);
        statusCheckBox = findViewById(R.id.status_cb);
        checkLayout = findViewById(R.id.check_ly);
        splashImage = findViewById(R.id.img_splash);
        splashContainer = findViewById(R.id.splash_container);

        // The animation is started before the task-root check, so its first tick is queued even
        // when this instance finishes right away. onDestroy removes those messages.
        frameHandler = new SplashFrameHandler(splashImage);
        frameHandler.sendEmptyMessageDelayed(MSG_SHOW_SPLASH, 40);

        // 如果Activity不是任务栈的根，则结束
        try {
            // If this activity is not the task root, for example when the launcher reopens an app
            // already running, it finishes without building the agreement UI or requesting
            // permissions.
            if (!isTaskRoot()) {
                finish();
                return;
            }
        } catch (Exception ignored) {
        }

        StatusBarHelper.setStatusBarStyle(this, true, false);

        // The agreement line is built from five appended pieces: a grey lead-in, a clickable
        // service link, a grey joiner, a clickable privacy link and the grey go_to_main string.
        // When no agreement is needed, the checkbox and text are hidden.
        if (settingsHelper.needsPrivacyAgreement()) {
            statusCheckBox.setVisibility(View.VISIBLE);
            argumentText.setVisibility(View.VISIBLE);
            SpannableString textString = new SpannableString("我同意");
            textString.setSpan(new ForegroundColorSpan(Color.parseColor("#99353535")), 0, textString.length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            argumentText.append(textString);
            ClickUtils.setClickableSpan(argumentText, "服务协议", Color.parseColor("#353535"), new ClickUtils.OnSpanClickListener() {
                @Override
                public void onClick(final View view) {
                    // With the box checked, the service page opens after a 1000ms delay. Otherwise
                    // it opens at once. onPrivacyClicked applies the same rule to the privacy
                    // page.
                    if (statusCheckBox.isChecked()) {
                        new Handler().postDelayed(() -> openServiceAgreement(view), 1000);
                    } else {
                        SchemeRouter.openScheme(view.getContext(), AppUrls.SERVICE_AGREEMENT);
                    }
                }

                private void openServiceAgreement(View view) {
                    SchemeRouter.openScheme(view.getContext(), AppUrls.SERVICE_AGREEMENT);
                }
            });
            textString = new SpannableString("和");
            textString.setSpan(new ForegroundColorSpan(Color.parseColor("#99353535")), 0, textString.length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            argumentText.append(textString);
            ClickUtils.setClickableSpan(argumentText, "隐私协议", Color.parseColor("#353535"), view -> onPrivacyClicked(view));
            textString = new SpannableString(getString(R.string.go_to_main));
            textString.setSpan(new ForegroundColorSpan(Color.parseColor("#99353535")), 0, textString.length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            argumentText.append(textString);

            // Without LinkMovementMethod the clickable spans would not receive taps.
            argumentText.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            statusCheckBox.setVisibility(View.GONE);
            argumentText.setVisibility(View.GONE);
        }

        // Tapping anywhere on the row flips the box and reruns decideNextStep, so checking it
        // after the minimum time opens main right away.
        checkLayout.setOnClickListener(view -> onCheckboxClicked(view));

        // The minimum display time is measured from here, after view setup, and not from onCreate.
        startTime = System.currentTimeMillis();

        // RomCompat.applyRomCompat runs only for the models listed. The model name is compared
        // ignoring case.
        if (DeviceInfo.getModel().equalsIgnoreCase("vivo x9i") ||
                DeviceInfo.getModel().equalsIgnoreCase("vivo x9plus") ||
                DeviceInfo.getModel().equalsIgnoreCase("vivo x9s") ||
                DeviceInfo.getModel().equalsIgnoreCase("vivo Y67A") ||
                DeviceInfo.getModel().equalsIgnoreCase("vivo Y66") ||
                DeviceInfo.getModel().equalsIgnoreCase("vivo x7Plus") ||
                DeviceInfo.getModel().equalsIgnoreCase("vivo X7") ||
                DeviceInfo.getModel().equalsIgnoreCase("vivo X9") ||
                DeviceInfo.getModel().equalsIgnoreCase("PLK-TL01H") ||
                DeviceInfo.getModel().equalsIgnoreCase("OPPO A59S")) {
            RomCompat.applyRomCompat(this);
        }

        // Both callbacks only dismiss the presenter's loading state and log one analytics event
        // per permission: allow for granted, reject_chexbox for denied forever, reject for denied.
        // Neither callback calls decideNextStep, so the screen does not move forward from here.
        PermissionUtils.permission("android.permission-group.CONTACTS",
                "android.permission-group.PHONE",
                "android.permission-group.STORAGE")
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        mPresenter.dismissLoading();
                        if (permissionsGranted != null) {
                            // CALL_PHONE logs two events, one for phone use and one for reading
                            // device call state, each with the same result.
                            if (permissionsGranted.contains(Manifest.permission.CALL_PHONE)) {
                                AnalyticsUtils.trackPermission("start_call_authority_click", "使用电话权限设置点击", "allow");
                                AnalyticsUtils.trackPermission("start_device_authority__click", "读取设备通话状态及识别码设置点击", "allow");
                            }
                            if (permissionsGranted.contains(Manifest.permission.READ_CONTACTS)) {
                                AnalyticsUtils.trackPermission("start_address_authority_click", "访问通讯录设置点击", "allow");
                            }
                            if (permissionsGranted.contains(Manifest.permission.READ_CALL_LOG)) {
                                AnalyticsUtils.trackPermission("start_call_log_click", "访问手机通话记录设置点击", "allow");
                            }
                            if (permissionsGranted.contains(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                                AnalyticsUtils.trackPermission("start_file_authority_click", "访问设备上的照片、媒体内容以及文件设置点击", "allow");
                            }
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                        mPresenter.dismissLoading();
                        if (permissionsDeniedForever != null) {
                            if (permissionsDeniedForever.contains(Manifest.permission.CALL_PHONE)) {
                                AnalyticsUtils.trackPermission("start_call_authority_click", "使用电话权限设置点击", "reject_chexbox");
                                AnalyticsUtils.trackPermission("start_device_authority__click", "读取设备通话状态及识别码设置点击", "reject_chexbox");
                            }
                            if (permissionsDeniedForever.contains(Manifest.permission.READ_CONTACTS)) {
                                AnalyticsUtils.trackPermission("start_address_authority_click", "访问通讯录设置点击", "reject_chexbox");
                            }
                            if (permissionsDeniedForever.contains(Manifest.permission.READ_CALL_LOG)) {
                                AnalyticsUtils.trackPermission("start_call_log_click", "访问手机通话记录设置点击", "reject_chexbox");
                            }
                            if (permissionsDeniedForever.contains(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                                AnalyticsUtils.trackPermission("start_file_authority_click", "访问设备上的照片、媒体内容以及文件设置点击", "reject_chexbox");
                            }
                        }
                        if (permissionsDenied != null) {
                            if (permissionsDenied.contains(Manifest.permission.CALL_PHONE)) {
                                AnalyticsUtils.trackPermission("start_call_authority_click", "使用电话权限设置点击", "reject");
                                AnalyticsUtils.trackPermission("start_device_authority__click", "读取设备通话状态及识别码设置点击", "reject");
                            }
                            if (permissionsDenied.contains(Manifest.permission.READ_CONTACTS)) {
                                AnalyticsUtils.trackPermission("start_address_authority_click", "访问通讯录设置点击", "reject");
                            }
                            if (permissionsDenied.contains(Manifest.permission.READ_CALL_LOG)) {
                                AnalyticsUtils.trackPermission("start_call_log_click", "访问手机通话记录设置点击", "reject");
                            }
                            if (permissionsDenied.contains(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                                AnalyticsUtils.trackPermission("start_file_authority_click", "访问设备上的照片、媒体内容以及文件设置点击", "reject");
                            }
                        }
                    }
                }).request();

    }

    private void onPrivacyClicked(View view) {
        if (statusCheckBox.isChecked()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    SchemeRouter.openScheme(view.getContext(), AppUrls.PRIVACY_AGREEMENT);
                }
            }, 1000);
        } else {
            SchemeRouter.openScheme(view.getContext(), AppUrls.PRIVACY_AGREEMENT);
        }
    }

    private void onCheckboxClicked(View view) {
        boolean checked = statusCheckBox.isChecked();
        statusCheckBox.setChecked(!checked);
        decideNextStep();
    }

    /**
     * Called after dictionary load, after the permission flow, and on each checkbox tap, so it can
     * run more than once. Before MIN_SPLASH_MS has passed, it waits out the remainder. For
     * example, 500ms elapsed schedules a 700ms timer. A later call replaces a pending wait, and
     * once main is opened or the splash ad is loading, a call does nothing.
     */
    private void decideNextStep() {
        // The pending wait is cancelled before any early return, so the newest call always
        // replaces an older timer.
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
        if (isFinishing() || adNative != null) {
            return;
        }
        // On the agreement branch no ad is ever loaded. Once the minimum time has passed, main
        // opens only if the box is checked. An unchecked box leaves the screen waiting for the
        // next tap, which calls back in here.
        if (settingsHelper.needsPrivacyAgreement()) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed >= MIN_SPLASH_MS) {
                if (statusCheckBox.isChecked()) {
                    goToMain();
                }
            } else {
                timerDisposable = Observable.timer(MIN_SPLASH_MS - elapsed, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(l -> onAgreedTimerFinished(l));
            }
        } else {
            // Without an agreement, the ad decision is made at once if the time is up, or later in
            // onAdTimerFinished. For example, 300ms elapsed schedules a 900ms timer.
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed >= MIN_SPLASH_MS) {
                // adNative is assigned before the branch, so it is non-null even on the goToMain
                // branch, and any further call returns early.
                adNative = TTAdSdk.getAdManager().createAdNative(this);
                if (com.b.a.h.b("isShowAD", false)) {
                    // The fallback is queued before the load starts. If no ad callback arrives
                    // within AD_TIMEOUT_MS, onHandlerMessage opens main.
                    mainHandler.sendEmptyMessageDelayed(MSG_SHOW_SPLASH, AD_TIMEOUT_MS);
                    loadSplashAd();
                } else {
                    goToMain();
                }
            } else {
                timerDisposable = Observable.timer(MIN_SPLASH_MS - elapsed, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(l -> onAdTimerFinished(l));
            }
        }
    }

    /**
     * Delivered on the main thread through observeOn. If the box is still unchecked, nothing
     * happens until the next checkbox tap.
     */
    private void onAgreedTimerFinished(Long l) throws Exception {
        if (statusCheckBox.isChecked()) {
            goToMain();
        }
    }

    /**
     * Unlike the immediate path, adNative is set only on the ad branch. On the other branch
     * goToMain finishes the activity, so later calls stop at the isFinishing check.
     */
    private void onAdTimerFinished(Long l) throws Exception {
        if (com.b.a.h.b("isShowAD", false)) {
            adNative = TTAdSdk.getAdManager().createAdNative(this);
            mainHandler.sendEmptyMessageDelayed(MSG_SHOW_SPLASH, AD_TIMEOUT_MS);
            loadSplashAd();
        } else {
            goToMain();
        }
    }

    @Override
    protected void onDestroy() {
        // The pending timer is disposed so it cannot call goToMain after destruction. Frame
        // messages are removed because SplashFrameHandler is an inner class and so holds this
        // activity.
        Disposable d = timerDisposable;
        if (d != null) {
            d.dispose();
            timerDisposable = null;
        }
        SplashFrameHandler fh = frameHandler;
        if (fh != null) {
            fh.removeCallbacksAndMessages(null);
        }
        AnalyticsUtils.trackLifecycle(2);
        super.onDestroy();
    }

    @Override
    public void onDictionaryLoaded(DictionaryBean data) {
        // The dictionary is saved before decideNextStep can open main and finish.
        AppDictionaryData.save(data);
        decideNextStep();
    }

    @Override
    public void onPermissionFlowDone() {
        decideNextStep();
    }

    @Override
    public void onEmpty() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    private void loadSplashAd() {
        // The requested ad image size is the full screen width and height from CacheDirUtils.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_SPLASH_AD_CODE_ID")//广告位id
                .setSupportDeepLink(true)
                .setImageAcceptedSize(CacheDirUtils.getScreenWidth(), CacheDirUtils.getScreenHeight())
                .build();
        // Error and timeout both mark the ad as finished and go straight to main, so the fallback
        // message then has no effect.
        adNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @MainThread
            @Override
            public void onError(int code, String message) {
                Log.d(TAG, message);
                adFinished = true;
                goToMain();
            }

            @MainThread
            @Override
            public void onTimeout() {
                adFinished = true;
                goToMain();
            }

            @MainThread
            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                Log.d(TAG, "开屏广告请求成功");
                adFinished = true;
                // A loaded ad cancels the fallback. After that, only the skip or time-over
                // callbacks leave the screen.
                mainHandler.removeCallbacksAndMessages(null);
                if (ad == null) {
                    return;
                }
                View view = ad.getSplashView();
                // The ad view replaces whatever splashContainer held before.
                splashContainer.removeAllViews();
                splashContainer.addView(view);

                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        Log.d(TAG, "onAdClicked");
                        AnalyticsUtils.trackEvent("ad_click", "1", "无");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Log.d(TAG, "onAdShow");
                        AnalyticsUtils.trackEvent("ad_show", "1", "无");
                    }

                    @Override
                    public void onAdSkip() {
                        Log.d(TAG, "onAdSkip");
                        goToMain();
                    }

                    @Override
                    public void onAdTimeOver() {
                        Log.d(TAG, "onAdTimeOver");
                        goToMain();
                    }
                });
            }
        }, AD_TIMEOUT_MS);
    }

    @Override
    public void onHandlerMessage(Message msg) {
        // The fallback only fires when no ad callback arrived first. For example, no response
        // within 2000ms opens main from here.
        if (msg.what == MSG_SHOW_SPLASH && !adFinished) {
            goToMain();
        }
    }

    private void goToMain() {
        // Runs only while AppInfo reports the IMEI as unchecked. A non-empty IMEI is passed to
        // NiuDataAPI and recorded as stored. An empty one is sent as an empty string and recorded
        // as not stored.
        if (!AppInfo.isImeiChecked()) {
            String imei = AppInfo.getImei();
            if (!TextUtils.isEmpty(imei)) {
                NiuDataAPI.setIMEI(imei);
                AppInfo.setImeiStored(true);
            } else {
                NiuDataAPI.setIMEI("");
                AppInfo.setImeiStored(false);
            }
        }

        // The agreement controls are hidden before navigating, so they are not visible while the
        // activity finishes.
        statusCheckBox.setVisibility(View.GONE);
        argumentText.setVisibility(View.GONE);
        navigateTo("/main/MainActivity", new boolean[0]);

        // settingsHelper is notified after navigation is requested and before this activity
        // finishes.
        settingsHelper.onSplashFinished();

        finish();
    }

    // 逐帧播放启动页动画
    private class SplashFrameHandler extends Handler {
        /**
         * Index of the next frame. Frames 0 to 29 are shown 40ms apart, and the tick after the
         * last frame sets the fixed final image instead.
         */
        private int frameIndex = 0;
        private WeakReference<ImageView> imageRef;

        public SplashFrameHandler(ImageView imageView) {
            imageRef = new WeakReference<>(imageView);
        }

        @Override
        public void handleMessage(Message msg) {
            ImageView iv = imageRef.get();
            // When the animation ends, the last image is set and any pending MSG_SHOW_SPLASH is
            // removed from mainHandler. An ad fallback still queued at that point, about 1200ms
            // after the first tick, therefore no longer fires.
            if (frameIndex >= MAX_FRAMES) {
                iv.setImageDrawable(getResources().getDrawable(R.mipmap.splash_030));
                mainHandler.removeMessages(MSG_SHOW_SPLASH);
                return;
            }
            // The old drawable's callback is cleared before replacement, so it no longer refers to
            // this view.
            Drawable oldDrawable = iv.getDrawable();
            if (oldDrawable != null) {
                oldDrawable.setCallback(null);
                iv.setBackgroundDrawable(null);
            }
            // Each frame's resource id is the base id plus frameIndex, so the frames must have
            // consecutive resource ids in order.
            iv.setImageDrawable(getResources().getDrawable(2131427548 + frameIndex));
            frameIndex++;
            sendEmptyMessageDelayed(MSG_SHOW_SPLASH, 40);
        }
    }
}

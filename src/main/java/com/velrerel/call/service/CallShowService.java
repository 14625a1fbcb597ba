/*
 * Runs as a started service that follows the phone's call state and, while a call rings, shows a
 * floating caller window (an HTML theme or a video view) and can also turn on the camera
 * flashlight. A PhoneStateListener drives the shared flags isRinging, callActive and callAnswered.
 * RINGING may start a server lookup whose result hangs up blacklisted or marked numbers, OFFHOOK
 * closes the window, and IDLE closes it and may launch reminder activities. onStartCommand reads
 * the state and number from the starting intent and sets up the foreground notification. Every
 * accept or hang-up request, whether from notification buttons, overlay buttons or interception,
 * goes through handleCallAction, which posts EventBus events and closes the window.
 */
package com.velrerel.call.service;

import android.Manifest;
import android.app.Notification;
import android.app.Notification.Builder;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;
import android.telecom.TelecomManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velrerel.accessibility.PermissionType;
import com.velrerel.accessibility.Utils;
import com.velrerel.call.data.bean.BlackListBean;
import com.velrerel.call.data.bean.InterceptionType;
import com.velrerel.call.data.bean.PhoneInfo;
import com.velrerel.call.data.db.NamePhoneBean;
import com.velrerel.call.data.db.PhoneNumberBean;
import com.velrerel.call.data.event.EventCallHodingStatue;
import com.velrerel.call.data.event.EventCallStatue;
import com.velrerel.call.internet.ResponseDate;
import com.velrerel.call.utils.SecurityUtil;
import com.velrerel.call.view.activity.PhoneCallActivity;
import com.velrerel.call.view.activity.RemindChangeVideoDialogActivity;
import com.velrerel.call.view.activity.RemindInterceptionDialogActivity;
import com.velrerel.call.view.activity.SplashActivity;
import com.velrerel.call.view.widget.CallVideoPlayView;
import com.velrerel.call.view.widget.SpecificThemeView;
import com.quatatec.ailaidian.BaseApp;
import com.quatatec.ailaidian.R;

import app.call.core.config.Constants;
import app.call.core.config.UserManager;
import app.shared.core.config.store.AppConfig;
import app.call.core.net.ApiClient;
import app.call.core.net.ResponseCallback;
import app.call.core.stats.event.EventTracker;
import app.base.core.permission.check.impl.PermissionChecker;
import app.call.common.permission.repair.check.PermissionChecker2;
import app.call.core.util.ActivityStack;
import shared.callshow.app.util.CallStateHelper;
import app.call.core.util.CommonUtil;
import app.call.core.util.FileUtils;
import shared.callshow.app.util.FlashlightManager;
import app.call.core.util.Logger;
import app.call.core.util.PermissionUtil;
import shared.callshow.app.ui.window.CallOverlayWindow;
import shared.callshow.app.ui.window.OverlayManager;
import com.app.core.ui.window.FloatWindow;
import shared.telephony.call.control.CallController;

import java.lang.reflect.Type;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;

import retrofit2.Call;
import shared.call.common.config.GlobalState;

public class CallShowService extends Service {
    /**
     * Set true in onCreate and false in onDestroy; it is static, so it can be read without an
     * instance.
     */
    public static boolean serviceRunning = false;
    public boolean isRinging = false; // 是否响铃
    public boolean callActive = false; // 是否通话接通中
    /**
     * Holds the last known number. onStartCommand writes it only when the number is non-empty, and
     * the listener writes it as its own comment describes; showOverlay and the IDLE reminder read
     * it.
     */
    public String phoneNumber;
    /**
     * Set by OFFHOOK and reset by RINGING; the IDLE interception reminder fires only when it is
     * true.
     */
    public boolean callAnswered = false;

    /**
     * Keeps at most one overlay: showOverlay builds a window only while this is null, and
     * dismissWindow clears it after closing.
     */
    public static FloatWindow overlayWindow;
    /**
     * Every startForeground call and the accept-time notify use this id, so each replaces the
     * current notification instead of adding another.
     */
    public final static int NOTIFICATION_ID = 10001;
    public static NotificationManager notificationManager = null;
    /**
     * Notification with a single hang-up action, used while dialing and swapped in when a call is
     * accepted. Cleared in onDestroy, which is why the accept receiver checks it for null.
     */
    public static Builder foregroundBuilder = null;
    /**
     * Notification with reject and accept actions, shown while a call rings outside the is_xiaomi
     * branch.
     */
    public static Builder ringingBuilder = null;
    /**
     * Both channel setups in this class use this id, each under a different display name.
     */
    public static final String CHANNEL_ID = "call_phone_notification";
    public static final String CHANNEL_NAME = "来电通知服务";
    /**
     * Set only in the default-dialer branches of showForegroundNotification and cleared in
     * onDestroy. It gates only the fallback branch, so the generic notification does not replace a
     * call notification that is already showing.
     */
    public boolean foregroundStarted = false;
    public PhoneStateListener phoneStateListener;
    public TelephonyManager telephonyManager;

    /**
     * Closes the caller window when the system closes dialogs because the user pressed Home or
     * opened recent apps; any other reason is ignored.
     */
    public BroadcastReceiver closeDialogReceiver = new BroadcastReceiver() {
        String SYSTEM_DIALOG_REASON_KEY = "reason";
        String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
        String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                if (TextUtils.equals(reason, SYSTEM_DIALOG_REASON_HOME_KEY)) {
                    //短按Home键
                    dismissWindow();

                } else if (TextUtils.equals(reason, SYSTEM_DIALOG_REASON_RECENT_APPS)) {
                    dismissWindow();
                }
            }
        }
    };

    /**
     * Handles the "hangup" and "accept" broadcasts sent by the notification buttons that
     * showForegroundNotification builds.
     */
    public BroadcastReceiver callActionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            final EventCallStatue eventCallStatue =  new EventCallStatue();
            switch (action) {
                case "hangup": //挂断电话
                    eventCallStatue.setAccept(false);
                    handleCallAction(context,false);

                    break;
                case "accept": //接听电话

                    // Before answering, re-posts the hang-up-only notification under the same id,
                    // which replaces the reject/accept notification shown while ringing.
                    if (null != notificationManager) {
                        if (null != foregroundBuilder) {
                            notificationManager.notify(NOTIFICATION_ID, foregroundBuilder.build());
                        }
                    }

                    eventCallStatue.setAccept(true);
                    handleCallAction(context,true);

                    break;
            }
        }
    };

    private void registerCallActionReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("hangup");
        intentFilter.addAction("accept");

        // Registered with RECEIVER_NOT_EXPORTED through ContextCompat, so the flag is also applied
        // on platform versions that require an explicit export choice.
        ContextCompat.registerReceiver(this, callActionReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Static, so the listener, receivers and overlay callbacks can all call it. If no window is
     * open, it only does the flashlight step.
     */
    public static void dismissWindow() {
        if (overlayWindow != null) {
            Logger.debug("来电视频 mWindow.dismiss()");

            overlayWindow.dismiss();
            overlayWindow = null;
        }


        // The flashlight is stopped whenever the setting is on, whether or not a window was open.
        if (AppConfig.isCallFlashOpen()) {
            Logger.debug("关闭来电闪光灯");

            FlashlightManager.getInstance().stop();
        }



    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.info("ldvideo", "service onCreate");
        Logger.debug("来电service onCreat");

        // Set before the listener and receivers are registered, so the flag is already true when
        // any callback runs.
        serviceRunning = true;

        setupPhoneStateListener();

        registerCallActionReceiver();

        registerReceiver(closeDialogReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is driven only by start commands.
        return null;
    }


    @Override
    public void onDestroy() {
        Logger.debug("CallShowService onDestroy()");

        Logger.info("ldvideo", "CallShowService onDestroy");

        // Closes the window first, then clears the static notification state so that later static
        // callers find nulls rather than objects from this instance.
        dismissWindow();
        serviceRunning = false;
        notificationManager = null;
        foregroundBuilder = null;
        ringingBuilder = null;

        if (closeDialogReceiver != null) {
            unregisterReceiver(closeDialogReceiver);
        }

        if (callActionReceiver != null) {
            unregisterReceiver(callActionReceiver);
        }

        if (telephonyManager != null && phoneStateListener != null) {
            // LISTEN_NONE detaches the listener, so no call-state callbacks reach the destroyed
            // service.
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }


        foregroundStarted = false;
        // Passing true also removes the foreground notification.
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Expects the optional string extras "call_state" and "phone_number". With a null intent,
        // both stay empty strings and only the notification step runs.
        Logger.info("ldvideo", "CallShowService onStartCommand");
        Logger.debug("CallShowService onStartCommand");

        String callState = "";
        // This local shadows the field. The field is updated only when a ringing intent carries a
        // non-empty number.
        String phoneNumber = "";
        if(intent != null){
            callState = intent.getStringExtra("call_state");
            phoneNumber = intent.getStringExtra("phone_number");

            // Only a ringing state sets isRinging here. For example, a dialing intent leaves the
            // flag unchanged and shows no overlay, but still produces a dialing notification.
            if (TelephonyManager.EXTRA_STATE_RINGING.equals(callState)) {
                isRinging = true;


                if (!TextUtils.isEmpty(phoneNumber)) {
                    this.phoneNumber = phoneNumber;

                    showOverlay();

                }

            }


            Logger.debug("CallShowService IS_CALL_RINGING : " + isRinging);
            Logger.debug("CallShowService onStartCommand phoneNumber: " + phoneNumber);

        }


        // Runs for every start command. Whether it actually calls startForeground depends on the
        // branch chosen inside it.
        showForegroundNotification(phoneNumber, callState);

        // The system will not recreate the service after killing it unless start requests are
        // still pending.
        return START_NOT_STICKY;
    }

    private void showOverlay() {

        // Does nothing while a call is off-hook: callActive is set by OFFHOOK and cleared by
        // RINGING or IDLE.
        if (callActive) {
            return;
        }


        // Only logs the overlay permission state; the result does not affect what follows.
        Logger.debug("悬浮窗权限状态：" + (new PermissionChecker(BaseApp.getContext())).checkPermission(PermissionType.TYPE_OVERLAY.getValue()));



        //判断是否设置来电显示
        if (AppConfig.isCallShowEnabled()) {
            // The null check stops a second window from being built when both onStartCommand and
            // the RINGING callback call this method for the same call.
            if (overlayWindow == null && !TextUtils.isEmpty(phoneNumber) && !CommonUtil.isOverlaySuppressed()) {

                // createOverlayWindow can return null when there is nothing to play. The field
                // then stays null, so a later call can try again.
                overlayWindow = createOverlayWindow(this, phoneNumber);
            }
        }

        //判断是否开启来电闪光灯
        if (AppConfig.isCallFlashOpen()) {

            // Without the camera permission, the flashlight step is skipped without any message.
            if (PermissionUtil.hasPermissions(BaseApp.getContext(), new String[]{Manifest.permission.CAMERA})) {
                Logger.debug("开启来电闪光灯");

                FlashlightManager.getInstance().start();
            }

        }
    }

    private void setupPhoneStateListener() {
        // Stored in a field so that onDestroy can detach the same listener instance.
        phoneStateListener = new PhoneStateListener() {



            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                super.onCallStateChanged(state, incomingNumber);

                // RINGING always overwrites the field. Other states overwrite it only with a
                // non-empty number, so the IDLE checks keep the caller's number.
                if (state == TelephonyManager.CALL_STATE_RINGING || !TextUtils.isEmpty(incomingNumber)) {
                    phoneNumber = incomingNumber;
                }

                Logger.debug("onCallStateChanged电话号码："+incomingNumber);

                switch (state) {
                    case TelephonyManager.CALL_STATE_RINGING:
                        Logger.info("ldvideo", "CallShowService - CALL_STATE_RINGING");

                        Logger.debug("CallShowService - onCallStateChanged - CALL_STATE_RINGING" );

                        // Marks the ring start. The IDLE branch compares the time since this mark
                        // with GlobalState.ringingTimeout in milliseconds.
                        GlobalState.ringingTime  =  System.currentTimeMillis();

                        // The lookup is asynchronous. The overlay below is shown at once, and any
                        // hang-up decided by the server response arrives later from its callback.
                        if(AppConfig.isCallInterceptEnabled() || AppConfig.isInterceptionOn()){
                            queryPhoneInfo(phoneNumber);

                        }

                        // Resets the per-call flags for the new call. callActive must be false
                        // before showOverlay runs, or that method would return early.
                        isRinging = false;
                        callAnswered = false;
                        callActive = false;

                        Logger.debug("incomingNumber:" + incomingNumber);

                        showOverlay();
                        // Runs after the overlay and flashlight steps, so it is reached even when
                        // no window could be built.
                        CallStateHelper.onRinging();
                        break;

                    case TelephonyManager.CALL_STATE_OFFHOOK:
                            Logger.info("ldvideo", "CallShowService - CALL_STATE_OFFHOOK");
                            Logger.debug("CallShowService - onCallStateChanged - CALL_STATE_OFFHOOK");
                            isRinging = false;
                            // OFFHOOK is the only state that sets callAnswered, and the IDLE
                            // reminder check depends on it.
                            callAnswered = true;
                            callActive = true;
                            // The caller window and flashlight are closed as soon as the line goes
                            // off-hook.
                            dismissWindow();
                        break;

                    case TelephonyManager.CALL_STATE_IDLE:
                            Logger.info("ldvideo", "CallShowService - CALL_STATE_IDLE");
                            Logger.debug("CallShowService - onCallStateChanged - CALL_STATE_IDLE");
                            // Clears the call flags before the window is closed and the reminder
                            // checks run.
                            callActive = false;
                            isRinging = false;

                            //挂断电话或者空闲情况下关闭悬浮窗
                            if (!isRinging) {
                                Logger.debug("CallShowService -CALL_STATE_IDLE releaseWindow" );

                                dismissWindow();

                                // All of the reminder logic, plus closing PhoneCallActivity and
                                // other overlays, depends on this setting. When it is off, IDLE
                                // only closes the caller window.
                                if(AppConfig.isInterceptRemindEnabled()){

                                    long lastCallTime = AppConfig.getLastCallTime();
                                    // Counts whole days since the stored last call time, truncated
                                    // toward zero. For example, 6.5 days gives 6, which passes the
                                    // check interval > 5 below, while exactly 5.9 days gives 5,
                                    // which does not.
                                    int interval = (int)((System.currentTimeMillis() - lastCallTime)/(24*3600*1000));
                                    // The interception reminder needs all four conditions: a known
                                    // number, at least one day since lastCallTime as judged by
                                    // CommonUtil.isDaysPassed, the hang-up within ringingTimeout
                                    // of the ring start, and an answered call.
                                    if (!TextUtils.isEmpty(phoneNumber) && CommonUtil.isDaysPassed(lastCallTime, 1) && (System.currentTimeMillis() - GlobalState.ringingTime < GlobalState.ringingTimeout) && callAnswered ) {

                                        // The reminder opens only when no NamePhoneBean row has a
                                        // matching phoneNum; a null result and an empty result
                                        // both count as no match.
                                        List<NamePhoneBean> phoneList = LitePal.where("phoneNum = ?", phoneNumber).find(NamePhoneBean.class);
                                        if (phoneList == null) {
                                            RemindInterceptionDialogActivity.startActivity(CallShowService.this, phoneNumber);
                                        } else {
                                            if (phoneList.size() == 0) {
                                                RemindInterceptionDialogActivity.startActivity(CallShowService.this, phoneNumber);
                                            }
                                        }

                                    }else {
                                        // Reached whenever the interception conditions fail. It
                                        // shows the video-change reminder only after more than
                                        // five whole days, and tracks the event at the same time.
                                        if(interval >5){
                                            RemindChangeVideoDialogActivity.startActivity(CallShowService.this);
                                            EventTracker.trackEvent("backwindow", String.valueOf(0), "", "", "", "2-2");

                                        }
                                    }

                                    // Runs after either reminder path, closing PhoneCallActivity
                                    // and every overlay managed by OverlayManager.
                                    ActivityStack.getInstance().finishActivity(PhoneCallActivity.class);
                                    OverlayManager.getInstance().dismissAll();
                                }
                            }
                            break;
                }
            }
        };
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // The manager is kept in a field so onDestroy can pass LISTEN_NONE to the same instance.
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }


    private void showForegroundNotification(String phoneNumber, String callState) {

        // Uses the generic notification when the app is not the default dialer or the number is
        // empty; otherwise it builds call notifications.
        if (!PermissionChecker2.isDefaultDialer(BaseApp.getContext()) || TextUtils.isEmpty(phoneNumber)) {

            // In this branch, startForeground is called only on API 26 and above and only while no
            // call notification has been shown. On older versions this branch starts nothing.
            if (!foregroundStarted) {
                //if you didn't give permission
                Intent ytIntent = new Intent(this, SplashActivity.class);

                ytIntent.addFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK
                );
                PendingIntent launchIntent = PendingIntent.getActivity(this, 0, ytIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    int importance = NotificationManager.IMPORTANCE_LOW;
                    // This channel uses the same id as createNotificationBuilder's channel, with a
                    // different display name, low importance, and no lights, vibration or sound.
                    NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, "前台服务", importance);
                    notificationChannel.enableLights(false);
                    notificationChannel.enableVibration(false);
                    notificationChannel.setVibrationPattern(new long[]{0});
                    notificationChannel.setSound(null, null);
                    NotificationManager mNotificationManager = (NotificationManager) this
                            .getSystemService(Context.NOTIFICATION_SERVICE);

                    mNotificationManager.createNotificationChannel(notificationChannel);

                    startForeground(
                            NOTIFICATION_ID,

                            new NotificationCompat.Builder(this, CHANNEL_ID)
                                    .setContentTitle("爱来电守护")
                                    .setContentText("正在为您的通话保驾护航")
                                    .setWhen(System.currentTimeMillis())
                                    .setSmallIcon(R.mipmap.icon_launcher)
                                    .setVibrate(new long[]{0})
                                    .setSound(null)
                                    .setDefaults(Notification.FLAG_ONLY_ALERT_ONCE)
                                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_launcher))
                                    .setContentIntent(launchIntent)
                                    .setFullScreenIntent(PendingIntent.getActivity(this, 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT), false)
                                    .build()
                    );
                }
            }

        } else {


            // The is_xiaomi branch posts one notification without action buttons, marked as the
            // summary of the "callshow" group.
            if (Utils.is_xiaomi()) {
                notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
                foregroundBuilder = createNotificationBuilder();

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                    foregroundBuilder.setGroupSummary(true);
                    foregroundBuilder.setGroup("callshow");
                }

                // The title is the number followed by a ringing label or a dialing label, chosen
                // by the state extra.
                if (TelephonyManager.EXTRA_STATE_RINGING.equals(callState)) {
                    foregroundBuilder.setContentTitle(phoneNumber + " 来电");
                } else {
                    foregroundBuilder.setContentTitle(phoneNumber + " 拨号中");
                }

                startForeground(NOTIFICATION_ID, foregroundBuilder.build());

                foregroundStarted = true;

            } else {

                // Both builders are created every time, so the accept receiver can later swap to
                // foregroundBuilder under the same id.
                notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
                foregroundBuilder = createNotificationBuilder();


                ringingBuilder = createNotificationBuilder();
                // The reject and accept PendingIntents share request code 1 but have different
                // actions, so they remain separate. The hang-up action on foregroundBuilder has
                // the same action and code as reject, so it matches that same PendingIntent.
                ringingBuilder.addAction(R.drawable.ld_contact_head, "拒接",
                        PendingIntent.getBroadcast(getApplicationContext(), 1, new Intent("hangup"), PendingIntent.FLAG_UPDATE_CURRENT));

                ringingBuilder.addAction(R.drawable.ld_contact_head, "接听",
                        PendingIntent.getBroadcast(getApplicationContext(), 1, new Intent("accept"), PendingIntent.FLAG_UPDATE_CURRENT));

                foregroundBuilder.addAction(R.drawable.ld_contact_head, "挂断",
                        PendingIntent.getBroadcast(getApplicationContext(), 1, new Intent("hangup"), PendingIntent.FLAG_UPDATE_CURRENT));

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    ringingBuilder.setColor(getResources().getColor(R.color.color_ff000000));

                    foregroundBuilder.setColor(getResources().getColor(R.color.color_ff000000));

                }

                // While ringing, the reject/accept notification is shown; in every other state the
                // hang-up-only notification is shown.
                if (TelephonyManager.EXTRA_STATE_RINGING.equals(callState)) {
                    ringingBuilder.setContentTitle(phoneNumber + " 来电");

                    startForeground(NOTIFICATION_ID, ringingBuilder.build());

                } else {
                    foregroundBuilder.setContentTitle(phoneNumber + " 拨号中");
                    startForeground(NOTIFICATION_ID, foregroundBuilder.build());

                }

                // Set once either call notification is showing, which keeps the generic fallback
                // from replacing it on later starts.
                foregroundStarted = true;

            }
        }
    }

    private FloatWindow createOverlayWindow(final Context context, String phoneNumber) {


        // When call show is not set and the default video file is missing, a window is built only
        // if this number has a PhoneNumberBean row with a video name and an existing file.
        // Otherwise the method returns null.
        if(!UserManager.getInstance().isCallShowSet()) {
            if (TextUtils.isEmpty(UserManager.getInstance().getVideoPath()) || !FileUtils.isFileExists(UserManager.getInstance().getVideoPath())) {

                List<PhoneNumberBean> phoneList = LitePal.where("phoneNumber = ?", phoneNumber).find(PhoneNumberBean.class);
                if (phoneList == null || phoneList.size() == 0) {
                    return null;
                }

                String videoName = phoneList.get(0).getVideoName();
                String localPath = phoneList.get(0).getVideoPath();
                if (TextUtils.isEmpty(videoName) || !FileUtils.isFileExists(localPath)) {
                    return null;
                }
            }
        }

        Logger.info("ldvideo", "CallShowService创建来电浮窗");
        Logger.debug("CallShowService创建来电浮窗");

        final CallOverlayWindow overlay = new CallOverlayWindow(context);

        // Uses the HTML theme when a theme name is set and its page exists. For example, the name
        // "blue" requires THEME_ROOT_DIR + "blue/blue.html"; otherwise the video view is used.
        if(!TextUtils.isEmpty(AppConfig.getThemeName()) && FileUtils.isFileExists(Constants.THEME_ROOT_DIR + AppConfig.getThemeName() + "/" + AppConfig.getThemeName() + ".html")) {

            final SpecificThemeView specificThemeView = new SpecificThemeView(context);
            specificThemeView.setPhoneCallStatus(phoneNumber);
            specificThemeView.setLoadUrl(AppConfig.getThemeName());
            specificThemeView.showSimIcon();

            specificThemeView.setOnBackListener(new SpecificThemeView.OnBackListener() {
                @Override
                public void onBack() {
                    //关闭悬浮窗
                    Logger.debug("CallShowService_h5关闭悬浮窗");
                    dismissWindow();
                }

                @Override
                public void onAnswer() {
                    //接听电话

                    Logger.debug("CallShowService_h5接听电话");
                    // Puts the overlay into its answered state before sending the accept request
                    // through the shared path.
                    overlay.onCallAnswered();
                    handleCallAction(context, true);
                }

                @Override
                public void onHangup() {
                    //挂断电话
                    Logger.debug("CallShowService_h5挂断电话");
                    handleCallAction(context, false);
                }
            });
            overlay.setContentView(specificThemeView);
        } else{

            final CallVideoPlayView callVideoPlayView = new CallVideoPlayView(context);
            callVideoPlayView.startCall(phoneNumber);
            callVideoPlayView.showSimCard();



            callVideoPlayView.setOnActionClickListener(new CallVideoPlayView.OnCallActionListener() {
                @Override
                public void onClose() {
                    //关闭悬浮窗
                    Logger.debug("CallShowService关闭悬浮窗");
                    dismissWindow();
                }

                @Override
                public void onHangUp() {
                    //挂断电话
                    Logger.debug("CallShowService挂断电话");
                    handleCallAction(context, false);
                }

                @Override
                public void onAnswer() {
                    //接听电话
                    Logger.debug("CallShowService接听电话");
                    overlay.onCallAnswered();
                    handleCallAction(context, true);
                }
            });

            overlay.setContentView(callVideoPlayView);
        }
        // A failure in show is only printed. The window is still returned and stored, so
        // showOverlay will not build another until dismissWindow clears it.
        try {
            overlay.show();
        } catch (Exception e) {
            e.printStackTrace();
        }


        return overlay;
    }

    /**
     * Requires notificationManager to be assigned already, because on API 26 and above it is used
     * to create the channel. Both callers set it just before calling.
     */
    public Builder createNotificationBuilder() {
        Intent notificationIntent = new Intent(this, PhoneCallActivity.class);

        Builder builder = new Builder(getApplicationContext())
                .setWhen(System.currentTimeMillis())
                .setVibrate(new long[]{0})
                .setSound(null)
                .setContentIntent(PendingIntent.getActivity(this, 0, notificationIntent, 0))
                .setDefaults(Notification.FLAG_ONLY_ALERT_ONCE)
                .setSmallIcon(BaseApp.getContext().getApplicationInfo().icon);

        // Attaches a full-screen intent for PhoneCallActivity with the high-priority flag set to
        // false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent fullScreenIntent = new Intent(this, PhoneCallActivity.class);
            PendingIntent fullScreenPendingIntent = PendingIntent.getActivity(this, 0,
                    fullScreenIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setFullScreenIntent(fullScreenPendingIntent, false);
        }

        builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ld_contact_head))
                .setShowWhen(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
            notificationChannel.enableLights(false);
            notificationChannel.enableVibration(false);
            notificationChannel.setVibrationPattern(new long[]{0});
            notificationChannel.setSound(null, null);


            // Runs on every build. Creating a channel that already exists leaves its importance as
            // it was.
            notificationManager.createNotificationChannel(notificationChannel);
            builder.setChannelId(CHANNEL_ID);
        }

        return builder;
    }

    /**
     * 挂断电话
     */
    public void  endCall2() {


        //android P以上使用API


        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){



            // Ends the call only on API 28 and above when either permission is granted. Otherwise
            // nothing happens and nothing is thrown, so the caller still posts its hang-up event.
            if (ContextCompat.checkSelfPermission(BaseApp.getContext(), Manifest.permission.ANSWER_PHONE_CALLS) == PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(BaseApp.getContext(), Manifest.permission.MODIFY_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {

                TelecomManager telecomManager = (TelecomManager) BaseApp.getContext().getSystemService(Context.TELECOM_SERVICE);
                telecomManager.endCall();
            }

        }


    }

    /**
     * 接听或挂断电话
     * @param context
     * @param isAccept
     */
    private void handleCallAction(Context context, boolean isAccept) {
        // Shared by the notification receiver, both overlay types and interception. It always
        // clears isRinging first. On success it posts events and closes the window after 1000 ms;
        // if anything throws, it posts the same status event and closes the window at once.
        isRinging = false;

        if (isAccept) {
            try {

                // On API 26 and above, acceptCall uses TelecomManager; older versions go through
                // CallController.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                    acceptCall();

                } else {
                    CallController.getInstance(this).acceptCall(this);
                }



                // Accepting posts two events, first the holding status and then the call status,
                // both marked as accepted.
                EventCallHodingStatue eventCallHodingStatue = new EventCallHodingStatue();
                eventCallHodingStatue.setAccept(true);
                EventBus.getDefault().post(eventCallHodingStatue);

                Logger.debug("来电视频悬浮窗接听电话成功");

                EventCallStatue eventCallStatue =  new EventCallStatue();
                eventCallStatue.setAccept(true);
                EventBus.getDefault().post(eventCallStatue);



                // The window stays up for one second after the action, then the main handler
                // closes it.
                BaseApp.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissWindow();
                    }
                },1000);
            } catch (Exception e) {

                e.printStackTrace();

                EventCallStatue eventCallStatue =  new EventCallStatue();
                eventCallStatue.setAccept(true);
                EventBus.getDefault().post(eventCallStatue);


                Logger.debug("来电视频悬浮窗接听电话失败时关闭来电视频");
                dismissWindow();
                Logger.debug("来电视频悬浮窗接听电话失败");
            }
        } else {
            try {


                // Chooses how to end the call. Above API 28, endCall2 is used. At API 28, endCall2
                // is used only when is_xiaomi is true, so an API 28 device where it is false goes
                // to CallController, as all older versions do.
                if (Build.VERSION.SDK_INT > 28) {

                    endCall2();

                } else  if (Build.VERSION.SDK_INT >= 28 && Utils.is_xiaomi()) {

                    endCall2();

                } else {
                    CallController.getInstance(this).endCall(this);
                }

                Logger.info("ldvideo", "CallShowService挂断电话");
                Logger.debug("来电视频悬浮窗挂断电话成功");

                // Posted after the end request returns, even if endCall2 did nothing because a
                // permission was missing.
                EventCallStatue eventCallStatue =  new EventCallStatue();
                eventCallStatue.setAccept(false);
                EventBus.getDefault().post(eventCallStatue);



                BaseApp.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissWindow();
                    }
                },1000);
            } catch (Exception e) {

                e.printStackTrace();


                EventCallStatue eventCallStatue =  new EventCallStatue();
                eventCallStatue.setAccept(false);
                EventBus.getDefault().post(eventCallStatue);



                Logger.debug("来电视频悬浮窗挂断电话失败时关闭来电视频");
                dismissWindow();
                Logger.debug("来电视频悬浮窗挂断电话失败");
            }
        }
    }

    /**
     * 接听电话
     */
    public void acceptCall() {
        // Answers only when either permission is granted; otherwise the method returns without any
        // effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (ContextCompat.checkSelfPermission(BaseApp.getContext(), Manifest.permission.ANSWER_PHONE_CALLS) == PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(BaseApp.getContext(), Manifest.permission.MODIFY_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                //android O以上使用API接听来电
                TelecomManager manager = (TelecomManager) BaseApp.getContext().getSystemService(Context.TELECOM_SERVICE);
                manager.acceptRingingCall();
            }
        }
    }





    public void queryPhoneInfo(final String phoneNumber) {

        // The number is encrypted with Constants.ENCRYPT_KEY before the request. The response
        // callbacks decide whether the call is hung up.
        Call<ResponseDate<PhoneInfo>> call = ApiClient.getInstance().queryPhoneInfo(SecurityUtil.encrypt(phoneNumber,Constants.ENCRYPT_KEY));
        call.enqueue(new ResponseCallback<ResponseDate<PhoneInfo>>() {


            @Override
            public void onSuccess(Call<ResponseDate<PhoneInfo>> call, ResponseDate<PhoneInfo> response) {

                // Only code 200 with data goes on to be checked. Any other successful response
                // does nothing, and in that case the local blacklist is not consulted either.
                if (200 == response.getCode()) {
                    if (response.getData() != null) {

                        // The data is decrypted into a JSON string and then parsed by Gson into
                        // PhoneInfo.
                        String jsonString =   SecurityUtil.decryptResultDatae(response.getData());

                        Type mType = new TypeToken<PhoneInfo>(){}.getType();
                        PhoneInfo phoneInfo = new Gson().fromJson(jsonString, mType);

                        if(null != phoneInfo){

                            //是否已经设置黑名单
                            if(AppConfig.isCallInterceptEnabled()){
                                // A black value of "1" from the server hangs up once; otherwise the
                                // local blacklist is checked.
                                if (phoneInfo.getBlack().equals("1")) {
                                    handleCallAction(BaseApp.getContext(), false);
                                    return;
                                }

                                // Matches by exact string through TextUtils.equals, so numbers
                                // written differently, such as with a country prefix, do not
                                // match. The first match hangs up and returns.
                                List<BlackListBean> blackListBeanList = AppConfig.getLocalBlackList();

                                if (blackListBeanList!=null){
                                    for (int i = 0;i<blackListBeanList.size();i++){
                                        if (TextUtils.equals(phoneNumber,blackListBeanList.get(i).getPhone())){
                                            handleCallAction(BaseApp.getContext(), false);
                                            return;
                                        }
                                    }
                                }

                            }


                            //是否已经开启智能拦截
                            if(AppConfig.isInterceptionOn()){
                                // Runs only when the blacklist checks above did not hang up,
                                // because those return early. Each InterceptionType flag is paired
                                // with one fixed markType label, and the first pair that matches
                                // hangs up, so at most one hang-up happens here.
                                String markType = phoneInfo.getMarkType();
                                if(!TextUtils.isEmpty(phoneInfo.getMarkType())){

                                    InterceptionType interceptionType =   AppConfig.getInterceptionType();
                                    if(interceptionType!= null){
                                        if(interceptionType.isAd() && TextUtils.equals(markType , "广告保险")){
                                            handleCallAction(BaseApp.getContext(), false);
                                        }else if (interceptionType.isCheats()  && TextUtils.equals(markType , "诈骗电话")){
                                            handleCallAction(BaseApp.getContext(), false);
                                        }else if (interceptionType.isHoursePromote()   && TextUtils.equals(markType , "房产中介")){
                                            handleCallAction(BaseApp.getContext(), false);
                                        }else if ( interceptionType.isHarass()  && TextUtils.equals(markType , "骚扰电话")){
                                            handleCallAction(BaseApp.getContext(), false);
                                        }
                                    }

                                }
                            }

                        }
                    }
                }
            }



            @Override
            public void onFailure(Call<ResponseDate<PhoneInfo>> call, Object error) {



                //是否已经设置黑名单
                if(AppConfig.isCallInterceptEnabled()){
                    // On failure, both the cached list and the local list are checked. A number
                    // found in both lists causes handleCallAction to run twice, once per list.
                    // Mark-type interception is not applied here because no server data is
                    // available.
                    List<BlackListBean> blackListBeanList = AppConfig.getCachedBlackList();


                    List<BlackListBean> blackListBeanList2 = AppConfig.getLocalBlackList();

                    if (blackListBeanList2!=null){
                        for (int i = 0;i<blackListBeanList2.size();i++){
                            if (TextUtils.equals(phoneNumber,blackListBeanList2.get(i).getPhone())){
                                handleCallAction(BaseApp.getContext(), false);
                                break;
                            }
                        }
                    }

                    if (blackListBeanList!=null){
                        for (int i = 0;i<blackListBeanList.size();i++){
                            if (TextUtils.equals(phoneNumber,blackListBeanList.get(i).getPhone())){
                                handleCallAction(BaseApp.getContext(), false);
                                break;
                            }
                        }
                    }
                }
            }

        });
    }
}

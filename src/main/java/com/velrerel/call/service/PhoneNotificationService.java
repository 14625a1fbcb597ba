/*
 * Keeps a foreground, non-clearable notification that shows the newest call-log entry: the
 * caller's name or number, the call type and the call time. It also carries buttons to call back,
 * send a message, open the ring-show screen or close. The static startCallLogService starts the
 * service only when call-log read permission is granted, AppConfig enables the feature and
 * serviceRunning is false. The first onStartCommand posts a plain guard notification, registers
 * the button receiver and a call-log ContentObserver, queries the newest call and builds the
 * custom RemoteViews notification. Later start commands (including the daily midnight alarm) and
 * observer callbacks go through refreshCallLogNotification, which requeries and reposts under the
 * same NOTIFICATION_ID. The shared fields contactName, phoneNumber, callDate and callType hold the
 * last query result and feed both the view and the button actions.
 */
package com.velrerel.call.service;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.provider.CallLog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.velrerel.call.view.activity.MainActivity;
import com.velrerel.call.view.activity.SplashActivity;
import com.quatatec.ailaidian.BaseApp;
import com.quatatec.ailaidian.R;

import app.call.core.util.Logger;
import app.shared.core.config.store.AppConfig;
import app.call.core.stats.event.EventTracker;
import app.call.core.util.CommonUtil;
import app.call.core.util.PermissionUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 通话记录通知服务
 */
public class PhoneNotificationService extends Service {
    /**
     * Custom-layout notification that refreshCallLogNotification reposts. It is cleared in
     * onDestroy.
     */
    public Notification notification;
    public NotificationManager notificationManager;
    /**
     * Layout shared by the notification and the button PendingIntents. It is created on the first
     * start command and then changed in place on each refresh before reposting.
     */
    public RemoteViews remoteViews;
    public ContentResolver contentResolver;
    public CallLogObserver callLogObserver;
    /**
     * Newest call-log row as read by queryLatestCallLog. callDate is epoch milliseconds and
     * callType is the CallLog.Calls.TYPE value that updateCallTypeView maps to a style.
     */
    public String contactName;
    public String phoneNumber;
    public long callDate;
    public int callType;
    public AlarmManager alarmManager;
    public PendingIntent alarmPendingIntent;//定时重复刷新通知
    public PhoneNotificationReceiver receiver;//通知按钮广播接收器
    /**
     * alarmScheduled lets updateCallTimeView cancel the previous repeating alarm before setting a
     * new one, and lets onDestroy cancel it. receiverRegistered stops the receiver and observer
     * being registered twice, and decides whether onDestroy unregisters them.
     */
    public boolean alarmScheduled = false;
    public boolean receiverRegistered = false;
    /**
     * Set in onCreate and cleared by the first onStartCommand, so only that first start command
     * builds the custom notification and registers listeners.
     */
    public boolean firstStart = false;
    public static final String CHANNEL_ID = "call_phone_notification";
    public static final int NOTIFICATION_ID = 10001;
    public static final String CHANNEL_NAME = "通话记录通知";
    /**
     * Action strings for the four notification buttons. The same strings are added to the filter
     * in registerCallLogObserver and dispatched in PhoneNotificationReceiver.
     */
    public static final String ACTION_CHANGE_CALLSHOW = "PhoneNotificationService.change_callshow";//换炫铃
    public static final String ACTION_CLOSE = "PhoneNotificationService.close";//关闭
    public static final String ACTION_CALL_OUT = "PhoneNotificationService.call_out";//回拨
    public static final String ACTION_MESSAGE = "PhoneNotificationService.message";//发送短信
    /**
     * These double as the placeholder title and text of a throwaway notification in
     * resolveTitleColor, which then finds the TextView showing each string and reads its color.
     */
    public static final String TITLE_KEY = "title";
    public static final String CONTENT_KEY = "content";
    /**
     * Fallback returned by resolveTitleColor when no matching TextView is found. Each successful
     * lookup overwrites it, so it holds the last color found for either key.
     */
    public static int titleColor = BaseApp.getContext().getResources().getColor(R.color.color_ff161823);

    public static boolean launchingCallShow = false;//是否从此通知拉起换来电秀
    /**
     * Process-wide flag, set in onCreate and cleared in onDestroy. startCallLogService checks it
     * so that a running service is not started again.
     */
    public static boolean serviceRunning = false;

    /**
     * The receiver is created here but registered only on the first start command.
     */
    public PhoneNotificationService() {
        this.receiver = new PhoneNotificationReceiver();
    }

    /**
     * Synchronized on the class, so concurrent callers read serviceRunning in turn. From Android O
     * the foreground start variant is used, and the service must then call startForeground
     * promptly, which buildGuardNotification does first in onStartCommand.
     */
    public static synchronized void startCallLogService() {
        boolean isPermiOpen = PermissionUtil.hasPermissions(BaseApp.getContext(), new String[]{Manifest.permission.READ_CALL_LOG});
        if (isPermiOpen && AppConfig.isCallLogEnabled() && !serviceRunning) {
            Intent intent = new Intent(BaseApp.getContext(), PhoneNotificationService.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                BaseApp.getContext().startForegroundService(intent);
            } else {
                BaseApp.getContext().startService(intent);
            }
        }
    }

    /**
     * Stopping triggers onDestroy, which removes the notification, the listeners and the alarm. It
     * is also called from inside the service when the query finds no calls or fails, and by the
     * close button.
     */
    public static synchronized void stopCallLogService() {
        Intent intent = new Intent(BaseApp.getContext(), PhoneNotificationService.class);
        BaseApp.getContext().stopService(intent);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Started-only service; binding returns no interface.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        serviceRunning = true;
        firstStart = true;
    }

    @Override
    public void onDestroy() {
        // Passing true removes the notification together with the foreground state.
        stopForeground(true);
        serviceRunning = false;
        notification = null;
        notificationManager = null;
        // The observer is unregistered under the same flag because registerCallLogObserver
        // registers the receiver and observer together.
        if (receiver != null && receiverRegistered) {
            unregisterReceiver(receiver);
            contentResolver.unregisterContentObserver(callLogObserver);
            receiverRegistered = false;
        }
        // Cancels the repeating midnight alarm so it cannot start the service again after it
        // stops.
        if (alarmManager != null && alarmPendingIntent != null && alarmScheduled) {
            alarmManager.cancel(alarmPendingIntent);
            alarmManager = null;
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only the first start after onCreate takes this branch. Every later start, including
        // those from the midnight alarm, just refreshes.
        if (firstStart) {
            // Posts a simple foreground notification at once, so the foreground requirement is met
            // before the query and layout work below. The custom notification later replaces it
            // under the same id.
            buildGuardNotification();
            firstStart = false;
            registerCallLogObserver();
            // Fills contactName, phoneNumber, callDate and callType. If the log is empty or the
            // query throws, it requests a stop, and the rest of this branch still runs with the
            // fields' current values.
            queryLatestCallLog();
            // remoteViews must exist before buildForegroundNotification runs, because that method
            // installs it as the custom content view.
            remoteViews = new RemoteViews(getPackageName(), R.layout.notification_call_log);
            if (remoteViews != null) {
                notification = buildForegroundNotification();
                // updateCallTimeView also reschedules the daily refresh alarm, not just the time
                // text.
                updateCallTypeView(callType);
                updateCallTimeView(callDate);
                remoteViews.setViewVisibility(R.id.view, View.VISIBLE);
                // Shows the contact name when one was found, otherwise the raw number.
                if (!TextUtils.isEmpty(contactName)) {
                    remoteViews.setTextViewText(R.id.tv_calllog_name, contactName);
                } else {
                    remoteViews.setTextViewText(R.id.tv_calllog_name, phoneNumber);
                }
                // Both colors are read from a default system notification rendered in this
                // context, so the custom layout uses the same title and body text colors as
                // standard notifications.
                remoteViews.setTextColor(R.id.tv_calllog_name, getThemeTextColor(BaseApp.getContext(), TITLE_KEY));
                remoteViews.setTextColor(R.id.tv_calllog_time, getThemeTextColor(BaseApp.getContext(), CONTENT_KEY));
            }

            //构建通知中按钮对应的广播Intent
            Intent callOutIntent = new Intent(ACTION_CALL_OUT);
            Intent messageIntent = new Intent(ACTION_MESSAGE);
            Intent changeCallShowIntent = new Intent(ACTION_CHANGE_CALLSHOW);
            Intent closeIntent = new Intent(ACTION_CLOSE);

            // All four share request code 1, but their actions differ, so each gets its own
            // PendingIntent.
            PendingIntent pendingIntent1 = PendingIntent.getBroadcast(getApplicationContext(), 1, callOutIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            PendingIntent pendingIntent2 = PendingIntent.getBroadcast(getApplicationContext(), 1, messageIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            PendingIntent pendingIntent3 = PendingIntent.getBroadcast(getApplicationContext(), 1, changeCallShowIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            PendingIntent pendingIntent4 = PendingIntent.getBroadcast(getApplicationContext(), 1, closeIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            remoteViews.setOnClickPendingIntent(R.id.btn_calllog_callout, pendingIntent1);
            remoteViews.setOnClickPendingIntent(R.id.btn_calllog_message, pendingIntent2);
            remoteViews.setOnClickPendingIntent(R.id.btn_calllog_changcallshow, pendingIntent3);
            remoteViews.setOnClickPendingIntent(R.id.btn_calllog_close, pendingIntent4);
            // Logs the notification being shown with code 0; the receiver logs 1, 2 and 3 for the
            // ring-show, call-back and message buttons.
            EventTracker.trackEvent("P-Notification",
                    String.valueOf(0), "", "", "", "");

            // Reposts under NOTIFICATION_ID, replacing the guard notification with the custom one.
            startForeground(NOTIFICATION_ID, notification);
        } else {
            refreshCallLogNotification();
        }
        // START_NOT_STICKY: if the process is killed, the service is not recreated until something
        // starts it again, such as the alarm or startCallLogService.
        return START_NOT_STICKY;
    }

    /**
     * Registers the button receiver and the call-log observer together, once per instance.
     * notifyForDescendants is true, so a change to any single call row also fires the observer.
     */
    private void registerCallLogObserver() {
        if (!receiverRegistered) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ACTION_CHANGE_CALLSHOW);
            intentFilter.addAction(ACTION_CALL_OUT);
            intentFilter.addAction(ACTION_MESSAGE);
            intentFilter.addAction(ACTION_CLOSE);
            registerReceiver(receiver, intentFilter);
            contentResolver = getContentResolver();
            // The Handler is bound to the calling thread, which is the main thread for service
            // callbacks, so onChange is delivered there.
            callLogObserver = new CallLogObserver(new Handler());
            contentResolver.registerContentObserver(CallLog.Calls.CONTENT_URI,
                    true,
                    callLogObserver);
            receiverRegistered = true;
        }
    }

    /**
     * Builds and posts a minimal notification on the shared channel that opens SplashActivity. It
     * runs on the first start and on every call-log change, so it briefly replaces the custom
     * notification until the delayed refresh reposts it.
     */
    private void buildGuardNotification() {
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(this, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification.Builder builder = new Notification
                .Builder(getApplicationContext())
                .setWhen(System.currentTimeMillis())
                .setVibrate(new long[]{0})
                .setSound(null)
                .setContentTitle("爱来电守护")
                .setContentText("正在为您的通话保驾护航")
                .setSmallIcon(R.mipmap.icon_launcher);
        // Below O the splash screen is the tap target; from O it is attached as a full-screen
        // intent with highPriority false instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            builder.setContentIntent(pendingIntent);
        } else {
            builder.setFullScreenIntent(pendingIntent, false);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {////Android O之后需要传入渠道
            // Creating a channel that already exists only updates its name, so repeating this on
            // each call is allowed.
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(channel);
            builder.setChannelId(CHANNEL_ID);
        }

        startForeground(NOTIFICATION_ID, builder.build());
    }

    /**
     * 刷新常驻通知
     */
    private void refreshCallLogNotification() {
        // Requeries, redraws the shared remoteViews and reposts; startForeground with the same id
        // updates the notification already posted.
        queryLatestCallLog();
        if (remoteViews != null) {
            updateCallTypeView(callType);
            updateCallTimeView(callDate);
            remoteViews.setViewVisibility(R.id.view, View.VISIBLE);
            if (!TextUtils.isEmpty(contactName)) {
                remoteViews.setTextViewText(R.id.tv_calllog_name, contactName);
            } else {
                remoteViews.setTextViewText(R.id.tv_calllog_name, phoneNumber);
            }
            // The held notification references the same remoteViews object, so the edits above
            // appear when it is reposted. A new one is built only when none is held.
            if (notification != null) {
                startForeground(NOTIFICATION_ID, notification);
            } else {
                startForeground(NOTIFICATION_ID, notification = buildForegroundNotification());
            }
        }
    }

    /**
     * Wraps remoteViews in a silent, low-importance, non-clearable notification on CHANNEL_ID, and
     * stores it in the notification field as well as returning it. From O the view is set through
     * the builder as both collapsed and expanded content. Before O it is also assigned to
     * contentView and bigContentView directly after build.
     */
    private Notification buildForegroundNotification() {
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification
                .Builder(getApplicationContext())
                .setWhen(System.currentTimeMillis())
                .setVibrate(new long[]{0})
                .setSound(null)
                .setSmallIcon(R.mipmap.icon_launcher);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {////Android O之后需要传入渠道
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(channel);
            builder.setChannelId(CHANNEL_ID)
                    .setCustomContentView(remoteViews)
                    .setCustomBigContentView(remoteViews);
        } else {
            builder.setContent(remoteViews);
        }
        notification = builder.build();
        notification.flags |= Notification.FLAG_NO_CLEAR; // 常驻，不可清除
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            notification.contentView = remoteViews;
            notification.bigContentView = remoteViews;
        }
        return notification;
    }

    /**
     * Reads only the newest row, by sorting on DATE descending and taking the first. When the
     * cached name column is empty it falls back to a contacts lookup by number. An empty log or
     * any exception stops the service. The finally block closes the cursor in every case, so the
     * earlier closeCursor calls only close it sooner.
     */
    private void queryLatestCallLog() {
        Cursor cursor = null;
        String[] columns = new String[]{
                CallLog.Calls.CACHED_NAME, // 0 缓存的名字
                CallLog.Calls.NUMBER, // 1 电话号码
                CallLog.Calls.DATE,
                CallLog.Calls.TYPE
        };
        try {
            contentResolver = getContentResolver();
            //order by date desc 降序查询  date [in milliseconds since 1970] 以毫秒为单位
            cursor = contentResolver.query(CallLog.Calls.CONTENT_URI, columns, null, null, CallLog.Calls.DATE + " DESC");
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                Logger.debug("查询通话记录成功");
                contactName = cursor.getString(cursor.getColumnIndex(columns[0]));
                phoneNumber = cursor.getString(cursor.getColumnIndex(columns[1]));
                if (TextUtils.isEmpty(contactName)) {
                    contactName = CommonUtil.getContactName(BaseApp.getContext(), phoneNumber);
                }
                callDate = cursor.getLong(cursor.getColumnIndex(columns[2]));
                callType = cursor.getInt(cursor.getColumnIndex(columns[3]));
            } else {
                Logger.debug("无通话记录");
                closeCursor(cursor);
                // Nothing to show, so the service stops itself.
                stopCallLogService();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.debug("查询通话记录失败");
            closeCursor(cursor);
            stopCallLogService();
        } finally {
            closeCursor(cursor);
        }
    }

    private void closeCursor(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Maps CallLog.Calls.TYPE to an icon, label and color: 1 is incoming answered, 2 is outgoing
     * and 3 is missed. Outgoing reuses the answered icon and green color. Every other type, such
     * as voicemail or rejected, falls through to the missed style.
     */
    private void updateCallTypeView(int type) {
        switch (type) {
            case 1: //已接来电
                remoteViews.setImageViewResource(R.id.iv_calllog_type, R.drawable.icon_calllog_state_answer);
                remoteViews.setTextViewText(R.id.tv_calllog_state, "已接来电");
                remoteViews.setTextColor(R.id.tv_calllog_state, getResources().getColor(R.color.color_FF089B29));
                break;
            case 2: //已拨电话
                remoteViews.setImageViewResource(R.id.iv_calllog_type, R.drawable.icon_calllog_state_answer);
                remoteViews.setTextViewText(R.id.tv_calllog_state, "已拨电话");
                remoteViews.setTextColor(R.id.tv_calllog_state, getResources().getColor(R.color.color_FF089B29));
                break;
            case 3: //未接来电
            default:
                remoteViews.setImageViewResource(R.id.iv_calllog_type, R.drawable.icon_calllog_state_unanswer);
                remoteViews.setTextViewText(R.id.tv_calllog_state, "未接来电");
                remoteViews.setTextColor(R.id.tv_calllog_state, getResources().getColor(R.color.color_FFFF5353));
                break;
        }
    }

    /**
     * Formats the call time and reschedules the midnight refresh. A call from today shows as
     * HH:mm, for example 14:05, and an older one as MM/dd. After midnight a call from the previous
     * day must therefore be redrawn in date form, and the repeating alarm restarts the service to
     * do that.
     */
    private void updateCallTimeView(long timeMillis) {
        try {
            alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(BaseApp.getContext(), PhoneNotificationService.class);
            // getService with the same component intent and request code 0 returns a matching
            // PendingIntent each time, which is what lets the cancel below find the earlier alarm.
            alarmPendingIntent = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            if (CommonUtil.isSameDay(CommonUtil.formatDate(timeMillis), 0)) { //今天
                String dateYYMMDD = new SimpleDateFormat("HH:mm").format(new Date(timeMillis));
                remoteViews.setTextViewText(R.id.tv_calllog_time, dateYYMMDD);
            } else {
                String dateMMDD = new SimpleDateFormat("MM/dd").format(new Date(timeMillis));
                remoteViews.setTextViewText(R.id.tv_calllog_time, dateMMDD);
            }
            // Cancels any alarm set by a previous call before scheduling, so only one repeating
            // alarm is active.
            if (alarmManager != null && alarmPendingIntent != null && alarmScheduled) {
                alarmManager.cancel(alarmPendingIntent);
                alarmScheduled = false;
            }
            if (alarmManager != null) {
                alarmScheduled = true;
                // First trigger is the next midnight, then once a day. Inexact repeating lets the
                // system shift delivery.
                alarmManager.setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis() + getMillisUntilMidnight(), AlarmManager.INTERVAL_DAY, alarmPendingIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a default system notification with TITLE_KEY as title and CONTENT_KEY as text, and
     * inflates its content view into a throwaway LinearLayout. It then finds the TextView whose
     * text equals type and reads its current color. From N the view comes from
     * Builder.createContentView, because a built notification no longer carries a content view. If
     * nothing matches, the last titleColor is returned.
     */
    private int resolveTitleColor(Context context, String type) {
        Notification.Builder builder = new Notification.Builder(context);
        Notification notification = builder.setContentTitle(TITLE_KEY).setContentText(CONTENT_KEY).build();
        RemoteViews remoteView;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            remoteView = builder.createContentView();
        } else {
            remoteView = notification.contentView;
        }
        if (null != remoteView) {
            View view = remoteView.apply(context, new LinearLayout(context));
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                TextView titleView = findTextViewByText(viewGroup, type);
                if (titleView != null) {
                    titleColor = titleView.getCurrentTextColor();
                }
            }
        }
        return titleColor;
    }

    /**
     * 返回当前时间距离零点的时间
     */
    public long getMillisUntilMidnight() {
        Calendar nextDate = Calendar.getInstance();

        long currentTimeMillis = nextDate.getTimeInMillis();//当前时间
        nextDate.set(Calendar.HOUR_OF_DAY, 24);
        nextDate.set(Calendar.SECOND, 0);
        nextDate.set(Calendar.MINUTE, 0);
        nextDate.set(Calendar.MILLISECOND, 0);
        long tomorrowTimeMillis = nextDate.getTimeInMillis();//下一个零点
        return tomorrowTimeMillis - currentTimeMillis;
    }

    /**
     * The type argument selects whether the TITLE_KEY or the CONTENT_KEY text view supplies the
     * color.
     */
    public int getThemeTextColor(Context context, String type) {
        return resolveTitleColor(context, type);
    }

    /**
     * Depth-first search for the first TextView whose text equals text exactly. Nested ViewGroups
     * are searched before later siblings, and the result is null when there is no match.
     */
    private TextView findTextViewByText(ViewGroup group, String text) {
        if (group == null) {
            return null;
        }

        int count = group.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = group.getChildAt(i);
            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                if (TextUtils.equals(textView.getText(), text)) {
                    return textView;
                }

            } else if (view instanceof ViewGroup) {
                TextView textView = findTextViewByText((ViewGroup) view, text);
                if (textView != null) {
                    return textView;
                }
            }

        }
        return null;
    }

    /**
     * Fires on any change under the call-log URI. It reposts the guard notification right away and
     * requeries 800 ms later on the main handler. Each change schedules its own delayed refresh,
     * so a burst of changes yields several refreshes.
     */
    public class CallLogObserver extends ContentObserver {

        public CallLogObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            buildGuardNotification();
            BaseApp.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshCallLogNotification();
                }
            }, 800);
        }
    }

    /**
     * Handles the four button broadcasts using the current phoneNumber. Every click first redraws
     * the time text and reschedules the alarm through updateCallTimeView. The first three actions
     * log an event code and collapse the status bar after launching; close stops the service,
     * which removes the notification.
     */
    public class PhoneNotificationReceiver extends BroadcastReceiver {

        public PhoneNotificationReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            updateCallTimeView(callDate);
            String action = intent.getAction();
            if (action != null) {
                switch (action) {
                    case ACTION_CHANGE_CALLSHOW:
                        EventTracker.trackEvent("P-Notification",
                                String.valueOf(1), "", "", "", "");
                        Intent intentLauncher;
                        // When a splash is required, the launch goes through SplashActivity;
                        // otherwise it opens MainActivity directly with the two extras below.
                        if (CommonUtil.shouldShowSplash(BaseApp.getContext())) {
                            intentLauncher = new Intent(BaseApp.getContext(), SplashActivity.class);
                        } else {
                            intentLauncher = new Intent(BaseApp.getContext(), MainActivity.class);
                            intentLauncher.putExtra("video_tab", 100);
                            intentLauncher.putExtra("fromType", 136);
                        }
                        intentLauncher.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                        PendingIntent pendingIntent = PendingIntent.getActivity(BaseApp.getContext(), 0, intentLauncher, PendingIntent.FLAG_UPDATE_CURRENT);
                        try {
                            // The static flag is raised before send, so it is already true when
                            // the activity is launched.
                            launchingCallShow = true;
                            pendingIntent.send();
                        } catch (PendingIntent.CanceledException e) {
                            e.printStackTrace();
                        }
                        CommonUtil.collapseStatusBar(context);
                        break;
                    case ACTION_CALL_OUT: //拨打电话
                        EventTracker.trackEvent("P-Notification",
                                String.valueOf(2), "", "", "", "");
                        Intent intentDial = new Intent(Intent.ACTION_DIAL);
                        // ACTION_DIAL only opens the dialer with the number filled in and does not
                        // place the call.
                        Uri dataCall = Uri.parse("tel:" + phoneNumber);
                        intentDial.setData(dataCall);
                        intentDial.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // This is the service's startActivity; starting an activity from a
                        // non-activity context requires FLAG_ACTIVITY_NEW_TASK.
                        startActivity(intentDial);
                        CommonUtil.collapseStatusBar(context);
                        break;
                    case ACTION_MESSAGE:  //发送短信
                        EventTracker.trackEvent("P-Notification",
                                String.valueOf(3), "", "", "", "");
                        // ACTION_SENDTO with an smsto: URI opens a messaging app addressed to the
                        // number.
                        Uri uri = Uri.parse("smsto:" + phoneNumber);
                        Intent intent1 = new Intent(Intent.ACTION_SENDTO, uri);
                        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent1);
                        CommonUtil.collapseStatusBar(context);
                        break;
                    case ACTION_CLOSE: //关闭通知
                        stopCallLogService();
                        break;
                }
            }
        }
    }

}

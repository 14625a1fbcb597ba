/*
 * Shows the status-bar notification for one download and switches it between progress, failure and
 * finished states. The Builder constructor calls init, which gets the NotificationManager, creates
 * the low-importance channel on API 26 and later, and sets up a single shared Notification.Builder
 * as an ongoing notification titled with appName. showNotify, downloadErrorShowNotify and
 * downloadFinshShowNotify each change that same builder and post it. The failure and finished
 * states make the notification dismissible and attach a PendingIntent back into DownIntentService,
 * to retry the download or to install the file. Notification ids come from the static counter
 * getNotifyId, which all helpers in the process share.
 */
package com.quatatec.adengine.download;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import android.text.format.Formatter;

import com.quatatec.ailaidian.R;

public class DownLoadNotificationHelper {

    /**
     * Shared by every helper in the process, so ids keep rising across downloads.
     */
    public static int notify_id = 2000;
    public int REQUEST_CODE = 2345;
    public Context context;
    public NotificationManager mNotificationManager = null;
    public Notification.Builder mBuilder = null;

    /**
     * app的图标
     */
    public String iconUrl;

    /**
     * app的名称
     */
    public String appName;

    public static int getNotifyId() {
        // Post-increment returns the current value and then advances it, so the first call gives
        // 2000 and the next gives 2001.
        return notify_id++;
    }

    /**
     * appName must be set before init runs, because init builds the title from it; if the order
     * were reversed, the title would end in null.
     */
    private DownLoadNotificationHelper(Builder builder) {
        this.context = builder.context;
        this.iconUrl = builder.iconUrl;
        this.appName = builder.appName;
        init(context);
    }

    public static class Builder {
        public final Context context;
        public String iconUrl;
        public String appName;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
            return this;
        }

        public Builder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public DownLoadNotificationHelper build() {
            DownLoadNotificationHelper helper = new DownLoadNotificationHelper(this);
            return helper;
        }
    }

    public void init(Context context) {
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mBuilder = new Notification.Builder(context);

        // Notification channels exist from API 26 onward. The channel id string 2000 passed here
        // must match the one given to setChannelId below, and creating a channel that already
        // exists does not make a second one.
        if (Build.VERSION.SDK_INT >= 26) {
            String channelName = "下载进度";
            int importance = NotificationManager.IMPORTANCE_LOW;
            // 创建渠道
            NotificationChannel notificationChannel = new NotificationChannel("2000", channelName, importance);
            // 设置Notification出现时的闪光颜色（如果 android 设备支持的话）
            notificationChannel.setLightColor(context.getColor(R.color.color_FFB000));
            // 关闭灯光和震动
            notificationChannel.enableLights(false);
            notificationChannel.enableVibration(false);
            // 锁屏时隐藏内容
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            mNotificationManager.createNotificationChannel(notificationChannel);
            mBuilder.setChannelId("2000");
        }

        // Marked ongoing and not auto-cancelled so the user cannot swipe the notification away
        // while the download runs; the failure and finished states reverse both flags.
        mBuilder.setSmallIcon(R.mipmap.weather_app_logo_icon)
                .setContentTitle("正在下载" + appName)
                .setPriority(Notification.PRIORITY_MAX)
                .setOngoing(true)
                .setAutoCancel(false);

    }

    /**
     * 更新下载进度
     *
     * @param id
     * @param max 总进度
     * @param pro 当前进度
     */
    public void showNotify(int id, int max, int pro) {
        if (mBuilder == null) {
            return;
        }
        if (mNotificationManager == null) {
            return;
        }
        // Determinate progress bar, with text showing the current size and the total size as two
        // readable file sizes separated by a slash, for example about 1 MB of about 5 MB when pro
        // is 1048576 and max is 5242880.
        mBuilder.setProgress(max, pro, false).setContentText(Formatter.formatFileSize(context, pro) + "/" + Formatter.formatFileSize(context, max));
        mNotificationManager.notify(id, mBuilder.build());
    }

    /**
     * 下载错误通知
     * @param id
     * @param url
     */
    public void downloadErrorShowNotify(int id, String url) {
        if (mBuilder == null) {
            return;
        }
        if (mNotificationManager == null) {
            return;
        }
        if (context == null) {
            return;
        }
        // The progress notification is removed, and the failure notice is posted under a new id
        // from getNotifyId. The old id is still used as the PendingIntent request code, which
        // keeps each download's retry intent distinct under FLAG_UPDATE_CURRENT.
        mNotificationManager.cancel(id);
        Intent intent = new Intent(context, DownIntentService.class);
        intent.setAction(DownIntentService.ACTION_DOWNLOAD);
        // The action is set to ACTION_DOWNLOAD so that a tap sends the URL and name back through
        // onDownloadFile.
        intent.putExtra("EXTRA_URL", url);
        intent.putExtra("EXTRA_FILE_NAME", appName);
        PendingIntent pIntent = PendingIntent.getService(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(pIntent)
                .setProgress(0, 0, false)
                .setContentTitle(appName)
                .setContentText("下载失败， 请点击重试")
                .setOngoing(false)
                .setAutoCancel(true);
        mNotificationManager.notify(getNotifyId(), mBuilder.build());
    }

    /**
     * 下载完成通知
     * @param id
     * @param path
     */
    public void downloadFinshShowNotify(int id, String path) {
        if (mBuilder == null) {
            return;
        }
        if (mNotificationManager == null) {
            return;
        }
        if (context == null) {
            return;
        }
        // Posts the builder once in its current state under the same id; the post at the end
        // replaces it with the install version.
        mNotificationManager.notify(id, mBuilder.build());
        Intent intent = new Intent(context, DownIntentService.class);
        // No action is set, so DownIntentService takes its install branch and reads this path.
        intent.putExtra("EXTRA_PATH", path);
        PendingIntent pIntent = PendingIntent.getService(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(pIntent)
                .setProgress(0, 0, false)
                .setContentTitle(appName)
                .setContentText("下载完成， 请点击安装")
                .setOngoing(false)
                .setAutoCancel(true);
        mNotificationManager.notify(id, mBuilder.build());
    }

    /**
     * 显示通知条
     * @param id
     */
    public void showNotify(int id) {
        // Reposts the builder's current state, title and progress included, without changing it.
        if (mBuilder == null) {
            return;
        }
        if (mNotificationManager == null) {
            return;
        }
        mNotificationManager.notify(id, mBuilder.build());
    }
}

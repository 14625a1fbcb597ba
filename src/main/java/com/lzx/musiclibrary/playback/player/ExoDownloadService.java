package com.lzx.musiclibrary.playback.player;

import android.app.Notification;

import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.offline.DownloadService;
import com.google.android.exoplayer2.scheduler.PlatformScheduler;
import com.google.android.exoplayer2.util.NotificationUtil;
import com.lzx.musiclibrary.R;

import media.exo.core.base.notification.DownloadNotificationHelper;
import media.exo.core.base.offline.DownloadRecord;
import media.exo.core.base.util.Util;
import media.music.library.download.provider.DownloadProvider;

public class ExoDownloadService extends DownloadService {

    public static final String CHANNEL_ID = "download_channel";

    public static final int JOB_ID = 1;
    /**
     * This id is for the foreground progress notification. Task notifications use taskId + 2, so
     * task 0 gets id 2 and never replaces this one.
     */
    public static final int NOTIFICATION_ID = 1;

    public ExoDownloadService() {
        // Arguments are the foreground notification id, a refresh interval of 1000 ms for the
        // progress notification, the channel id, and the channel name resource.
        super(NOTIFICATION_ID,
                1000L,
                CHANNEL_ID,
                R.string.exo_download_notification_channel_name);
    }

    @Override
    public DownloadManager getDownloadManager() {
        return DownloadProvider.getInstance().getDownloadManager();
    }

    @Override
    public PlatformScheduler getScheduler() {
        // PlatformScheduler relies on JobScheduler, available from API 21. Below that the service
        // runs without a scheduler.
        return Util.SDK_INT >= 21 ?
                new PlatformScheduler(this, JOB_ID) : null;
    }

    @Override
    public void onTaskStateChanged(DownloadManager.TaskState taskState) {
        Notification notification;
        DownloadRecord downloadRecord = taskState.action;
        // Remove actions return before setNotification, so they neither post nor clear a task
        // notification.
        if (downloadRecord.isRemoveAction) {
            return;
        }
        // State 2 gets the completed notification and state 4 the failed one. Any other state
        // passes null, which cancels that task's notification.
        if (taskState.state == 2) {
            notification = DownloadNotificationHelper.buildCompletedNotification(this, R.drawable.exo_controls_play, CHANNEL_ID, null, Util.fromBytes(downloadRecord.data));
        } else if (taskState.state == 4) {
            notification = DownloadNotificationHelper.buildFailedNotification(this, R.drawable.exo_controls_play, CHANNEL_ID, null, Util.fromBytes(downloadRecord.data));
        } else {
            notification = null;
        }
        // Task notifications use ids after the foreground notification id
        NotificationUtil.setNotification(this, taskState.taskId + 2, notification);
    }

    @Override
    public Notification getForegroundNotification(DownloadManager.TaskState[] taskStates) {
        return DownloadNotificationHelper.buildProgressNotification(this,
                R.drawable.exo_controls_play, CHANNEL_ID, null, null,
                taskStates);
    }
}

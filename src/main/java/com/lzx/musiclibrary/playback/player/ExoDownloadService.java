package com.lzx.musiclibrary.playback.player;

import android.app.Notification;

import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.offline.DownloadService;
import com.google.android.exoplayer2.scheduler.PlatformScheduler;
import com.google.android.exoplayer2.ui.DownloadNotificationHelper;
import com.google.android.exoplayer2.util.NotificationUtil;
import com.google.android.exoplayer2.util.Util;
import com.quatatec.ailaidian.R;

import java.util.List;

import media.music.library.download.provider.DownloadProvider;

public class ExoDownloadService extends DownloadService {

    public static final String CHANNEL_ID = "download_channel";

    public static final int JOB_ID = 1;
    /**
     * This id is for the foreground progress notification. Each download's own notification uses
     * an id above it, so it never replaces this one.
     */
    public static final int NOTIFICATION_ID = 1;

    private DownloadNotificationHelper notificationHelper;

    /** Posts or clears each download's own notification when its state changes. */
    private final DownloadManager.Listener downloadListener = new DownloadManager.Listener() {
        @Override
        public void onDownloadChanged(DownloadManager downloadManager, Download download, Exception finalException) {
            onDownloadStateChanged(download);
        }
    };

    public ExoDownloadService() {
        // Arguments are the foreground notification id, a refresh interval of 1000 ms for the
        // progress notification, the channel id, the channel name resource and no description.
        super(NOTIFICATION_ID,
                1000L,
                CHANNEL_ID,
                R.string.exo_download_notification_channel_name,
                0);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        notificationHelper = new DownloadNotificationHelper(this, CHANNEL_ID);
        getDownloadManager().addListener(downloadListener);
    }

    @Override
    public void onDestroy() {
        getDownloadManager().removeListener(downloadListener);
        super.onDestroy();
    }

    @Override
    public DownloadManager getDownloadManager() {
        return DownloadProvider.getInstance(this).getDownloadManager();
    }

    @Override
    public PlatformScheduler getScheduler() {
        // PlatformScheduler relies on JobScheduler, available from API 21. Below that the service
        // runs without a scheduler.
        return Util.SDK_INT >= 21 ?
                new PlatformScheduler(this, JOB_ID) : null;
    }

    private void onDownloadStateChanged(Download download) {
        Notification notification;
        // Removals return before setNotification, so they neither post nor clear a notification.
        if (download.state == Download.STATE_REMOVING) {
            return;
        }
        // Completed and failed downloads get their notification; any other state passes null,
        // which cancels that download's notification.
        if (download.state == Download.STATE_COMPLETED) {
            notification = notificationHelper.buildDownloadCompletedNotification(this, R.drawable.exo_controls_play, null, Util.fromUtf8Bytes(download.request.data));
        } else if (download.state == Download.STATE_FAILED) {
            notification = notificationHelper.buildDownloadFailedNotification(this, R.drawable.exo_controls_play, null, Util.fromUtf8Bytes(download.request.data));
        } else {
            notification = null;
        }
        NotificationUtil.setNotification(this, notificationId(download), notification);
    }

    /** The same id for every state of one download, above the foreground notification id. */
    static int notificationId(Download download) {
        return NOTIFICATION_ID + 1 + (download.request.id.hashCode() & 0xffff);
    }

    @Override
    public Notification getForegroundNotification(List<Download> downloads, int notMetRequirements) {
        return notificationHelper.buildProgressNotification(this,
                R.drawable.exo_controls_play, null, null,
                downloads, notMetRequirements);
    }
}

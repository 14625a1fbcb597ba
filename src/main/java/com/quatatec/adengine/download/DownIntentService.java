/*
 * Runs APK downloads and installs on the IntentService worker thread. onHandleIntent sends
 * ACTION_DOWNLOAD intents to onDownloadFile and every other intent to the install path, which
 * reads EXTRA_PATH. onDownloadFile builds a DownloadManager for the URL. It only shows a toast if
 * the same task is already pending or running, and installs at once if the file is already
 * complete. Otherwise it starts the download, and a DownLoadNotificationHelper tracks progress.
 * When the download ends, the helper either installs and shows a tap-to-install notification or
 * shows a tap-to-retry notification, and both notifications send intents back into this service.
 * startDownIntentService is the entry point that packs a DownloadParameter into the download
 * intent.
 */
package com.quatatec.adengine.download;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.URLUtil;

import app.call.core.util.CommonUtil;
import app.call.core.util.ToastUtil;

public class DownIntentService extends IntentService {

    /**
     * Also passed to super as the name of the worker thread.
     */
    public static final String TAG = "DownIntentService";

    /**
     * DownLoadNotificationHelper builds its retry and install intents with the literal strings
     * EXTRA_URL, EXTRA_FILE_NAME and EXTRA_PATH, so these values must stay equal to those
     * literals.
     */
    public static final String EXTRA_URL = "EXTRA_URL";
    public static final String EXTRA_FILE_NAME = "EXTRA_FILE_NAME";
    public static final String EXTRA_ICON_URL = "EXTRA_ICON_URL";
    public static final String EXTRA_PATH = "EXTRA_PATH";

    public static final String ACTION_DOWNLOAD = "ACTION_DOWNLOAD";
    public static final String ACTION_INSTALL = "ACTION_INSTALL";

    public DownIntentService() {
        super(TAG);
    }

    @Override
    public void onHandleIntent(final Intent intent) {
        // A null intent is ignored without doing anything.
        if (intent != null) {
            // Any action other than ACTION_DOWNLOAD, including no action at all, falls to the
            // install branch; the finished-download notification relies on this because its intent
            // carries only EXTRA_PATH.
            if (ACTION_DOWNLOAD.equals(intent.getAction())) {
                String url = intent.getStringExtra(EXTRA_URL);
                String fileName = intent.getStringExtra(EXTRA_FILE_NAME);
                String iconUrl = intent.getStringExtra(EXTRA_ICON_URL);
                onDownloadFile(url, fileName, iconUrl);
            } else {
                String path = intent.getStringExtra(EXTRA_PATH);
                if (!TextUtils.isEmpty(path)) {
                    installApp(this, path);
                }
            }

        }
    }

    private void installApp(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        Log.d(TAG, "开始安装。。。");
        CommonUtil.installApk(path);
    }


    /**
     * An empty URL returns silently. Without a name, URLUtil guesses one from the URL using the
     * APK MIME type, so a URL ending in /dl/app.apk yields app.apk.
     */
    private void onDownloadFile(final String url, final String fileName, final String iconUrl) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String aName = fileName;
        if (TextUtils.isEmpty(fileName)) {
            aName = URLUtil.guessFileName(url, "", "application/vnd.android.package-archive");
        }
        // No file path is set, so DownloadManager saves into the app's cache directory.
        final DownloadManager downloadManager
                = new DownloadManager.Builder(this, url).setFileName(aName).build();
        // This check comes before the completed check, so a repeat request while the file is still
        // downloading only shows a toast and never starts a second task or install.
        if (downloadManager.isSameTaskPendingOrRunning()) {
            Log.d(TAG, "下载中。。。");
            showToastByRunnable(DownIntentService.this, "正在下载" + aName);
            return;
        }
        // A file already marked complete is installed straight away, with no notification or
        // network access.
        if (downloadManager.checkDownLoad()) {
            Log.d(TAG, "下载完成");
            installApp(getApplicationContext(), downloadManager.getFilePath());
            return;
        }
        showToastByRunnable(DownIntentService.this,aName+"正在下载中");
        final DownLoadNotificationHelper downLoadNotificationHelper = new DownLoadNotificationHelper.Builder(getApplication())
                .setAppName(aName
                ).build();
        // Each call takes the next value of the helper's static counter, so two downloads running
        // at once update separate notifications.
        final int notifyId = DownLoadNotificationHelper.getNotifyId();

        downloadManager.downloadFile(new DownLoadListener() {
            @Override
            public void progress(long currentOffset, long totalLength) {
                Log.d(TAG, "progress， currentOffset=" + currentOffset + ", totalLength=" + totalLength);
                // Byte counts go to the notification as its progress maximum and current value.
                downLoadNotificationHelper.showNotify(notifyId, (int) totalLength, (int) currentOffset);
            }

            @Override
            public void taskEnd(boolean result) {
                Log.d(TAG, "taskEnd");
                if (result) {
                    // On success the APK is installed first; then the same notification id
                    // switches to a tap-to-install notification that points at the same path.
                    installApp(getApplicationContext(), downloadManager.getFilePath());
                    downLoadNotificationHelper.downloadFinshShowNotify(notifyId, downloadManager.getFilePath());
                } else {
                    // The URL is handed over so that tapping the failure notification sends a new
                    // ACTION_DOWNLOAD intent for it.
                    downLoadNotificationHelper.downloadErrorShowNotify(notifyId, url);
                }
            }

            @Override
            public void taskStart() {
                Log.d(TAG, "taskStart");
            }
        });
    }

    private void showToastByRunnable(final Context context, final String name) {
        // onHandleIntent runs on a worker thread with no Looper, so the toast is posted to the
        // main thread's Looper to show it.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToast(context, name);
            }
        });
    }

    /**
     * 开启服务, 下载文件
     * @param downloadParameter
     */
    public static void startDownIntentService(DownloadParameter downloadParameter) {
        // The name and icon extras are added only when they are non-empty, so that a missing name
        // reaches onDownloadFile as null and triggers its name guessing.
        Intent intent = new Intent(downloadParameter.getContext(), DownIntentService.class);
        intent.setAction(DownIntentService.ACTION_DOWNLOAD);
        intent.putExtra(EXTRA_URL, downloadParameter.getUrl());
        String name = downloadParameter.getName();
        if (!TextUtils.isEmpty(name)) {
            intent.putExtra(EXTRA_FILE_NAME, name);
        }
        String iconUrl = downloadParameter.getIconUrl();
        if (!TextUtils.isEmpty(iconUrl)) {
            intent.putExtra(EXTRA_ICON_URL, iconUrl);
        }
        downloadParameter.getContext().startService(intent);
    }

}

/*
 * Downloads an update APK named by the start intent with PRDownloader and installs it when the
 * download completes. onStartCommand starts a download only when the APKPath extra is non-empty,
 * no download is running and the network is connected. The downloading flag, set by the download
 * callbacks, keeps later start commands from starting a second download. Progress and the final
 * result are posted as EventDownloadProgress on the default EventBus, and the service stops itself
 * after installing or after an error.
 */
package com.velrerel.call.service;

import android.annotation.TargetApi;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.downloader.Progress;
import com.velrerel.call.data.event.EventDownloadProgress;
import com.quatatec.ailaidian.R;
import com.quatatec.ailaidian.BaseApp;

import com.downloader.Error;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import app.call.core.config.Constants;
import app.call.core.util.Logger;
import app.call.core.util.ToastUtil;
import app.call.core.util.CommonUtil;
import app.call.core.util.FileUtils;

import org.greenrobot.eventbus.EventBus;

@TargetApi(Build.VERSION_CODES.O)
public class DownloadService extends Service {
    /**
     * Last percentage posted, so that onProgress posts only when the whole-number percent changes.
     */
    public long lastProgress = 0;
    public static final int NOTIFICATION_ID = 10010;
    public static final String EXTRA_ID = "ID";
    public String appName;
    /**
     * Id that PRDownloader returned for the current download.
     */
    public int downloadId = 0;

    public boolean downloading;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        appName = getResources().getString(R.string.app_name);
        // An intent without a non-null APKPath extra, including a null intent, does nothing beyond
        // the default handling.
        if (intent != null && intent.hasExtra("APKPath") && intent.getStringExtra("APKPath") != null) {
            String apkPath = intent.getStringExtra("APKPath");
            String apkVersion = intent.getStringExtra("APKVersion");
            if (!downloading) {
                if (!TextUtils.isEmpty(apkPath)) {
                    if (CommonUtil.isNetworkConnected(BaseApp.getContext())) {
                        startDownload(apkPath, apkVersion);
                    } else {
                        // Without a network only a toast is shown; no download starts and the
                        // service keeps running.
                        ToastUtil.showToast(BaseApp.getContext(), getResources().getString(com.quatatec.ailaidian.R.string.net_work_error));
                    }
                }
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    public boolean isDownloading() {
        return downloading;
    }

    public void setDownloading(boolean downloading) {
        this.downloading = downloading;
    }


    private void startDownload(String url, String version) {

        // The file name includes the version from the APKVersion extra; for example, version 2.3
        // gives app_2.3.apk in Constants.DOWNLOAD_DIR.
        String fileName = "app_" + version + ".apk";

        downloadId = PRDownloader.download(url, Constants.DOWNLOAD_DIR, fileName)
                .build()
                .setOnStartOrResumeListener(new OnStartOrResumeListener() {
                    @Override
                    public void onStartOrResume() {
                        DownloadService.this.downloading = true;
                    }
                })
                .setOnPauseListener(new OnPauseListener() {
                    @Override
                    public void onPause() {

                    }
                })
                .setOnCancelListener(new OnCancelListener() {
                    @Override
                    public void onCancel() {

                    }
                })
                .setOnProgressListener(new OnProgressListener() {
                    @Override
                    public void onProgress(Progress progress) {
                        Logger.debug("ldvideo", "currentBytes:" + progress.currentBytes);
                        Logger.debug("ldvideo", "totalBytes:" + progress.totalBytes);
                        // A total length of zero or less is skipped, which also avoids dividing by
                        // zero below.
                        if (progress.totalBytes <= 0) {
                            return;
                        }
                        // Integer percent; for example, 512 of 2048 bytes gives 25.
                        long percent = progress.currentBytes * 100 / progress.totalBytes;
                        Logger.debug("ldvideo", "--progress--" + percent);
                        if (lastProgress != percent) {
                            EventBus.getDefault().post(new EventDownloadProgress(percent, false, false));
                        }
                        lastProgress = percent;
                    }
                })
                .start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        Logger.debug("ldvideo", "onDownloadComplete");
                        DownloadService.this.downloading = false;
                        // Completion is posted as 100 with the done flag set and no error. The
                        // error branch posts the same value with the error flag set as well.
                        EventBus.getDefault().post(new EventDownloadProgress(100L, true, false));
                        // The path is built from the same directory and name that were passed to
                        // PRDownloader.
                        if (FileUtils.isFileExists(Constants.DOWNLOAD_DIR + fileName)) {
                            installApk(Constants.DOWNLOAD_DIR + fileName);
                        }
                    }

                    @Override
                    public void onError(Error error) {
                        Logger.debug("ldvideo", "onError");
                        ToastUtil.showToast(BaseApp.getContext(), "下载失败");
                        DownloadService.this.downloading = false;
                        EventBus.getDefault().post(new EventDownloadProgress(100L, true, true));
                        stopSelf();
                    }
                });
    }


    /**
     * Passes the file to CommonUtil, and stopSelf runs as soon as that call returns.
     */
    public void installApk(String Path) {
        CommonUtil.installApk(Path);
        stopSelf();
    }
}

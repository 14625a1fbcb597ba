/*
 * Wraps a single OkDownload DownloadTask for one URL and turns its callbacks into the three-method
 * DownLoadListener. Builder collects the URL, context, optional directory and file name, Wi-Fi
 * flag and listener. build calls the private constructor, which creates the task at once through
 * initTask, so the task exists before any other method is called. Callers usually check
 * isSameTaskPendingOrRunning and checkDownLoad, then call downloadFile. downloadFile either
 * reports an already completed file straight away or enqueues the task and passes on start,
 * cumulative progress and a success flag at the end.
 */
package com.quatatec.adengine.download;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.util.List;
import java.util.Map;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.SpeedCalculator;
import com.liulishuo.okdownload.StatusUtil;
import com.liulishuo.okdownload.core.breakpoint.BlockInfo;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed;
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend;

/**
 * apk下载管理器
 */
public class DownloadManager {
    // apk下载任务
    public DownloadTask task;
    // 监听
    public DownLoadListener listener;

    /**
     * 初始化下载任务
     * @param context
     * @param url
     * @param filePath
     * @param fileName
     * @param onlyWify
     * @param listener
     */
    private void initTask(Context context, String url, String filePath, String fileName, boolean onlyWify, DownLoadListener listener) {
        // Stored before the URL is checked. downloadFile's parameter has the same name and hides
        // this field, so download callbacks go to the listener passed to downloadFile.
        this.listener = listener;
        // An empty URL throws, so Builder.build fails rather than returning a manager whose task
        // is null.
        if (TextUtils.isEmpty(url)) {
            throw new RuntimeException("url is null");
        }
        File parentFile = null;
        // With no directory given, the file goes into the cache directory chosen by getParentFile.
        if (TextUtils.isEmpty(filePath)) {
            parentFile = getParentFile(context);
        } else {
            parentFile = new File(filePath);
        }
        String name = fileName;
        if (TextUtils.isEmpty(fileName)) {
            // The name is the text after the last slash: a URL ending in /dl/app.apk gives
            // app.apk, one ending in /a.apk?v=2 keeps the query and gives a.apk?v=2, and one
            // ending in a slash gives an empty name that is replaced by the current time in
            // milliseconds plus .apk.
            name = url.substring(url.lastIndexOf("/") + 1);
            if (TextUtils.isEmpty(name)) {
                name = System.currentTimeMillis() + ".apk";
            }
        }
        // Progress callbacks come at most every 16 ms. Because the task is not skipped when
        // already completed, enqueueing it again would download it again; downloadFile checks for
        // completion itself before enqueueing.
        task = new DownloadTask.Builder(url, parentFile)
                .setFilename(name)
                .setMinIntervalMillisCallbackProcess(16)
                .setPassIfAlreadyCompleted(false)
                .setWifiRequired(onlyWify)
                .build();
    }

    /**
     * 检测该app 是不是下载完成了
     * @return
     */
    public boolean checkDownLoad() {
        if (task == null) {
            throw new RuntimeException("task is null");
        }
        // Only the COMPLETED status counts; IDLE, PENDING, RUNNING and UNKNOWN all return false.
        return StatusUtil.getStatus(task) == StatusUtil.Status.COMPLETED;
    }

    public String getFilePath() {
        // The task was built with a directory and an explicit file name, so its file is the
        // directory joined with that name.
        return task.getFile().getPath();
    }

    /**
     * 检测相同的下载链接是不是处于下载中
     * @return
     */
    public boolean isSameTaskPendingOrRunning() {
        if (task == null) {
            throw new RuntimeException("task is null");
        }
        // True when OkDownload already has a task with the same URL and target file waiting or
        // running, even if another DownloadManager instance created it.
        return StatusUtil.isSameTaskPendingOrRunning(task);
    }

    /**
     * 下载文件
     * @param listener
     */
    public void downloadFile(DownLoadListener listener) {
        if (task == null) {
            throw new RuntimeException("task is null");
        }
        // An already completed file produces taskStart and then taskEnd(true) synchronously on the
        // caller's thread, with no network access.
        if (StatusUtil.getStatus(task) == StatusUtil.Status.COMPLETED) {
            if (listener != null) {
                listener.taskStart();
                listener.taskEnd(true);
            }
            return;
        }
        task.enqueue(new DownloadListener4WithSpeed() {
            // Set in infoReady, which comes before progress callbacks; until then it is 0 and
            // progress reports a total of 0.
            public long totalLength; // 保存总长度
            @Override
            public void taskStart(DownloadTask task) {
                if (listener != null) {
                    listener.taskStart();
                }
            }

            @Override
            public void connectStart(DownloadTask task, int blockIndex, Map<String, List<String>> requestHeaderFields) {

            }

            @Override
            public void connectEnd(DownloadTask task, int blockIndex, int responseCode, Map<String, List<String>> responseHeaderFields) {

            }

            @Override
            public void infoReady(DownloadTask task, BreakpointInfo info, boolean fromBreakpoint, Listener4SpeedAssistExtend.Listener4SpeedModel model) {
                totalLength = info.getTotalLength();
            }

            @Override
            public void progressBlock(DownloadTask task, int blockIndex, long currentBlockOffset, SpeedCalculator blockSpeed) {

            }

            @Override
            public void progress(DownloadTask task, long currentOffset, SpeedCalculator taskSpeed) {
                if (listener != null) {
                    // currentOffset counts bytes over the whole file, not over a block.
                    listener.progress(currentOffset, totalLength);
                }
            }

            @Override
            public void blockEnd(DownloadTask task, int blockIndex, BlockInfo info, SpeedCalculator blockSpeed) {

            }

            @Override
            public void taskEnd(DownloadTask task, EndCause cause, Exception realCause, SpeedCalculator taskSpeed) {
                if (listener != null) {
                    // Only EndCause.COMPLETED reports success; an error, a cancel or any other
                    // cause reports false.
                    if (cause != null && cause == EndCause.COMPLETED) {
                        listener.taskEnd(true);
                    } else {
                        listener.taskEnd(false);
                    }
                }
            }
        });

    }

    /**
     * 获取缓存路径
     * @param context
     * @return
     */
    public static File getParentFile(Context context) {
        // The external cache directory can be null when shared storage is unavailable, so the
        // internal cache is used instead.
        File parentFile = context.getExternalCacheDir();
        if (parentFile == null) {
            parentFile = context.getCacheDir();
        }
        return parentFile;
    }

    /**
     * Private, so instances come only from Builder.build.
     */
    private DownloadManager(Context context, String url, String filePath, String fileName, boolean onlyWify, DownLoadListener listener) {
        initTask(context, url, filePath, fileName, onlyWify, listener);
    }

    public static class Builder {
        public final String url;
        public final Context context;
        public String filePath;
        public String fileName;
        /**
         * false by default, so downloads run over any network unless setOnlyWify(true) is called.
         */
        public boolean isOnlyWify = false;
        public DownLoadListener loadListener;

        public Builder(Context context, final String url) {
            this.url = url;
            this.context = context;
        }

        public Builder setFilePath(String filePath) {
            this.filePath = filePath;
            return this;
        }

        public Builder setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public Builder setOnlyWify(boolean onlyWify) {
            this.isOnlyWify = onlyWify;
            return this;
        }

        public Builder setListener(DownLoadListener listener) {
            this.loadListener = listener;
            return this;
        }

        public DownloadManager build() {
            return new DownloadManager(context, url, filePath, fileName, isOnlyWify, loadListener);
        }
    }

}

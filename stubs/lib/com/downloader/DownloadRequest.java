// Stand-in for PRDownloader (com.downloader.request.DownloadRequest, here in com.downloader): one download.
// start() fetches the URL with HttpURLConnection on a background thread, writing dirPath/fileName, and
// calls the listeners on the main thread: start, progress (while the size is known), then complete or
// error, or cancel when PRDownloader.cancel(id) stopped it.
package com.downloader;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class DownloadRequest {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    private static final long PROGRESS_INTERVAL_MS = 100;

    private final String url;
    private final String dirPath;
    private final String fileName;
    private int downloadId;
    private volatile boolean cancelled;

    private OnStartOrResumeListener onStartOrResumeListener;
    private OnPauseListener onPauseListener;
    private OnCancelListener onCancelListener;
    private OnProgressListener onProgressListener;
    private OnDownloadListener onDownloadListener;

    DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener listener) {
        this.onStartOrResumeListener = listener;
        return this;
    }

    public DownloadRequest setOnPauseListener(OnPauseListener listener) {
        // nothing pauses a download here, so this listener is kept but never told
        this.onPauseListener = listener;
        return this;
    }

    public DownloadRequest setOnCancelListener(OnCancelListener listener) {
        this.onCancelListener = listener;
        return this;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener listener) {
        this.onProgressListener = listener;
        return this;
    }

    /** Starts the download; returns its id for PRDownloader.cancel(id). */
    public int start(OnDownloadListener listener) {
        this.onDownloadListener = listener;
        downloadId = NEXT_ID.getAndIncrement();
        PRDownloader.register(downloadId, this);
        EXECUTOR.execute(this::run);
        return downloadId;
    }

    void cancel() {
        cancelled = true;
    }

    private void run() {
        post(() -> {
            if (onStartOrResumeListener != null) {
                onStartOrResumeListener.onStartOrResume();
            }
        });
        File file = new File(dirPath, fileName);
        HttpURLConnection connection = null;
        try {
            File dir = file.getParentFile();
            if (dir != null && !dir.exists() && !dir.mkdirs() && !dir.exists()) {
                throw new IOException("cannot make " + dir);
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(20000);
            connection.setInstanceFollowRedirects(true);
            int code = connection.getResponseCode();
            if (code >= 400) {
                finishWithError(new Error(true, "HTTP " + code + " " + connection.getResponseMessage()), file);
                return;
            }
            final long total = connection.getContentLength();
            long done = 0;
            long lastReport = 0;
            byte[] buffer = new byte[8192];
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (cancelled) {
                        break;
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    long now = SystemClock.uptimeMillis();
                    if (total > 0 && (now - lastReport >= PROGRESS_INTERVAL_MS || done == total)) {
                        lastReport = now;
                        reportProgress(done, total);
                    }
                }
            }
            if (cancelled) {
                file.delete();
                PRDownloader.unregister(downloadId);
                post(() -> {
                    if (onCancelListener != null) {
                        onCancelListener.onCancel();
                    }
                });
                return;
            }
            PRDownloader.unregister(downloadId);
            post(() -> {
                if (onDownloadListener != null) {
                    onDownloadListener.onDownloadComplete();
                }
            });
        } catch (IOException | RuntimeException e) {
            finishWithError(new Error(false, String.valueOf(e)), file);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void reportProgress(long done, long total) {
        final Progress progress = new Progress(done, total);
        post(() -> {
            if (onProgressListener != null && !cancelled) {
                onProgressListener.onProgress(progress);
            }
        });
    }

    private void finishWithError(final Error error, File file) {
        PRDownloader.unregister(downloadId);
        if (cancelled) {
            file.delete();
            post(() -> {
                if (onCancelListener != null) {
                    onCancelListener.onCancel();
                }
            });
            return;
        }
        post(() -> {
            if (onDownloadListener != null) {
                onDownloadListener.onError(error);
            }
        });
    }

    private static void post(Runnable r) {
        MAIN.post(r);
    }
}

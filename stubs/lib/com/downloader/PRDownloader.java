// Stand-in for PRDownloader (com.downloader.PRDownloader): downloads a URL into dirPath/fileName on a
// background thread (HttpURLConnection) and tells the listeners on the main thread; cancel(id) stops one.
package com.downloader;

import android.util.SparseArray;

public class PRDownloader {

    private static final SparseArray<DownloadRequest> sRunning = new SparseArray<>();

    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName);
    }

    /** Stops the download with this id (the number start() returned); its partial file is deleted. */
    public static void cancel(int downloadId) {
        DownloadRequest request;
        synchronized (sRunning) {
            request = sRunning.get(downloadId);
        }
        if (request != null) {
            request.cancel();
        }
    }

    static void register(int id, DownloadRequest request) {
        synchronized (sRunning) {
            sRunning.put(id, request);
        }
    }

    static void unregister(int id) {
        synchronized (sRunning) {
            sRunning.remove(id);
        }
    }
}

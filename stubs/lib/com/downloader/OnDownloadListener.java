// Stand-in for PRDownloader (com.downloader.OnDownloadListener): told on the main thread when the download has finished or failed.
package com.downloader;

public interface OnDownloadListener {
    void onDownloadComplete();

    void onError(Error error);
}

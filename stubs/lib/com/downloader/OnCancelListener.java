// Stand-in for PRDownloader (com.downloader.OnCancelListener): told on the main thread when the download has been cancelled.
package com.downloader;

public interface OnCancelListener {
    void onCancel();
}

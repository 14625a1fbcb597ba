// Stand-in for PRDownloader (com.downloader.OnStartOrResumeListener): told on the main thread when the download starts.
package com.downloader;

public interface OnStartOrResumeListener {
    void onStartOrResume();
}

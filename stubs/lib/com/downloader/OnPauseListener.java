// Stand-in for PRDownloader (com.downloader.OnPauseListener): told on the main thread when the download is paused.
package com.downloader;

public interface OnPauseListener {
    void onPause();
}

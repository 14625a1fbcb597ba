// Stand-in for PRDownloader (com.downloader.OnProgressListener): told on the main thread as bytes arrive.
package com.downloader;

public interface OnProgressListener {
    void onProgress(Progress progress);
}

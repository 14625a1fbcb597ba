package com.quatatec.adengine.download;

/**
 * Progress of one APK download.
 */
public interface DownLoadListener {

    void taskStart();

    /** Bytes so far of the whole file (totalLength is 0 until the server has told it). */
    void progress(long currentOffset, long totalLength);

    /** result: the file was downloaded completely. */
    void taskEnd(boolean result);
}

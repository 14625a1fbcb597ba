/*
 * Serializable description of one video set: title, id, a count, music URL, an image string, a
 * score, an integer lock, and the list of VideoInfoBean items it contains. totalBytes,
 * downloadBytes and isDownloading sit beside the descriptive data, so the same object carries both
 * the set's details and byte counts with a downloading flag.
 */
package com.velrerel.call.data.bean;

import java.io.Serializable;
import java.util.List;

public class ChangeVideoBean implements Serializable {

    public String title;
    /**
     * Kept apart from videos, and nothing here keeps it equal to the list's size.
     */
    public int setCount;
    public String id;
    public String musicUrl;
    public String imgGif;
    public int score;
    public int lock;
    /**
     * Stored and returned by reference with no copy; null until set.
     */
    public List<VideoInfoBean> videos;
    /**
     * Both byte counts are primitive longs starting at zero, so any ratio built from them must
     * guard against totalBytes being zero.
     */
    public long totalBytes;
    public long downloadBytes;
    /**
     * Accessors are isDownloading and setDownloading.
     */
    public boolean isDownloading;

    public long getDownloadBytes() {
        return downloadBytes;
    }

    public String getId() {
        return id;
    }

    public String getImgGif() {
        return imgGif;
    }

    public int getLock() {
        return lock;
    }

    public String getMusicUrl() {
        return musicUrl;
    }

    public int getScore() {
        return score;
    }

    public int getSetCount() {
        return setCount;
    }

    public String getTitle() {
        return title;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public List<VideoInfoBean> getVideos() {
        return videos;
    }

    public boolean isDownloading() {
        return isDownloading;
    }

    public void setDownloadBytes(long downloadBytes) {
        this.downloadBytes = downloadBytes;
    }

    public void setDownloading(boolean downloading) {
        isDownloading = downloading;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImgGif(String imgGif) {
        this.imgGif = imgGif;
    }

    public void setLock(int lock) {
        this.lock = lock;
    }

    public void setMusicUrl(String musicUrl) {
        this.musicUrl = musicUrl;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setSetCount(int setCount) {
        this.setCount = setCount;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public void setVideos(List<VideoInfoBean> videos) {
        this.videos = videos;
    }
}

package com.velrerel.call.data.bean;

/**
 * One edge flash style: preview image, zip URL, lock flag (1 = locked) and its unlock price.
 */
public class MarginalFlashBean {

    public String id;
    public String img;
    public String url;
    public int lock;
    public int score;

    public String getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }

    public int getLock() {
        return lock;
    }

    public int getScore() {
        return score;
    }

    public void setLock(int lock) {
        this.lock = lock;
    }
}

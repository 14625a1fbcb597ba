/*
 * Holds one call-button style for preview: a name and id, three image URL strings, a score, a lock
 * flag and a Bitmap slot. Fields are public, so the accessors and direct field writes reach the
 * same state.
 */
package com.velrerel.call.data.bean;

import android.graphics.Bitmap;

public class CallBtnPreviewBean {
    public String name;
    public String upUrl;
    public String preUrl;
    public String offUrl;
    public String id;
    public int score;
    public boolean isLock;
    /**
     * Starts null and nothing in this class loads it, so a caller must set it before getBitmap
     * returns an image.
     */
    public Bitmap bitmap;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getOffUrl() {
        return offUrl;
    }

    public String getPreUrl() {
        return preUrl;
    }

    public int getScore() {
        return score;
    }

    public String getUpUrl() {
        return upUrl;
    }

    public boolean isLock() {
        return isLock;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Named setLock but writes the isLock field; the matching getter is isLock().
     */
    public void setLock(boolean lock) {
        isLock = lock;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOffUrl(String offUrl) {
        this.offUrl = offUrl;
    }

    public void setPreUrl(String preUrl) {
        this.preUrl = preUrl;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setUpUrl(String upUrl) {
        this.upUrl = upUrl;
    }
}

/*
 * Holds one avatar entry: three ints, four strings and an optional Bitmap. Each has a getter and
 * setter that store and return values unchanged.
 */
package com.velrerel.call.data.bean;

import android.graphics.Bitmap;

public class PersonalAvatarBean {

    /**
     * The int fields read 0 until set, while the string and Bitmap fields read null.
     */
    public int drawable;
    public String id;
    public String name;
    public int score;
    public int lock;
    public String icon;
    public String head;
    public String preview;
    /**
     * Marked transient, so serializers that honor the modifier leave the in-memory bitmap out. A
     * copy rebuilt that way holds null here, and the image must be loaded again before use.
     */
    public transient Bitmap avatarBitmap;

    public Bitmap getAvatarBitmap() {
        return avatarBitmap;
    }

    public void setAvatarBitmap(Bitmap avatarBitmap) {
        this.avatarBitmap = avatarBitmap;
    }

    public int getDrawable() {
        return drawable;
    }

    public void setDrawable(int drawable) {
        this.drawable = drawable;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getLock() {
        return lock;
    }

    public void setLock(int lock) {
        this.lock = lock;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPreview() {
        return preview;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }


}

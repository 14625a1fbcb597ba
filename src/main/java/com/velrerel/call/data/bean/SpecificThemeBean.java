package com.velrerel.call.data.bean;

import java.io.Serializable;

/**
 * One call theme: a zip of the H5 theme (url, version), its preview, lock flag (1 = locked), unlock
 * price and share texts.
 */
public class SpecificThemeBean implements Serializable {

    public String id;
    public String title;
    public String img;
    public String url;
    public String composeUrl;
    public String version;
    public int lock;
    public int score;
    public String shareTitle;
    public String shareDesc;
    public String shareIcon;
    public String shareUrl;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }

    public String getComposeUrl() {
        return composeUrl;
    }

    public String getVersion() {
        return version;
    }

    public int getLock() {
        return lock;
    }

    public int getScore() {
        return score;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareDesc() {
        return shareDesc;
    }

    public String getShareIcon() {
        return shareIcon;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setLock(int lock) {
        this.lock = lock;
    }
}

package com.velrerel.call.data.bean;

/**
 * The newest app version: its code and name, the APK url, the change notes, whether the update
 * is forced (1) and how many days pass between reminders.
 */
public class VersionBean {

    public int verCode;
    public String versionName;
    public String url;
    public String content;
    public int isForceUpdate;
    public int tipInterval;

    public int getVerCode() {
        return verCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getUrl() {
        return url;
    }

    public String getContent() {
        return content;
    }

    public int getIsForceUpdate() {
        return isForceUpdate;
    }

    public int getTipInterval() {
        return tipInterval;
    }
}

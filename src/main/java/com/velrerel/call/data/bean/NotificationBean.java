/*
 * Holds eight string values as one serializable record. Each value can be read or written as a
 * public field or through its matching getter and setter. The accessors do no checking or
 * conversion, so a field that was never assigned reads as null.
 */
package com.velrerel.call.data.bean;

import java.io.Serializable;

/**
 * Every field is a String, so the whole record serializes with no extra setup. Values such as
 * tab_index are kept as text, and any parsing into numbers is left to the caller.
 */
public class NotificationBean implements Serializable {
    public String tab_index;
    public String type;
    public String channel_name;
    public String video_channel;
    public String vid;
    public String video_tab;
    public String title;
    public String url;

    public String getChannel_name() {
        return channel_name;
    }

    public void setChannel_name(String channel_name) {
        this.channel_name = channel_name;
    }

    public String getTab_index() {
        return tab_index;
    }

    public void setTab_index(String tab_index) {
        this.tab_index = tab_index;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getVideo_channel() {
        return video_channel;
    }

    public void setVideo_channel(String video_channel) {
        this.video_channel = video_channel;
    }

    public String getVideo_tab() {
        return video_tab;
    }

    public void setVideo_tab(String video_tab) {
        this.video_tab = video_tab;
    }
}

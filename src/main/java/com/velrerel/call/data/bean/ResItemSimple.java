/*
 * Serializable record of eleven string values and one boolean. Each can be read or written as a
 * public field or through plain accessors that pass values through unchanged.
 */
package com.velrerel.call.data.bean;

import java.io.Serializable;

public class ResItemSimple implements Serializable {

    public String audiourl;
    public String aword;
    /**
     * Kept as text, like every value except isPlaying. The class never parses these strings, so a
     * caller that needs a number converts it and handles null or malformed text itself.
     */
    public String duration;
    public String icon;
    public String id;
    public String imgurl;
    public String listencount;
    public String mp3sz;
    public String singer;
    public String tfns;
    public String title;
    /**
     * Not transient, so it is serialized with the rest, and a deserialized copy keeps whatever
     * value it had when written. It reads false until set.
     */
    public boolean isPlaying;

    public String getListencount() {
        return listencount;
    }

    public void setListencount(String listencount) {
        this.listencount = listencount;
    }


    public String getAudiourl() {
        return audiourl;
    }

    public void setAudiourl(String audiourl) {
        this.audiourl = audiourl;
    }

    public String getAword() {
        return aword;
    }

    public void setAword(String aword) {
        this.aword = aword;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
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

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getMp3sz() {
        return mp3sz;
    }

    public void setMp3sz(String mp3sz) {
        this.mp3sz = mp3sz;
    }

    public String getSinger() {
        return singer;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public String getTfns() {
        return tfns;
    }

    public void setTfns(String tfns) {
        this.tfns = tfns;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    /**
     * As a boolean property, its accessors are isPlaying() and setPlaying() rather than names
     * built from the field.
     */
    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }
}

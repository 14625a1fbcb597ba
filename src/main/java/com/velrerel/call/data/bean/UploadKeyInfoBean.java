/*
 * Holds seven strings: a key, a token and a domain for img and for video, plus vid. The getters
 * and setters pass values through unchanged and read null until set.
 */
package com.velrerel.call.data.bean;

public class UploadKeyInfoBean {

    public String imgKey;
    /**
     * Token values are plain strings kept in memory and returned exactly as stored. The class
     * neither checks their form nor clears them.
     */
    public String imgToken;
    public String videoToken;
    public String videoKey;
    public String videoDomain;
    public String imgDomain;
    public String vid;

    public String getImgDomain() {
        return imgDomain;
    }

    public void setImgDomain(String imgDomain) {
        this.imgDomain = imgDomain;
    }

    public String getImgKey() {
        return imgKey;
    }

    public void setImgKey(String imgKey) {
        this.imgKey = imgKey;
    }

    public String getImgToken() {
        return imgToken;
    }

    public void setImgToken(String imgToken) {
        this.imgToken = imgToken;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getVideoDomain() {
        return videoDomain;
    }

    public void setVideoDomain(String videoDomain) {
        this.videoDomain = videoDomain;
    }

    public String getVideoKey() {
        return videoKey;
    }

    public void setVideoKey(String videoKey) {
        this.videoKey = videoKey;
    }

    public String getVideoToken() {
        return videoToken;
    }

    public void setVideoToken(String videoToken) {
        this.videoToken = videoToken;
    }
}

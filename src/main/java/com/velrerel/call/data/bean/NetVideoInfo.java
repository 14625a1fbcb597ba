/*
 * Serializable record of one video: id, title, image, playback URL, author, source and sourceName,
 * icon and share URL, each in a public field with a getter and setter.
 */
package com.velrerel.call.data.bean;

import java.io.Serializable;

public class NetVideoInfo implements Serializable {
    public String vid;
    public String title;
    public String img;
    public String videoUrl;
    public String author;

    /**
     * Two source strings: source appears in toString, sourceName does not.
     */
    public String source;
    public String sourceName;
    public String icon;
    public String shareUrl;

    /**
     * Prints only videoUrl, shareUrl, img and source under the label VideoInfo, with a comma
     * straight after the brace, so values a, b, c, d give VideoInfo{, videoUrl='a', shareUrl='b',
     * img='c', source='d'}.
     */
    @Override
    public String toString() {
        return "VideoInfo{" +
                ", videoUrl='" + videoUrl + '\'' +
                ", shareUrl='" + shareUrl + '\'' +
                ", img='" + img + '\'' +
                ", source='" + source + '\'' +
                '}';
    }

    public String getAuthor() {
        return author;
    }

    public String getIcon() {
        return icon;
    }

    public String getImg() {
        return img;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getSource() {
        return source;
    }

    public String getSourceName() {
        return sourceName;
    }

    public String getTitle() {
        return title;
    }

    public String getVid() {
        return vid;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}

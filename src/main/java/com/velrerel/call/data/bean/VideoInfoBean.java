package com.velrerel.call.data.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * One video as the server lists it. The like and share counts are numbers; getLikeCount and
 * getShareCount give the same counts as text. isSelected, upload and click are local marks.
 * itemType is the row layout in VideoListAdapter: 140 for a video, 141 to 145 for ad rows.
 */
public class VideoInfoBean implements Serializable, MultiItemEntity {

    public String vid;
    public String title;
    public String url;
    public String img;
    public String img1;
    public String imgGif;
    public String musicUrl;
    public int dura;
    public String nick;
    public int isLike;
    public int likeCount;
    public int shareCount;
    public String playCount;
    public int width;
    public int height;
    public long videoSize;
    public boolean cameraType;
    public int adLock;
    public int shareLock;
    public boolean ad;
    public boolean upload;
    public boolean click;
    public boolean isSelected;
    public int itemType = 140;

    public String getVid() {
        return vid;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getImg() {
        return img;
    }

    public String getImg1() {
        return img1;
    }

    public String getImgGif() {
        return imgGif;
    }

    public String getMusicUrl() {
        return musicUrl;
    }

    public int getDura() {
        return dura;
    }

    public String getNick() {
        return nick;
    }

    public int getIsLike() {
        return isLike;
    }

    public String getPlayCount() {
        return playCount;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public long getVideoSize() {
        return videoSize;
    }

    public boolean isCameraType() {
        return cameraType;
    }

    public int getAdLock() {
        return adLock;
    }

    public int getShareLock() {
        return shareLock;
    }

    public boolean isAd() {
        return ad;
    }

    public boolean isUpload() {
        return upload;
    }

    public boolean isClick() {
        return click;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public void setAdLock(int adLock) {
        this.adLock = adLock;
    }

    public void setShareLock(int shareLock) {
        this.shareLock = shareLock;
    }

    public void setUpload(boolean upload) {
        this.upload = upload;
    }

    public void setClick(boolean click) {
        this.click = click;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public String getLikeCount() {
        return String.valueOf(likeCount);
    }

    public int getLikeCountI() {
        return likeCount;
    }

    public void setLikeCountI(int likeCount) {
        this.likeCount = likeCount;
    }

    public String getShareCount() {
        return String.valueOf(shareCount);
    }

    public int getShareCountI() {
        return shareCount;
    }
}

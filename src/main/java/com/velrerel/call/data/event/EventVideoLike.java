/*
 * Describes a like change on a video: its place in a list, the source list, its id and the liked
 * state. An optional VideoInfoBean can go along with it. No constructor takes one, so only
 * setEntity fills it.
 */
package com.velrerel.call.data.event;

import com.velrerel.call.data.bean.VideoInfoBean;

public class EventVideoLike {
    //列表位置
    public int position;
    //来源
    public int fromType;
    //视频id
    public String vId;

    public VideoInfoBean entity;
    public boolean isLike;

    public VideoInfoBean getEntity() {
        return entity;
    }

    public int getFromType() {
        return fromType;
    }

    public int getPosition() {
        return position;
    }

    public String getvId() {
        return vId;
    }

    public boolean isLike() {
        return isLike;
    }

    public void setEntity(VideoInfoBean entity) {
        this.entity = entity;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public void setLike(boolean like) {
        isLike = like;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setvId(String vId) {
        this.vId = vId;
    }

    /**
     * position 0, vId null and isLike false remain; fill them with setters if receivers need them.
     */
    public EventVideoLike(int fromType) {
        this.fromType = fromType;
    }

    public EventVideoLike(int position, int fromType, String vId) {
        this.position = position;
        this.fromType = fromType;
        this.vId = vId;
    }

    /**
     * Use this form when the new like state must travel; the three-argument form leaves isLike
     * false.
     */
    public EventVideoLike(int position, int fromType, String vId, boolean isLike) {
        this.position = position;
        this.fromType = fromType;
        this.vId = vId;
        this.isLike = isLike;
    }
}

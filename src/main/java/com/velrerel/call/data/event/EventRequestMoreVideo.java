/*
 * Targets one channel by channelId and carries a flag for whether more data should be loaded, so
 * each channel's list can ignore events meant for others.
 */
package com.velrerel.call.data.event;

/**
 * @description 通知对应栏目请求更多数据的eventbus
 */
public class EventRequestMoreVideo {
    //频道id
    public int channelId;
    public boolean isRequestMoreDate;

    public int getChannelId() {
        return channelId;
    }

    public boolean isRequestMoreDate() {
        return isRequestMoreDate;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public void setRequestMoreDate(boolean requestMoreDate) {
        isRequestMoreDate = requestMoreDate;
    }

    /**
     * This is the only constructor, so both fields are always given.
     */
    public EventRequestMoreVideo(int channelId, boolean isRequestMoreDate) {
        this.channelId = channelId;
        this.isRequestMoreDate = isRequestMoreDate;
    }
}

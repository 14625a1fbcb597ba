/*
 * Serializable description of one channel: an int channel number, its name, an icon string and a
 * list of cover strings.
 */
package com.velrerel.call.data.bean;

import java.io.Serializable;
import java.util.List;

public class ChannelBean implements Serializable {
    /**
     * Stored and returned by reference with no copy; null until set.
     */
    public List<String> cover;
    public int channel;
    public String icon;
    public String channelName;

    public int getChannel() {
        return channel;
    }

    public String getChannelName() {
        return channelName;
    }

    public List<String> getCover() {
        return cover;
    }

    public String getIcon() {
        return icon;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setCover(List<String> cover) {
        this.cover = cover;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}

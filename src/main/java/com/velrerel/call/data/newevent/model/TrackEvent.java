package com.velrerel.call.data.newevent.model;

import com.velrerel.call.data.newevent.common.ParamAlias;

/**
 * One analytics record from EventTracker, ClickTracker or CallShowReporter. funId names the
 * event; the other fields go under "funContent." keys like AppStartEvent's. Empty fields are
 * left null, so converParam skips them.
 */
public class TrackEvent extends Event {
    @ParamAlias(alias = "funContent.funType")
    public String funType;

    @ParamAlias(alias = "funContent.vid")
    public String vid;

    @ParamAlias(alias = "funContent.channel")
    public String channel;

    @ParamAlias(alias = "funContent.extra")
    public String extra;

    @ParamAlias(alias = "funContent.content")
    public String funContent;

    @ParamAlias(alias = "funContent.contentType")
    public String contentType;

    @ParamAlias(alias = "funContent.status")
    public String status;

    public TrackEvent(String funId, String funType, String vid, String channel, String extra,
                      String funContent, String contentType, String status) {
        super(funId);
        this.funType = emptyToNull(funType);
        this.vid = emptyToNull(vid);
        this.channel = emptyToNull(channel);
        this.extra = emptyToNull(extra);
        this.funContent = emptyToNull(funContent);
        this.contentType = emptyToNull(contentType);
        this.status = emptyToNull(status);
    }

    private static String emptyToNull(String value) {
        return value == null || value.isEmpty() ? null : value;
    }

    public String getFunType() {
        return funType;
    }

    public String getVid() {
        return vid;
    }

    public String getChannel() {
        return channel;
    }

    public String getExtra() {
        return extra;
    }

    public String getFunContent() {
        return funContent;
    }

    public String getContentType() {
        return contentType;
    }

    public String getStatus() {
        return status;
    }
}

/*
 * Carries a SHARE_MEDIA value from the Umeng social SDK that identifies a share platform. It is
 * set at construction and can be replaced with setShareMedia.
 */
package com.velrerel.call.data.event;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class EventShare2Unclock {
    public SHARE_MEDIA shareMedia;

    public EventShare2Unclock(SHARE_MEDIA shareMedia) {
        this.shareMedia = shareMedia;
    }

    public SHARE_MEDIA getShareMedia() {
        return shareMedia;
    }

    public void setShareMedia(SHARE_MEDIA shareMedia) {
        this.shareMedia = shareMedia;
    }
}

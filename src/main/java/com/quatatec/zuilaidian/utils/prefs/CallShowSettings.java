package com.quatatec.zuilaidian.utils.prefs;

import com.velrerel.call.data.bean.VideoInfoBean;

import app.call.core.config.UserManager;
import app.shared.core.config.store.AppConfig;

/**
 * The call show settings as the zuilaidian screens name them, kept in the app's own settings:
 * the switches, and the call show and ring set for every call.
 */
public class CallShowSettings {

    public boolean isCallShowOpen() {
        return AppConfig.isCallShowEnabled();
    }

    public void setCallShowOpen(boolean open) {
        AppConfig.setCallShowEnabled(open);
    }

    public boolean isFlashOpen() {
        return AppConfig.isCallFlashOpen();
    }

    public void setFlashOpen(boolean open) {
        AppConfig.setCallFlashOpen(open);
    }

    public String getVideoName() {
        return UserManager.getInstance().getVideoName();
    }

    public String getVideoPath() {
        return UserManager.getInstance().getVideoPath();
    }

    public String getVideoCover() {
        return UserManager.getInstance().getCallShowCover();
    }

    public String getRingToneName() {
        return UserManager.getInstance().getRingName();
    }

    public String getRingUrl() {
        return UserManager.getInstance().getRingPath();
    }

    /** The call show's content is a video when one from the server is set, else "". */
    public String getContentType() {
        return UserManager.getInstance().getVideoInfo() != null ? "video" : "";
    }

    public String getContentId() {
        VideoInfoBean info = UserManager.getInstance().getVideoInfo();
        return info != null && info.getVid() != null ? info.getVid() : "";
    }

    public String getContentTitle() {
        VideoInfoBean info = UserManager.getInstance().getVideoInfo();
        return info != null && info.getTitle() != null ? info.getTitle() : "";
    }

    /** The call show set for every call belongs to no single contact. */
    public String getContactId() {
        return "";
    }

    public String getContactName() {
        return "";
    }
}

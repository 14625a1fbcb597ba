/*
 * Start event whose two fields are sent under the keys funContent.funType and funContent.content.
 * Constructing one also records the current time as AppConfig's last start time.
 */
package com.velrerel.call.data.newevent.model;

import com.velrerel.call.data.newevent.common.ParamAlias;

import app.shared.core.config.store.AppConfig;

public class AppStartEvent extends Event {
    @ParamAlias(alias = "funContent.funType")
    public String funType;

    @ParamAlias(alias = "funContent.content")
    public String funContent;

    public AppStartEvent(String funType, String funContent) {
        super("appStart");
        this.funType = funType;
        this.funContent = funContent;
        AppConfig.setLastStartTime(System.currentTimeMillis());
    }

    public String getFunContent() {
        return funContent;
    }

    public String getFunType() {
        return funType;
    }

    public void setFunContent(String funContent) {
        this.funContent = funContent;
    }

    public void setFunType(String funType) {
        this.funType = funType;
    }
}

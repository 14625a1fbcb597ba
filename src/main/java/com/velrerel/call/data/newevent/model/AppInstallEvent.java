/*
 * Event with funId "appInstall" and no fields beyond Event's own.
 */
package com.velrerel.call.data.newevent.model;

public class AppInstallEvent extends Event {
    public AppInstallEvent() {
        super("appInstall");
    }
}

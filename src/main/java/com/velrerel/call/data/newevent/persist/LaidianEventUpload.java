/*
 * Reports app lifecycle to EventManager. start replays stored failures, appInstall reports a first
 * launch, and appStart reports at most one start per session. Each catches and logs exceptions, so
 * callers are never interrupted.
 */
package com.velrerel.call.data.newevent.persist;

import com.velrerel.call.data.newevent.EventManager;
import com.velrerel.call.data.newevent.model.AppInstallEvent;
import com.velrerel.call.data.newevent.model.AppStartEvent;
import com.velrerel.call.jpush.JPushReceiver;
import com.velrerel.call.service.PhoneNotificationService;
import com.velrerel.call.view.activity.RemindChangeVideoDialogActivity;
import com.velrerel.call.view.activity.SplashActivity;
import com.velrerel.call.view.activity.TransparentWindowActivity;

import app.call.core.config.UserManager;
import app.call.core.util.Logger;

public class LaidianEventUpload {
    public static void start() {
        try {
            reSendLastFail();
        } catch(Exception e) {
            Logger.error(e);
        }
    }

    /**
     * Sends only when UserManager reports a first launch.
     */
    public static void appInstall() {
        try {
            if(UserManager.getInstance().isFirstLaunch()) {
                EventManager.sendEvent(new AppInstallEvent());
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    public static void appStart() {
        try {
            // A start counts only after more than 30 s without a recorded visit. E.g. calls at 0 s
            // and 10 s send one event.
            if(EventPersist.checkSessionTimeout()) {
                // Flags are checked in this fixed order, and the first one set wins and is
                // cleared; the others stay as they are. Codes: launchingCallShow 4,
                // fromPushNotification 2, pushOpened or isClickBackWindow 5, isFormLink 3, none 1.
                if(PhoneNotificationService.launchingCallShow) {
                    PhoneNotificationService.launchingCallShow = false;
                    EventManager.sendEvent(new AppStartEvent("normal", "4"));
                } else if(JPushReceiver.fromPushNotification) {
                    JPushReceiver.fromPushNotification = false;
                    EventManager.sendEvent(new AppStartEvent("normal", "2"));
                } else if(TransparentWindowActivity.pushOpened) {
                    TransparentWindowActivity.pushOpened = false;
                    EventManager.sendEvent(new AppStartEvent("normal", "5"));
                } else if(RemindChangeVideoDialogActivity.isClickBackWindow) {
                    RemindChangeVideoDialogActivity.isClickBackWindow = false;
                    EventManager.sendEvent(new AppStartEvent("normal", "5"));
                } else if(SplashActivity.isFormLink) {
                    SplashActivity.isFormLink = false;
                    EventManager.sendEvent(new AppStartEvent("normal", "3"));
                } else {
                    EventManager.sendEvent(new AppStartEvent("normal", "1"));
                }
            } else {
                // Inside the window only the push flag is cleared, so it cannot tag the next
                // session's start.
                JPushReceiver.fromPushNotification = false;
            }
            // Runs on both branches, so each call extends the session unless an exception comes
            // first.
            EventPersist.saveLastVisitTime();
        } catch(Exception e) {
            Logger.error(e);
        }
    }

    public static void reSendLastFail() {
        EventManager.reSendLastFail();
    }
}

package app.call.core.util;

import com.velrerel.call.data.newevent.persist.EventPersist;

import app.shared.core.config.store.AppConfig;

/**
 * The event session that LaidianEventUpload.appStart counts start events by.
 */
public class AppSession {

    /**
     * Marks the user as active now, so the session does not time out.
     */
    public static void refresh() {
        EventPersist.saveLastVisitTime();
    }

    /**
     * Ends the session, e.g. after a login, so the next start is counted as a new one.
     */
    public static void clear() {
        AppConfig.putLong(EventPersist.SESSION_TIME_ID, 0L);
    }
}

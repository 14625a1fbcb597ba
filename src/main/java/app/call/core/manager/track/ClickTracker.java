package app.call.core.manager.track;

import android.content.Context;

import com.velrerel.call.data.newevent.EventManager;
import com.velrerel.call.data.newevent.model.TrackEvent;

/**
 * Counted click and page-view events ("lead_5_click", "mine-inview", or "cp_dld_click" with one
 * key and value), recorded through EventManager like EventTracker's.
 */
public class ClickTracker {

    public static void trackEvent(Context context, String eventId) {
        trackEvent(eventId, "", "");
    }

    public static void trackEvent(String eventId, String key, String value) {
        EventManager.sendEvent(new TrackEvent(eventId, key, "", "", "", value, "", ""));
    }
}

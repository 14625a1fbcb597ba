package app.call.core.stats.event;

import com.velrerel.call.data.newevent.EventManager;
import com.velrerel.call.data.newevent.model.TrackEvent;

/**
 * The app's own analytics: every call becomes a TrackEvent sent through EventManager, the same
 * queue the start and install events use.
 * <p>
 * The base call is trackEvent(funId, funType, vid, channel, extra, content), e.g.
 * ("click", "video", vid, channel, "", "1"); the 5-argument form leaves extra empty and the
 * 8-argument form adds the content type ("theme", "video") and a status ("SS", "SF").
 */
public class EventTracker {

    public static void trackEvent(String funId, String funType, String vid, String channel,
                                  String extra, String content) {
        trackEvent(funId, funType, vid, channel, extra, content, "", "");
    }

    public static void trackEvent(String funId, String funType, String vid, String channel, String content) {
        trackEvent(funId, funType, vid, channel, "", content, "", "");
    }

    public static void trackEvent(String funId, String funType, String vid, String channel, String extra,
                                  String content, String contentType, String status) {
        EventManager.sendEvent(new TrackEvent(funId, funType, vid, channel, extra, content, contentType, status));
    }

    /** A video shown in a list; channel is the channel, tag or position id of that list. */
    public static void reportExposure(String vid, int channel) {
        trackEvent("exposure", "video", vid, String.valueOf(channel), "");
    }

    /** All permissions are on after the guide; way 1 = automatic fix, 2 = by hand. */
    public static void reportPermissionFixed(String way) {
        trackEvent("authorization", way, "", "", "");
    }

    /** Back from the system screen that makes the app the default dialer. */
    public static void trackDefaultDialerReturn() {
        trackEvent("defaultDialer", "return", "", "", "");
    }

    /** Setting a video as call show failed. */
    public static void reportSetFail() {
        trackEvent("setCall", "fail", "", "", "");
    }

    /** A step of the repair tool was reached. */
    public static void trackStep(String step) {
        trackEvent("repair", step, "", "", "");
    }

    /** The home page came back into view. */
    public static void onPageShow() {
        trackEvent("pageShow", "home", "", "", "");
    }

    /** The "me" page came into view. */
    public static void track() {
        trackEvent("pageShow", "mine", "", "", "");
    }

    /** Sends the events stored by an earlier run now instead of at the next start. */
    public static void flush() {
        EventManager.reSendLastFail();
    }
}

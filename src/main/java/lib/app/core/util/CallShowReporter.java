package lib.app.core.util;

import com.velrerel.call.data.newevent.EventManager;
import com.velrerel.call.data.newevent.model.TrackEvent;

/**
 * Call-show usage report: type (1 app start, 2 set as call show, 3 set from the player, 4 play
 * time, 5 favourite), action (-1 none), the video id and a duration in ms, recorded through
 * EventManager.
 */
public class CallShowReporter {

    public static void report(int type, int action, String vid, long duration) {
        EventManager.sendEvent(new TrackEvent("callShow", String.valueOf(type), vid, "",
                String.valueOf(duration), String.valueOf(action), "", ""));
    }
}

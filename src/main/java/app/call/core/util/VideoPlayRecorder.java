package app.call.core.util;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Which videos were opened in this run and how many today, with the server's feed-ad settings
 * (an ad after every advertVideoNumber videos, in the listed channels and slots).
 */
public class VideoPlayRecorder {

    private static final VideoPlayRecorder INSTANCE = new VideoPlayRecorder();

    private final Set<String> played = new LinkedHashSet<>();
    private int todayCount;
    private int advertVideoNumber;
    private int[] advertChannel = new int[0];
    private int[] advertVideoControl = new int[0];

    public static VideoPlayRecorder getInstance() {
        return INSTANCE;
    }

    public synchronized void recordPlayed(String vid) {
        if (vid != null && played.add(vid)) {
            todayCount++;
        }
    }

    /** Forgets this run's videos (a new start). */
    public synchronized void reset() {
        played.clear();
    }

    /** A new day: the daily count starts again. */
    public synchronized void resetDaily() {
        todayCount = 0;
    }

    public synchronized void setAdConfig(int advertVideoNumber, int[] advertChannel, int[] advertVideoControl) {
        this.advertVideoNumber = advertVideoNumber;
        this.advertChannel = advertChannel == null ? new int[0] : advertChannel;
        this.advertVideoControl = advertVideoControl == null ? new int[0] : advertVideoControl;
    }
}

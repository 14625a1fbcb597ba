package app.core.common.launch;

/**
 * Keeps a page from being opened twice by one double tap or by two bridge calls in a row: only
 * the first launch within LAUNCH_INTERVAL is let through.
 */
public class LaunchGuard {

    public static final long LAUNCH_INTERVAL = 500L;

    private static long lastLaunchTime;

    public static synchronized boolean isAllowed() {
        long now = System.currentTimeMillis();
        if (now - lastLaunchTime < LAUNCH_INTERVAL) {
            return false;
        }
        lastLaunchTime = now;
        return true;
    }
}

package app.call.core.util;

import com.velrerel.call.view.activity.MainActivity;

/**
 * Whether the app is alive, visible, and showing its main screen, as seen by ActivityStack.
 */
public class AppState {

    /**
     * True while at least one activity is started (visible).
     */
    public static boolean isForeground() {
        return ActivityStack.getInstance().isForeground();
    }

    /**
     * True while at least one activity is alive.
     */
    public static boolean isAppAlive() {
        return !ActivityStack.getInstance().isEmpty();
    }

    /**
     * True while a MainActivity is alive.
     */
    public static boolean isMainRunning() {
        return ActivityStack.getInstance().contains(MainActivity.class);
    }
}

package shared.callshow.app.ui.window;

import com.app.core.ui.window.FloatWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * The call windows on screen.
 */
public class OverlayManager {
    private static final OverlayManager INSTANCE = new OverlayManager();
    private final List<FloatWindow> windows = new ArrayList<>();

    public static OverlayManager getInstance() {
        return INSTANCE;
    }

    public synchronized void add(FloatWindow window) {
        if (!windows.contains(window)) {
            windows.add(window);
        }
    }

    public synchronized void remove(FloatWindow window) {
        windows.remove(window);
    }

    /**
     * Takes every call window off the screen.
     */
    public void dismissAll() {
        List<FloatWindow> copy;
        synchronized (this) {
            copy = new ArrayList<>(windows);
            windows.clear();
        }
        for (FloatWindow window : copy) {
            window.dismiss();
        }
    }
}

package shared.call.common.ui.window;

import com.app.core.ui.window.FloatWindow;
import com.velrerel.call.service.CallShowService;

/**
 * State of the incoming-call window of CallShowService: none, built but taken off the screen
 * (e.g. all call windows were closed when the call on the other SIM ended, or showing failed),
 * or showing. restore() puts a hidden one back.
 */
public class WindowStateManager {
    public static final int STATE_NONE = 0;
    public static final int STATE_HIDDEN = 1;
    public static final int STATE_SHOWING = 2;
    private static final WindowStateManager INSTANCE = new WindowStateManager();
    private int state = STATE_NONE;

    public static WindowStateManager getInstance() {
        return INSTANCE;
    }

    public void refresh() {
        FloatWindow window = CallShowService.overlayWindow;
        if (window == null) {
            state = STATE_NONE;
        } else {
            state = window.isShowing() ? STATE_SHOWING : STATE_HIDDEN;
        }
    }

    public int getState() {
        return state;
    }

    public void restore() {
        FloatWindow window = CallShowService.overlayWindow;
        if (window != null && !window.isShowing()) {
            try {
                window.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        refresh();
    }
}

package shared.callshow.app.ui.window;

import android.content.Context;
import android.view.WindowManager;

import com.app.core.ui.window.SystemFloatWindow;

/**
 * The full-screen call-show window over the incoming call (and over the lock screen). While it
 * is on screen OverlayManager holds it, so every call window can be closed at once.
 */
public class CallOverlayWindow extends SystemFloatWindow {

    public CallOverlayWindow(Context context) {
        super(context);
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
    }

    @Override
    public void show() {
        super.show();
        OverlayManager.getInstance().add(this);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        OverlayManager.getInstance().remove(this);
    }

    /**
     * The call was answered from the window: it stays up a moment longer, but lets touches
     * through to the in-call screen beneath.
     */
    public void onCallAnswered() {
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        setLayoutParams(layoutParams);
    }
}

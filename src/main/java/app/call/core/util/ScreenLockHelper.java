package app.call.core.util;

import android.content.Context;
import android.os.PowerManager;

import com.quatatec.ailaidian.BaseApp;

/**
 * Keeps the screen on (and turns it on) while a contact's call show is previewed.
 */
public class ScreenLockHelper {

    private static final ScreenLockHelper INSTANCE = new ScreenLockHelper();

    private PowerManager.WakeLock wakeLock;

    public static ScreenLockHelper getInstance() {
        return INSTANCE;
    }

    @SuppressWarnings("deprecation")
    public synchronized void acquire() {
        if (wakeLock == null) {
            PowerManager pm = (PowerManager) BaseApp.getContext().getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP,
                    "ailaidian:preview");
            wakeLock.setReferenceCounted(false);
        }
        wakeLock.acquire();
    }

    public synchronized void release() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }
}

package app.call.core.device.rom.screen;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.quatatec.ailaidian.BaseApp;

/**
 * Screen shape of the device.
 */
public class DeviceTypeUtil {

    /** 18:9 and taller screens (real height over width of at least 1.86). */
    public static boolean isTallScreen() {
        WindowManager wm = (WindowManager) BaseApp.getContext().getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return false;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getRealMetrics(metrics);
        int shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
        int longSide = Math.max(metrics.widthPixels, metrics.heightPixels);
        return shortSide > 0 && longSide * 1f / shortSide >= 1.86f;
    }
}

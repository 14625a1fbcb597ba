package com.app.core.ui.window;

import android.content.Context;
import android.os.Build;
import android.view.WindowManager;

/**
 * A float window over every app (needs the overlay permission): TYPE_APPLICATION_OVERLAY from O
 * on, TYPE_PHONE before.
 */
public class SystemFloatWindow extends FloatWindow {

    public SystemFloatWindow(Context context) {
        super(context);
    }

    @Override
    protected int getWindowType() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
    }
}

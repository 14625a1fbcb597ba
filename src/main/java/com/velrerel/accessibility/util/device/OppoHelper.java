package com.velrerel.accessibility.util.device;

import android.text.TextUtils;

public class OppoHelper {

    public static boolean isColorOs() {
        return !TextUtils.isEmpty(SystemProperties.get("ro.build.version.opporom", ""));
    }

    /**
     * ColorOS keeps its own float-window switch, so the state must be checked even on releases
     * where stock Android grants the window freely.
     */
    public static boolean isFloatCheckRequired() {
        return isColorOs();
    }
}

package com.quatatec.zuilaidian.utils;

import android.os.Build;

/**
 * Which look the zuilaidian screens take on this phone: type 2 (Android 6 and later, where the
 * status bar icons can be drawn dark) gets the light pages under a transparent status bar,
 * type 1 the dark pages.
 */
public class DeviceType {

    public static int getDeviceType() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? 2 : 1;
    }
}

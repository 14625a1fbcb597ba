package com.velrerel.accessibility.util.device;

import com.velrerel.accessibility.Utils;

public class DeviceUtils {

    /**
     * True on vivo phones and on anything running Funtouch OS, whose float-window state lives in
     * the vivo permission providers that VivoHelper reads.
     */
    public static boolean isDeviceAllowed() {
        return Utils.is_vivo() || VivoHelper.isFuntouchOs();
    }
}

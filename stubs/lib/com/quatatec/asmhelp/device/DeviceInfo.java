// Stand-in for the maker's device helper (com.quatatec.asmhelp.device.DeviceInfo).
package com.quatatec.asmhelp.device;

import android.os.Build;

public class DeviceInfo {

    /** The device model name, e.g. "vivo X9". */
    public static String getModel() {
        return Build.MODEL == null ? "" : Build.MODEL;
    }
}

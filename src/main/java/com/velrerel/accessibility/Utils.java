package com.velrerel.accessibility;

import android.os.Build;
import android.text.TextUtils;

import com.velrerel.accessibility.util.device.SystemProperties;

import java.util.Locale;

/**
 * Brand checks on Build.MANUFACTURER; is_mi checks the MIUI ROM itself, which other brands'
 * phones can also run.
 */
public class Utils {

    private static boolean manufacturerContains(String name) {
        return Build.MANUFACTURER != null && Build.MANUFACTURER.toLowerCase(Locale.ROOT).contains(name);
    }

    public static boolean is_xiaomi() {
        return manufacturerContains("xiaomi");
    }

    public static boolean is_mi() {
        return !TextUtils.isEmpty(SystemProperties.get("ro.miui.ui.version.name", ""));
    }

    public static boolean is_vivo() {
        return manufacturerContains("vivo");
    }

    public static boolean is_oppo() {
        return manufacturerContains("oppo");
    }

    public static boolean is_huawei() {
        return manufacturerContains("huawei");
    }

    public static boolean is_meizu() {
        return manufacturerContains("meizu");
    }

    public static boolean is_samsung() {
        return manufacturerContains("samsung");
    }
}

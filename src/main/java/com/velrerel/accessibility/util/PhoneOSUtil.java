package com.velrerel.accessibility.util;

import android.os.Build;
import android.text.TextUtils;

import com.velrerel.accessibility.util.device.SystemProperties;

/**
 * Names the vendor ROM and its version string, e.g. MIUI / "V8", VIVO / "Funtouch OS_2.5",
 * EMUI / "EmotionUI_4.1". Other phones report the manufacturer and Build.DISPLAY.
 */
public class PhoneOSUtil {

    public static class OsInfo {
        public String vendor;
        public String version;

        public OsInfo(String vendor, String version) {
            this.vendor = vendor == null ? "" : vendor;
            this.version = version == null ? "" : version;
        }

        public String getVendor() {
            return vendor;
        }

        public String getVersion() {
            return version;
        }
    }

    public static OsInfo getOsInfo() {
        String miui = SystemProperties.get("ro.miui.ui.version.name", "");
        if (!TextUtils.isEmpty(miui)) {
            return new OsInfo("MIUI", miui);
        }
        String vivo = SystemProperties.get("ro.vivo.os.build.display.id", "");
        if (!TextUtils.isEmpty(vivo)) {
            return new OsInfo("VIVO", vivo);
        }
        String emui = SystemProperties.get("ro.build.version.emui", "");
        if (!TextUtils.isEmpty(emui)) {
            return new OsInfo("EMUI", emui);
        }
        return new OsInfo(Build.MANUFACTURER, Build.DISPLAY);
    }
}

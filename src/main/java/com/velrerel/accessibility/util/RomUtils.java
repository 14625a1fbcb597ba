/*
 * Reads the ROM identity from a manufacturer-specific system property and derives a name, a
 * version string and a major version number from it. RomNameMap picks the property key by
 * Build.MANUFACTURER, falling back to the default key. getRomName and getRomVersion split the
 * value on underscores or strip a Flyme prefix, and getRomVersionNumber parses the major part.
 * When parsing throws, each falls back to the raw property value or to 0.
 */
package com.velrerel.accessibility.util;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.velrerel.accessibility.util.device.SystemProperties;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

public class RomUtils {
    public static final Map<String, String> RomNameMap = new HashMap<>();

    static {
        // Keys are matched exactly against Build.MANUFACTURER, case included; any other
        // manufacturer uses the default key.
        RomNameMap.put("HUAWEI", "ro.build.version.emui");
        RomNameMap.put("OPPO", "ro.build.version.opporom");
        RomNameMap.put("vivo", "ro.vivo.os.build.display.id");
        RomNameMap.put("Xiaomi", "ro.miui.ui.version.name");
        RomNameMap.put("Meizu", "ro.build.display.id");
        RomNameMap.put("default", "ro.build.display.id");
    }



    /**
     * get rom's name
     */
    public static String getRomName() {
        try {
            String rom = getRomName_();
            // E.g. a value EmotionUI_8.0.0 gives the name EmotionUI, a Flyme value gives Flyme,
            // and OPPO devices get the manufacturer string itself.
            if (rom.contains("Flyme")) return "Flyme";
            if (Build.MANUFACTURER.equals("OPPO"))
                return Build.MANUFACTURER;
            return rom.split("_")[0];
        } catch (Exception e) {
            return getRomName_();
        }

    }

    public static String getRomName_() {
        String key = RomNameMap.get(Build.MANUFACTURER);
        if (TextUtils.isEmpty(key)) {
            key = RomNameMap.get("default");
        }
        return SystemProperties.get(key, Build.UNKNOWN);
    }


    /**
     * get rom's version
     *
     * @return Rom's Version
     */
    public static String getRomVersion() {
        try {
            String rom = getRomName_();
            if (rom.contains("Flyme"))
                return rom.replace("Flyme", "").trim();
            if (Build.MANUFACTURER.equals("OPPO"))
                return getRomName_();
            // A value without an underscore splits into one element, so index 1 throws and the
            // catch returns the raw value.
            return getRomName_().split("_")[1];
        } catch (Exception e) {
            return getRomName_();
        }
    }

    /**
     * get rom's version number
     *
     * @return Rom's Version number
     */
    public static int getRomVersionNumber() {
        // E.g. 8.0.0 parses to 8; V10 has no dot, so parseInt throws and the result is 0.
        String version = getRomVersion();
        if (version != null && !version.isEmpty()) {
            try {
                if (version.contains("."))
                    return Integer.parseInt(version.substring(0, version.indexOf(".")));
                else
                    return Integer.parseInt(version);
            } catch (Exception e) {
                return 0;
            }
        } else {
            return 0;
        }
    }

    public static String getSystemProperty(String propName, String defaultValue) {
        try {
            // Reaches android.os.SystemProperties.get by reflection; any failure returns the given
            // default.
            Class systemProperties = Class.forName("android.os.SystemProperties");
            Method get = systemProperties.getMethod("get", new Class[]{String.class, String.class});
            String value = (String) get.invoke(null, new Object[]{propName, defaultValue});
            return value;
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static void dumpBuildInfo() {
        // Logs every public static final String field of Build, then the ROM property value, at
        // info level under the tag RomUtils.
        Field[] fields = Build.class.getDeclaredFields();
        StringBuilder sb = new StringBuilder();
        for (Field field : fields) {
            if (!Modifier.isFinal(field.getModifiers())) continue;
            if (!Modifier.isPublic(field.getModifiers())) continue;
            if (!Modifier.isStatic(field.getModifiers())) continue;
            if (field.getType().getSimpleName().equals("String")) {
                try {
                    sb.append(field.getName() + " = " + field.get(null) + "\n");
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }

        sb.append("\n").append(getRomName_());
        Log.i("RomUtils", sb.toString());
    }
}

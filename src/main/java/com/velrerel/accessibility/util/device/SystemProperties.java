package com.velrerel.accessibility.util.device;

import java.lang.reflect.Method;

/**
 * Reads android.os.SystemProperties, which is hidden API, through reflection.
 */
public class SystemProperties {

    /**
     * Returns def when the property is unset or cannot be read.
     */
    public static String get(String key, String def) {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class);
            String value = (String) get.invoke(null, key, def);
            return value == null ? def : value;
        } catch (Exception e) {
            return def;
        }
    }
}

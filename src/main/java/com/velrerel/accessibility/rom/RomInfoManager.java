package com.velrerel.accessibility.rom;

import android.text.TextUtils;

import com.velrerel.accessibility.util.device.SystemProperties;

import java.util.Map;
import java.util.regex.PatternSyntaxException;

public class RomInfoManager {

    /**
     * The system property, or "" when it is unset.
     */
    public static String getSystemPropertiesByKey(String key) {
        return SystemProperties.get(key, "");
    }

    /**
     * Id of the first ROM whose every property matches this phone; -1 when none does or there is
     * no table. A property matches when it equals the value or matches it as a pattern; an empty
     * value only asks for the property to be set.
     */
    public static int matchRomInfo(RomInfoData romInfoData) {
        if (romInfoData == null) {
            return -1;
        }
        for (RomInfoData.RomItem item : romInfoData.mRomItems) {
            if (item.mProperties.isEmpty()) {
                continue;
            }
            boolean matched = true;
            for (Map.Entry<String, String> entry : item.mProperties.entrySet()) {
                if (!propertyMatches(getSystemPropertiesByKey(entry.getKey()), entry.getValue())) {
                    matched = false;
                    break;
                }
            }
            if (matched) {
                return item.mRomId;
            }
        }
        return -1;
    }

    private static boolean propertyMatches(String actual, String expected) {
        if (TextUtils.isEmpty(actual)) {
            return false;
        }
        if (TextUtils.isEmpty(expected) || actual.equals(expected)) {
            return true;
        }
        try {
            return actual.matches(expected);
        } catch (PatternSyntaxException e) {
            return false;
        }
    }
}

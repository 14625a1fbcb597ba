// Stand-in for the maker's ad SDK (com.quatatec.unitionadbase.utils.SpUtils): the ad SDK's own
// SharedPreferences file, on the context from ContextUtils.
package com.quatatec.unitionadbase.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtils {

    private static final String FILE = "unition_ad_sp";

    private static SharedPreferences prefs() {
        return ContextUtils.getContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public static void setLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static void setString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}

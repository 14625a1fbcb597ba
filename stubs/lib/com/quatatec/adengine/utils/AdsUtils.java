// Stand-in for the maker's ad engine (com.quatatec.adengine.utils.AdsUtils): the "closed today"
// mark of an ad position (a preference holding the day the user closed it).
package com.quatatec.adengine.utils;

import android.content.Context;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AdsUtils {

    private static final String FILE = "adengine_ads";

    public static String getCloseKey(String adPosition) {
        return "ad_close_" + adPosition;
    }

    /** true if the day stored under key is today. */
    public static boolean isTodayAds(Context context, String key) {
        String day = context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getString(key, "");
        return !TextUtils.isEmpty(day)
                && day.equals(new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()));
    }
}

package com.quatatec.zuilaidian.utils;

import android.os.SystemClock;

/**
 * Drops repeated actions.
 */
public class ClickUtils {

    private static long lastTime;

    /** True when the previous action was less than intervalMs ago; the first one is let through. */
    public static synchronized boolean isFastClick(long intervalMs) {
        long now = SystemClock.elapsedRealtime();
        boolean fast = lastTime != 0 && now - lastTime < intervalMs;
        lastTime = now;
        return fast;
    }
}

/*
 * Logging entry points that take a tag and a message, each gated on the static DEBUG flag, which
 * any caller can change at runtime.
 */
package com.velrerel.accessibility.util;

public class LogUtils {
    public static boolean DEBUG = true;

    public static void logVerbose(final String tag, final String msg) {
        if (DEBUG) {
        }
    }

    public static void logDebug(final String tag, final String msg) {
        if (DEBUG) {

        }
    }

    public static void logInfo(final String tag, final String msg) {
        if (DEBUG) {

        }
    }

    public static void logWarning(final String tag, final String msg) {
        if (DEBUG) {

        }
    }
}

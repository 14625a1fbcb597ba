// Stand-in for the maker's ad SDK (com.quatatec.unitionadbase.widget.logviewer.TraceAdLogger):
// the ad trace log, written to logcat.
package com.quatatec.unitionadbase.widget.logviewer;

import android.util.Log;

public class TraceAdLogger {

    private static final String TAG = "TraceAdLogger";

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}

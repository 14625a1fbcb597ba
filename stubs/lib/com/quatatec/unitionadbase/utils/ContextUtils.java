// Stand-in for the maker's ad SDK (com.quatatec.unitionadbase.utils.ContextUtils): holds the
// application context the ad SDK was started with (MidasAdSdk.init).
package com.quatatec.unitionadbase.utils;

import android.content.Context;

public class ContextUtils {

    private static Context sContext;

    public static void setContext(Context context) {
        sContext = context.getApplicationContext();
    }

    /** The application context, or null before MidasAdSdk.init. */
    public static Context getContext() {
        return sContext;
    }
}

// Stand-in for the maker's statistics SDK (com.quatatec.statistic.NiuDataAPI): keeps the start-up
// configuration and the device IMEI the events would carry; it sends nothing (the app's own event
// upload is com.velrerel.call.data.newevent).
package com.quatatec.statistic;

import android.content.Context;
import android.util.Log;

public class NiuDataAPI {

    private static final String TAG = "NiuDataAPI";

    private static Context sContext;
    private static Configuration sConfiguration = new Configuration();
    private static String sImei = "";

    public static void init(Context context, Configuration configuration) {
        sContext = context.getApplicationContext();
        if (configuration != null) {
            sConfiguration = configuration;
        }
        log("init channel=" + sConfiguration.channel);
    }

    public static void setIMEI(String imei) {
        sImei = imei == null ? "" : imei;
        log("imei set");
    }

    private static void log(String msg) {
        if (sConfiguration.logEnabled) {
            Log.d(TAG, msg);
        }
    }
}

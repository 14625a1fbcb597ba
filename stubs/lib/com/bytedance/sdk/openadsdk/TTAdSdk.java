// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk.TTAdSdk): start-up and the ad manager.
// The stand-in acts as a network that fills every request with a blank placeholder ad.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {

    private static final TTAdManager MANAGER = new TTAdManager();
    private static TTAdConfig sConfig;

    public static void init(Context context, TTAdConfig config) {
        sConfig = config;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}

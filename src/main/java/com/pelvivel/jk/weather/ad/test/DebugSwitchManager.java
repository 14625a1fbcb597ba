package com.pelvivel.jk.weather.ad.test;

import android.content.Context;

import app.shared.core.config.store.AppConfig;

/**
 * Keeps the switches of the ad debug screen across restarts.
 */
public class DebugSwitchManager {

    private static final DebugSwitchManager INSTANCE = new DebugSwitchManager();

    public static DebugSwitchManager getInstance() {
        return INSTANCE;
    }

    public void setShowCheckApi(boolean show, Context context) {
        AppConfig.putBoolean("debug_show_check_api", show);
    }
}

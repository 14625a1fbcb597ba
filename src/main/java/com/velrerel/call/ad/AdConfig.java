package com.velrerel.call.ad;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.call.core.ad.AdManager;

/**
 * The call-show ad settings: whether ads are on (the server's switch held by AdManager) and the
 * ad position ids by place name ("homepage_draw1" -> "adpos_..."), filled from the server's ad
 * config by AdPosUtils.init. A place the server did not name reads null, so callers use their
 * default id.
 */
public class AdConfig {

    public static final Map<String, String> adPositions = new ConcurrentHashMap<>();

    public static boolean isAdEnabled() {
        return AdManager.isNeedAd();
    }
}

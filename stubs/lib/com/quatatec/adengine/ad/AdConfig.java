// Stand-in for the maker's ad engine (com.quatatec.adengine.ad.AdConfig): counts, per position,
// the ads that loaded successfully in this process.
package com.quatatec.adengine.ad;

import com.quatatec.adengine.ad.entity.AdInfo;

import java.util.HashMap;
import java.util.Map;

public class AdConfig {

    private static final Map<String, Integer> SUCCESS_TIMES = new HashMap<>();

    public static synchronized void setSuccessTims(AdInfo adInfo) {
        if (adInfo == null) return;
        Integer times = SUCCESS_TIMES.get(adInfo.getPosition());
        SUCCESS_TIMES.put(adInfo.getPosition(), times == null ? 1 : times + 1);
    }
}

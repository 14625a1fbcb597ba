package com.velrerel.call.ad;

import java.util.Map;

/**
 * The ad position ids by place name as the player screens read them: the same map as
 * AdConfig.adPositions.
 */
public class AdPositions {

    public static final Map<String, String> positionMap = AdConfig.adPositions;
}

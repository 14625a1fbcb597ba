package shared.project.core.ad;

import com.velrerel.call.ad.AdConfig;

import java.util.Map;

/**
 * The ad position ids by place name as the sign-in screen reads them: the same map as
 * AdConfig.adPositions.
 */
public class AdPositionConfig {

    public static final Map<String, String> positions = AdConfig.adPositions;
}

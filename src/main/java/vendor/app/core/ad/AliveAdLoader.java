package vendor.app.core.ad;

import app.call.core.ad.AdManager;

/**
 * Preloads the ad positions the app will want soon (after the ad config arrives), through
 * AdManager and its ad switch.
 */
public class AliveAdLoader {

    public static void preload(String adPosId) {
        AdManager.preloadAd(adPosId);
    }
}

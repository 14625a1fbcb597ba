package app.call.core.ad;

import com.quatatec.unitionadbase.abs.AbsAdBusinessCallback;

/**
 * The player screens' name for loading ads; everything goes through AdManager and its ad switch.
 */
public class AdLoader {

    public static void load(String adPosId, AbsAdBusinessCallback callback) {
        AdManager.loadAd(adPosId, callback);
    }

    public static void preload(String adPosId) {
        AdManager.preloadAd(adPosId);
    }
}

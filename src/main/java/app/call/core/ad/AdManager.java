package app.call.core.ad;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.quatatec.ailaidian.BaseApp;
import com.quatatec.unitionadbase.abs.AbsAdBusinessCallback;
import com.quatatec.unitionadbase.model.ErrorCode;
import com.quatatec.unitionadproxy.MidasAdSdk;

/**
 * The app's door to the ad SDK. The server's ad switch (getAdStatus, stored by setNeedAd and kept
 * across launches) decides: while it is off, every load reports no ad (onAdLoadError) at once
 * and nothing is preloaded.
 */
public class AdManager {

    private static final String PREFS = "ad_manager";
    private static final String KEY_NEED_AD = "need_ad";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static boolean isNeedAd() {
        return prefs().getBoolean(KEY_NEED_AD, true);
    }

    public static void setNeedAd(boolean needAd) {
        prefs().edit().putBoolean(KEY_NEED_AD, needAd).apply();
    }

    /** Loads and shows the ad of adPosId; the callback hears the ad's events on the main thread. */
    public static void loadAd(String adPosId, AbsAdBusinessCallback callback) {
        if (!isNeedAd()) {
            if (callback != null) {
                MAIN.post(() -> callback.onAdLoadError(ErrorCode.AD_DISABLED.errorCode, ErrorCode.AD_DISABLED.errorMsg));
            }
            return;
        }
        MidasAdSdk.loadAd(adPosId, callback);
    }

    /** A reward video position: played full screen by the SDK, like any ad the caller does not place. */
    public static void loadRewardAd(String adPosId, AbsAdBusinessCallback callback) {
        loadAd(adPosId, callback);
    }

    public static void preloadAd(String adPosId) {
        if (isNeedAd()) {
            MidasAdSdk.preloadAd(adPosId);
        }
    }

    private static SharedPreferences prefs() {
        return BaseApp.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}

package com.pelvivel.jk.weather.ad;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import com.quatatec.unitionadbase.abs.AbsAdBusinessCallback;
import com.quatatec.unitionadbase.model.AdInfoModel;
import com.quatatec.unitionadproxy.MidasAdSdk;

/**
 * Ad loading of the weather module, over the ad SDK (MidasAdSdk). The ad view comes in a holder
 * view (AdObject.getAdView()), so it plays where the caller puts the holder.
 */
public class AdManager {

    private static final String TAG = "WeatherAdManager";
    private static final AdManager INSTANCE = new AdManager();

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public void loadAd(AdRequest request, AdListener listener) {
        final String position = request.getAdPosition();
        MidasAdSdk.loadAd(position, new AbsAdBusinessCallback() {
            private AdObject adObject;

            @Override
            public void onAdLoaded(AdInfoModel adInfo) {
                Context context = request.getActivity() != null ? request.getActivity() : adInfo.view.getContext();
                FrameLayout holder = new FrameLayout(context);
                adInfo.addInContainer(holder);
                adObject = new AdObject(position, holder);
                if (listener != null) listener.onAdSuccess(adObject);
            }

            @Override
            public void onAdLoadError(String errorCode, String errorMsg) {
                int code;
                try {
                    code = Integer.parseInt(errorCode);
                } catch (NumberFormatException e) {
                    code = -1;
                }
                if (listener != null) listener.onAdError(new AdObject(position, null), code, errorMsg);
            }

            @Override
            public void onAdExposure(AdInfoModel adInfo) {
                if (listener != null) listener.onAdExposed(adObject);
            }

            @Override
            public void onAdClick(AdInfoModel adInfo) {
                if (listener != null) listener.onAdClicked(adObject);
            }

            @Override
            public void onAdClose(AdInfoModel adInfo) {
                if (listener != null) listener.onAdClose(adObject);
            }
        });
    }

    /**
     * Refreshes the positions' ad config. The ad SDK here fills every position without a remote
     * config, so there is nothing to fetch; onRefreshed (may be null) runs at once.
     */
    public void refreshConfig(Context context, String areaCode, Runnable onRefreshed) {
        Log.d(TAG, "refreshConfig: no remote ad config to fetch");
        if (onRefreshed != null) {
            onRefreshed.run();
        }
    }
}

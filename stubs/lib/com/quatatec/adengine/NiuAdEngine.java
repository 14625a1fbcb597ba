// Stand-in for the maker's ad engine entry (com.quatatec.adengine.NiuAdEngine): engine requests
// are filled through the ad SDK stand-in (MidasAdSdk) and reported to the engine listener; the
// ad view comes in a holder view (AdInfo.getAdView()).
package com.quatatec.adengine;

import android.app.Activity;
import android.widget.FrameLayout;

import com.quatatec.adengine.ad.AdConfig;
import com.quatatec.adengine.ad.entity.AdInfo;
import com.quatatec.adengine.listener.AdListener;
import com.quatatec.unitionadbase.abs.AbsAdBusinessCallback;
import com.quatatec.unitionadbase.model.AdInfoModel;
import com.quatatec.unitionadproxy.MidasAdSdk;

public class NiuAdEngine {

    /** The device's OAID (anonymous device id); empty until the app sets it. */
    public static String oaId = "";

    private static final AdsManager ADS_MANAGER = new AdsManager();

    public static AdsManager getAdsManger() {
        return ADS_MANAGER;
    }

    public static class AdsManager {

        /** floor and source only label the request for statistics. */
        public void loadAd(Activity activity, String adPosition, AdListener listener, String floor, String source) {
            final AdInfo adInfo = new AdInfo(adPosition);
            MidasAdSdk.loadAd(adInfo.getAdId(), new AbsAdBusinessCallback() {
                @Override
                public void onAdLoaded(AdInfoModel model) {
                    // The ad is placed in a holder at once, so it plays where the engine user puts
                    // the holder (a feed item) rather than full screen.
                    FrameLayout holder = new FrameLayout(activity != null ? activity : model.view.getContext());
                    model.addInContainer(holder);
                    adInfo.setAdView(holder);
                    adInfo.setReqState(1);
                    AdConfig.setSuccessTims(adInfo);
                    if (listener != null) listener.adSuccess(adInfo);
                }

                @Override
                public void onAdLoadError(String errorCode, String errorMsg) {
                    int code;
                    try {
                        code = Integer.parseInt(errorCode);
                    } catch (NumberFormatException e) {
                        code = -1;
                    }
                    if (listener != null) listener.adError(adInfo, code, errorMsg);
                }

                @Override
                public void onAdExposure(AdInfoModel model) {
                    if (listener != null) listener.adExposed(adInfo);
                }

                @Override
                public void onAdClick(AdInfoModel model) {
                    if (listener != null) listener.adClicked(adInfo);
                }

                @Override
                public void onAdVideoComplete(AdInfoModel model) {
                    adInfo.setRewardVideoComplete(true);
                }

                @Override
                public void onAdClose(AdInfoModel model) {
                    if (listener != null) listener.adClose(adInfo);
                }
            });
        }
    }
}

/*
 * Preloads and shows a Mintegral interstitial for the ad id in adInfoModel. requestAd passes the
 * id in a map under the key unit_id, stores the handler and the InteractionEvent on adInfoModel,
 * then preloads; showAd shows the cached handler if it is present. InteractionEvent forwards load
 * success and failure, exposure, close and click to the base class. Unlike the video types,
 * success is reported straight from the callback without a readiness check.
 */
package com.quatatec.unitionadalliance.mobvista.ads;

import com.mintegral.msdk.out.InterstitialListener;
import com.mintegral.msdk.out.MTGInterstitialHandler;
import com.quatatec.unitionadalliance.mobvista.MobVistaBaseAd;
import com.quatatec.unitionadbase.base.BaseAdEvent;
import com.quatatec.unitionadbase.model.AdInfoModel;
import com.quatatec.unitionadbase.model.ErrorCode;
import com.quatatec.unitionadbase.utils.ContextUtils;

import java.util.HashMap;

public class MobVistaInteractionAd extends MobVistaBaseAd {

    @Override
    public void requestAd() {
        super.requestAd();
        String adId = adInfoModel.parallelStrategy.adId;
        HashMap<String, Object> unitMap = new HashMap<>();
        unitMap.put("unit_id", adId);
        MTGInterstitialHandler interstitialHandler = new MTGInterstitialHandler(ContextUtils.getContext(), unitMap);
        InteractionEvent event = new InteractionEvent();
        event.setAdInfoModel(adInfoModel);

        interstitialHandler.setInterstitialListener(event);
        adInfoModel.adEvent = event;
        // cacheObject is what showAd later casts and shows, so it is set before preload().
        adInfoModel.cacheObject = interstitialHandler;

        interstitialHandler.preload();
    }

    @Override
    public void showAd() {
        super.showAd();
        if (adInfoModel != null && adInfoModel.cacheObject != null &&
                adInfoModel.cacheObject instanceof MTGInterstitialHandler) {
            ((MTGInterstitialHandler) adInfoModel.cacheObject).show();
        }
    }

    public class InteractionEvent extends BaseAdEvent implements InterstitialListener {

        @Override
        public void onInterstitialLoadSuccess() {
            MobVistaInteractionAd.this.onLoadSuccess();
        }

        @Override
        public void onInterstitialLoadFail(String s) {
            // The SDK message is passed through unchanged, paired with the shared load-failed
            // code.
            MobVistaInteractionAd.this.onLoadError(ErrorCode.AD_MGT_LOAD_FAILED.errorCode, s);
        }

        @Override
        public void onInterstitialShowSuccess() {
            onAdShowExposure();
        }

        @Override
        public void onInterstitialShowFail(String s) {

        }

        @Override
        public void onInterstitialClosed() {
            onAdClose();
        }

        @Override
        public void onInterstitialAdClick() {
            onAdClick();
        }
    }

}

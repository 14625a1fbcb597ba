/*
 * Loads and shows a Mintegral interstitial video for the ad id in adInfoModel. requestAd creates
 * the handler, attaches a FullScreenEvent, stores both on adInfoModel and starts loading. showAd
 * later shows whatever handler is cached there and does nothing if it is absent or of another
 * type. FullScreenEvent maps SDK callbacks onto base-class events: click, show, close and load
 * failure are forwarded, and a load counts as a success only when the handler reports ready.
 */
package com.quatatec.unitionadalliance.mobvista.ads;

import com.mintegral.msdk.interstitialvideo.out.InterstitialVideoListener;
import com.mintegral.msdk.interstitialvideo.out.MTGInterstitialVideoHandler;
import com.quatatec.unitionadalliance.mobvista.MobVistaBaseAd;
import com.quatatec.unitionadbase.base.BaseAdEvent;
import com.quatatec.unitionadbase.model.AdInfoModel;
import com.quatatec.unitionadbase.model.ErrorCode;
import com.quatatec.unitionadbase.utils.ContextUtils;

public class MobVistaFullScreenAd extends MobVistaBaseAd {

    @Override
    public void requestAd() {
        super.requestAd();
        String adId = adInfoModel.parallelStrategy.adId;

        MTGInterstitialVideoHandler mtgInterstitialVideoHandler = new
                MTGInterstitialVideoHandler(ContextUtils.getContext(), "", adId);
        FullScreenEvent event = new FullScreenEvent();
        event.setAdInfoModel(adInfoModel);
        mtgInterstitialVideoHandler.setInterstitialVideoListener(event);

        // Stored before load() so onVideoLoadSuccess can find the handler and check isReady on it.
        adInfoModel.cacheObject = mtgInterstitialVideoHandler;
        adInfoModel.adEvent = event;
        //加载广告
        mtgInterstitialVideoHandler.load();
    }

    @Override
    public void showAd() {
        super.showAd();
        if (adInfoModel != null && adInfoModel.cacheObject != null &&
                adInfoModel.cacheObject instanceof MTGInterstitialVideoHandler) {
            ((MTGInterstitialVideoHandler) adInfoModel.cacheObject).show();
        }
    }

    public class FullScreenEvent extends BaseAdEvent implements InterstitialVideoListener {

        @Override
        public void onVideoAdClicked(String placementId, String unitId) {
            onAdClick();
        }

        @Override
        public void onVideoComplete(String placementId, String unitId) {

        }

        @Override
        public void onEndcardShow(String placementId, String unitId) {

        }

        @Override
        public void onAdShow() {
            onAdShowExposure();
        }

        @Override
        public void onAdClose(boolean b) {
            // The boolean argument is ignored; every close becomes the same base-class close
            // event.
            onAdClose();
        }

        @Override
        public void onAdCloseWithIVReward(boolean b, int i) {

        }

        @Override
        public void onShowFail(String s) {

        }

        @Override
        public void onVideoLoadFail(String s) {
            // The SDK's message text is passed through as the error message, paired with the
            // shared load-failed code.
            MobVistaFullScreenAd.this.onLoadError(ErrorCode.AD_MGT_LOAD_FAILED.errorCode, s);
        }

        /**
         * onVideoLoadSuccess, not onLoadSuccess, decides the outcome; if cacheObject is not the
         * handler, neither success nor error is reported.
         */
        @Override
        public void onVideoLoadSuccess(String placementId, String unitId) {
            //加载成功
            if (adInfoModel != null && adInfoModel.cacheObject != null &&
                    adInfoModel.cacheObject instanceof MTGInterstitialVideoHandler) {
                // A handler that loaded but is not ready becomes a not-ready load error instead of
                // a success.
                if (((MTGInterstitialVideoHandler) adInfoModel.cacheObject).isReady()) {
                    MobVistaFullScreenAd.this.onLoadSuccess();
                } else {
                    //未准备好
                    MobVistaFullScreenAd.this.onLoadError(ErrorCode.AD_MGT_NOT_READY_STATUS.errorCode, ErrorCode.AD_MGT_NOT_READY_STATUS.errorMsg);
                }
            }
        }

        @Override
        public void onLoadSuccess(String placementId, String unitId) {

        }
    }

}

/*
 * Loads and shows a Mintegral reward video for the ad id in adInfoModel. requestAd creates the
 * handler, attaches a RewardVideoEvent, stores both on adInfoModel and starts loading; showAd
 * shows the cached handler if it is a reward video handler. RewardVideoEvent forwards exposure,
 * close, click and video completion to the base class, and reports load success only when the
 * handler is ready.
 */
package com.quatatec.unitionadalliance.mobvista.ads;

import com.mintegral.msdk.out.MTGRewardVideoHandler;
import com.mintegral.msdk.out.RewardVideoListener;
import com.quatatec.unitionadalliance.mobvista.MobVistaBaseAd;
import com.quatatec.unitionadbase.base.BaseAdEvent;
import com.quatatec.unitionadbase.model.AdInfoModel;
import com.quatatec.unitionadbase.model.ErrorCode;
import com.quatatec.unitionadbase.utils.ContextUtils;

public class MobVistaRewardVideoAd extends MobVistaBaseAd {

    @Override
    public void requestAd() {
        super.requestAd();
        String adId = adInfoModel.parallelStrategy.adId;
        MTGRewardVideoHandler mTGRewardVideoHandler = new MTGRewardVideoHandler(ContextUtils.getContext(), "", adId);

        RewardVideoEvent event = new RewardVideoEvent();
        event.setAdInfoModel(adInfoModel);

        mTGRewardVideoHandler.setRewardVideoListener(event);

        // Stored before load() so onVideoLoadSuccess can check isReady on it.
        adInfoModel.cacheObject = mTGRewardVideoHandler;
        adInfoModel.adEvent = event;

        mTGRewardVideoHandler.load();
    }

    @Override
    public void showAd() {
        super.showAd();
        // Does nothing when cacheObject is empty or holds another type, for example if requestAd
        // never ran.
        if (adInfoModel != null && adInfoModel.cacheObject != null &&
                adInfoModel.cacheObject instanceof MTGRewardVideoHandler) {
            ((MTGRewardVideoHandler) adInfoModel.cacheObject).show("1");
        }
    }

    public class RewardVideoEvent extends BaseAdEvent implements RewardVideoListener {

        @Override
        public void onVideoLoadSuccess(String s, String s1) {
            if (adInfoModel != null && adInfoModel.cacheObject != null &&
                    adInfoModel.cacheObject instanceof MTGRewardVideoHandler) {
                // A handler that loaded but is not ready becomes a not-ready load error instead of
                // a success.
                if (((MTGRewardVideoHandler) adInfoModel.cacheObject).isReady()) {
                    MobVistaRewardVideoAd.this.onLoadSuccess();
                } else {
                    //未准备好
                    MobVistaRewardVideoAd.this.onLoadError(ErrorCode.AD_MGT_NOT_READY_STATUS.errorCode, ErrorCode.AD_MGT_NOT_READY_STATUS.errorMsg);
                }
            }
        }

        @Override
        public void onLoadSuccess(String s, String s1) {

        }

        @Override
        public void onVideoLoadFail(String s) {
            MobVistaRewardVideoAd.this.onLoadError(ErrorCode.AD_MGT_LOAD_FAILED.errorCode, s);
        }

        @Override
        public void onAdShow() {
            onAdShowExposure();
        }

        @Override
        public void onAdClose(boolean b, String s, float v) {
            // The reward arguments are dropped; the base class receives a plain close event.
            onAdClose();
        }

        @Override
        public void onShowFail(String s) {

        }

        @Override
        public void onVideoAdClicked(String s, String s1) {
            onAdClick();
        }

        @Override
        public void onVideoComplete(String s, String s1) {
            // Unlike MobVistaFullScreenAd, this class forwards video completion to the base class.
            onAdVideoComplete();
        }

        @Override
        public void onEndcardShow(String s, String s1) {

        }
    }

}

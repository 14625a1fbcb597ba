/*
 * Loads a Mintegral banner for the ad id in adInfoModel and reports its lifecycle to the base
 * class. requestAd builds an MTGBannerView, stores it as adInfoModel.cacheObject and the
 * BannerEvent listener as adInfoModel.adEvent, then starts loading; showAd adds nothing beyond the
 * superclass. BannerEvent wraps the loaded banner in an AllianceTemporaryView placed in
 * adInfoModel.view and releases the banner when that view is destroyed. Flags ensure load success,
 * load failure and exposure are each reported at most once.
 */
package com.quatatec.unitionadalliance.mobvista.ads;

import android.view.ViewGroup;

import com.mintegral.msdk.out.BannerAdListener;
import com.mintegral.msdk.out.BannerSize;
import com.mintegral.msdk.out.MTGBannerView;
import com.quatatec.unitionadalliance.mobvista.MobVistaBaseAd;
import com.quatatec.unitionadbase.base.BaseAdEvent;
import com.quatatec.unitionadbase.impl.SimpleWindowViewListener;
import com.quatatec.unitionadbase.model.AdInfoModel;
import com.quatatec.unitionadbase.model.ErrorCode;
import com.quatatec.unitionadbase.utils.ContextUtils;
import com.quatatec.unitionadbase.utils.DeviceUtils;
import com.quatatec.unitionadbase.widget.AllianceTemporaryView;
import com.quatatec.unitionadbase.widget.logviewer.TraceAdLogger;

public class MobVistaBannerAd extends MobVistaBaseAd {

    @Override
    public void requestAd() {
        super.requestAd();
        String adId = adInfoModel.parallelStrategy.adId;

        BannerSize bannerSize = new BannerSize(3, 320, 50);
        MTGBannerView mtgBannerView = new MTGBannerView(ContextUtils.getContext());
        //设置banner广告位id参数二，和代码位id参数三
        mtgBannerView.init(bannerSize, "", adId);
        //是否允许展示关闭按钮
        mtgBannerView.setAllowShowCloseBtn(false);
        //设置自动刷新时间
        mtgBannerView.setRefreshTime(0);

        BannerEvent bannerEvent = new BannerEvent();
        bannerEvent.setAdInfoModel(adInfoModel);
        mtgBannerView.setBannerAdListener(bannerEvent);

        // Set before load() so that onLoadSuccessed can read the banner back from cacheObject.
        adInfoModel.cacheObject = mtgBannerView;
        adInfoModel.adEvent = bannerEvent;

        mtgBannerView.load();
    }

    @Override
    public void showAd() {
        super.showAd();

    }

    public class BannerEvent extends BaseAdEvent implements BannerAdListener {

        /**
         * Guards so each callback acts once; a repeated onLoadSuccessed, onLoadFailed or
         * onLogImpression does nothing.
         */
        public boolean loaded = false,
                exposed = false,
                loadFailed = false;

        @Override
        public void onCloseBanner() {
            onAdClose();
        }

        @Override
        public void onLoadFailed(String s) {
            if (!loadFailed) {
                MobVistaBannerAd.this.onLoadError(ErrorCode.AD_MGT_LOAD_FAILED.errorCode, s);
                loadFailed = true;
            }
        }

        @Override
        public void onLoadSuccessed() {
            if (!loaded) {
                // If the cached object is missing or not a banner, no success is reported, yet
                // loaded still becomes true, so later successes are ignored as well.
                if (adInfoModel != null && adInfoModel.cacheObject != null && adInfoModel.cacheObject instanceof MTGBannerView) {
                    MTGBannerView mtgBannerView = (MTGBannerView) adInfoModel.cacheObject;
                    AllianceTemporaryView tempView = new AllianceTemporaryView(ContextUtils.getContext(), mtgBannerView);
                    // Fills the parent's width; the height is 65 dp converted to pixels by
                    // DeviceUtils.
                    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtils.dp2px(65.0F));
                    tempView.setLayoutParams(layoutParams);

                    //销毁占位视图时释放横幅广告
                    tempView.setOnWindowListener(new SimpleWindowViewListener() {
                        @Override
                        public void onDestroy() {
                            super.onDestroy();
                            try {
                                TraceAdLogger.debug("MobVista 横幅广告销毁");
                                // cacheObject is read again at destroy time, so whatever banner
                                // the model holds then is released; any exception from release is
                                // swallowed.
                                if (BannerEvent.this.adInfoModel.cacheObject != null && BannerEvent.this.adInfoModel.cacheObject instanceof MTGBannerView) {
                                    ((MTGBannerView) BannerEvent.this.adInfoModel.cacheObject).release();
                                }
                            } catch (Exception e) {
                            }
                        }
                    });

                    adInfoModel.view = tempView;
                    // The view is stored on the model before onLoadSuccess, so it is already in
                    // place when the base class is told.
                    MobVistaBannerAd.this.onLoadSuccess();
                }

                loaded = true;
            }
        }

        @Override
        public void onLogImpression() {
            if (!exposed) {
                onAdShowExposure();
                exposed = true;
            }
        }

        @Override
        public void onClick() {
            onAdClick();
        }

        @Override
        public void showFullScreen() {

        }

        @Override
        public void closeFullScreen() {

        }

        @Override
        public void onLeaveApp() {

        }
    }
}

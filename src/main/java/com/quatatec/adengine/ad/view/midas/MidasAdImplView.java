/*
 * Requests an ad from the Midas SDK and connects the SDK's callbacks to this view's ad record and
 * listener. parseAd starts the request right away, using the ad id and style from mAdInfo. When
 * the ad loads, open-screen styles hand the SDK's own view to mAdInfo. Every other style gets a
 * native style chosen by ad position, is placed into adContainer, and registers this view as the
 * ad view. Success and error go to mAdListener, and click, close and exposure go to the base class
 * helpers, always passing mAdInfo rather than the SDK's model.
 */
package com.quatatec.adengine.ad.view.midas;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.quatatec.ailaidian.R;
import com.quatatec.adengine.ad.AdConfig;
import com.quatatec.adengine.ad.entity.AdInfo;
import com.quatatec.adengine.config.InitBaseConfig;
import com.quatatec.adengine.utils.DisplayUtil;
import com.quatatec.unitionadbase.abs.AbsAdBusinessCallback;
import com.quatatec.unitionadbase.config.NativeCustomStyle;
import com.quatatec.unitionadbase.model.AdInfoModel;
import com.quatatec.unitionadproxy.MidasAdSdk;

import android.util.Log;

public class MidasAdImplView extends MidasAdView {

    // 广告标识文字颜色
    public static String LOCK_AD_COLOR = "#ffffff";

    public static String LOCK_AD_BTN_COLOR = "#F0694B";

    /**
     * Set by initView from the layout, so a non-open-screen ad can only be placed after initView
     * has run.
     */
    public RelativeLayout adContainer;

    public MidasAdImplView(Context context) {
        super(context);
    }


    @Override
    public int getLayoutId() {
        // The layout must contain the fl_ad_container view, or initView leaves adContainer null.
        return R.layout.ad_midas_impl_view_layout;
    }

    @Override
    public void initView() {
        adContainer = findViewById(R.id.fl_ad_container);
    }

    @Override
    public void parseAd(AdInfo adInfo) {
        // loadAd reads mAdInfo immediately, so the base parse runs first.
        super.parseAd(adInfo);
        loadAd();
    }




    /**
     * 加载广告
     */
    private void loadAd() {
        mAdInfo.getAdId();
        // The style is read once here and captured by the callback, so a later change to mAdInfo's
        // style does not affect how this load is shown.
        String style = mAdInfo.getAdStyle();
        // Every callback below runs later, when the SDK reports an event, and works on the shared
        // mAdInfo field rather than on the SDK model it receives.
        MidasAdSdk.loadAd(mAdInfo.getAdId(), new AbsAdBusinessCallback() {
            /**
             * 广告请求成功
             */
            @Override
            public void onAdLoaded(AdInfoModel adInfo) {
                super.onAdLoaded(adInfo);
                Log.d("MidasAdImplView", "->MidasAdImplView->onAdLoaded()->广告加载成功");
                // For full or half screen open ads, the SDK's own view is used as is: no native
                // style is applied and nothing is added to adContainer.
                if ("open_full_screen".equals(style) || "open_half_screen".equals(style)) {//全屏/半屏开屏
                    mAdInfo.setAdView(adInfo.view);
                } else {
                    // The position-based style is attached to the SDK model before the ad is
                    // placed into the container.
                    setCustomNativeStyle(adInfo);
                    adInfo.addInContainer(adContainer);
                    mAdInfo.setAdView(MidasAdImplView.this);
                    // Download-type ads are marked with click type 1; other ads keep whatever
                    // click type mAdInfo already had.
                    if (adInfo.isDownloadType) {
                        mAdInfo.setAdClickType(1);
                    }
                }
                // 广告加载成功后，调用请求成功接口
                if (mAdListener != null) {
                    try {
                        // The request state and success time are recorded before the listener is
                        // told. An exception from any of these three calls is printed and
                        // swallowed, so onAdLoaded still returns normally.
                        mAdInfo.setReqState(1);
                        AdConfig.setSuccessTims(mAdInfo);
                        mAdListener.adSuccess(mAdInfo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            /**
             * 广告被点击
             */
            @Override
            public void onAdClick(AdInfoModel adInfo) {
                super.onAdClick(adInfo);
                adClicked(mAdInfo);
            }

            @Override
            public void onAdLoadError(String errorCode, String errorMsg) {
                super.onAdLoadError(errorCode, errorMsg);
                Log.d("MidasAdImplView", "->MidasAdImplView->onAdLoadError()->请求穿山甲失败,ErrorCode:" + errorCode + ",ErrorMsg:" + errorMsg);
                if (mAdListener != null) {
                    int intErrorCode;
                    try {
                        // The SDK reports the code as a string. A numeric code such as "40018"
                        // becomes 40018, while a non-numeric or null code such as "timeout" makes
                        // parseInt throw and is reported as -1.
                        intErrorCode = Integer.parseInt(errorCode);
                    } catch (NumberFormatException e) {
                        intErrorCode = -1;
                        e.printStackTrace();
                    }
                    mAdListener.adError(mAdInfo, intErrorCode, errorMsg);
                }
            }

            /**
             * 广告关闭
             */
            @Override
            public void onAdClose(AdInfoModel adInfo) {
                super.onAdClose(adInfo);
                Log.d("adDebug", "广告关闭事件");
                // Closing is forwarded with this view's mAdInfo, not the SDK's model.
                adClose(mAdInfo);
            }

            /**
             * 广告曝光
             */
            @Override
            public void onAdExposure(AdInfoModel adInfo) {
                super.onAdExposure(adInfo);
                adExposed(mAdInfo);
            }


            /**
             * 广告激励及播放完成事件
             */
            @Override
            public void onAdVideoComplete(AdInfoModel adInfo) {
                super.onAdVideoComplete(adInfo);
                Log.d("adDebug", "广告激励及播放完成事件");

                // Only a flag is set on completion and no listener is called, so callers must read
                // isRewardVideoComplete from the ad record themselves.
                if (mAdInfo != null) {
                    mAdInfo.setRewardVideoComplete(true);
                }

            }

        });
    }


    /**
     * 按广告位设置自定义原生样式
     */
    private void setCustomNativeStyle(@NonNull AdInfoModel adInfo) {
        // With no position, no style object is attached at all, so the SDK keeps its own look for
        // this ad.
        if (mAdInfo == null || adInfo == null || TextUtils.isEmpty(mAdInfo.getPosition())) {
            return;
        }
        String postion = mAdInfo.getPosition();
        NativeCustomStyle nativeCustomStyle = new NativeCustomStyle();
        // Every position gets its action button colour from InitBaseConfig.btnColor. A malformed
        // colour string makes Color.parseColor throw IllegalArgumentException, which escapes
        // onAdLoaded before the listener hears of the success.
        nativeCustomStyle.setActionBackGroundColor(Color.parseColor(InitBaseConfig.btnColor));
        if (!TextUtils.isEmpty(postion)) {
            // A 37 dp side inset converted to pixels for this device; only the two insert
            // positions use it.
            int insetPa = DisplayUtil.dip2px(getContext(), 37);
            // The match is exact and case-sensitive. A position that is not listed falls through
            // with only the button colour set, and that style is still attached below.
            switch (postion) {
                //透明背景信息流广告
                case "aidian_home02_24H":
                case "aidian_home02_15day":
                case "aidian_home02_lifeindex":
                case "aidian_15day_airquality":
                case "aidian_15day_calendar":
                case "aidian_airquality_healthy":
                case "aidian_airquality_15day":
                case "aidian_editcity_bottom":
                    // Transparent background, muted text colours and a smaller title than
                    // description, e.g. 12 against 14, plus a custom close icon.
                    nativeCustomStyle.setBackGroundColor(getResources().getColor(R.color.transparent));
                    nativeCustomStyle.setTitleTextColor(getResources().getColor(R.color.jk_information_ad_from_color))
                            .setDescribeTextColor(getResources().getColor(R.color.jk_information_ad_browse_color))
                            .setSourceTextColor(getResources().getColor(R.color.jk_information_ad_browse_color))
                            .setBrowserTextColor(getResources().getColor(R.color.jk_information_ad_browse_color))
                            .setPublishTimeTextColor(getResources().getColor(R.color.jk_information_ad_browse_color));
                    nativeCustomStyle.setDescribeTextSize(14).setBrowserTextSize(12).setTitleTextSize(12).setSourceTextSize(12).setPublishTimeTextSize(12);
                    nativeCustomStyle.setCloseResId(R.mipmap.ad_midas_icon_close);
                    break;
                //资讯信息流广告
                case "aidian_info_ad1":
                case "aidian_info_ad2":
                case "aidian_info_ad3":
                case "aidian_info_ad4":
                case "aidian_info_ad5":
                    // News feed positions keep the default background and only change text colours
                    // and sizes, with a 16 description and 12 for the rest.
                    nativeCustomStyle.setTitleTextColor(getResources().getColor(R.color.jk_zixun_ad_from_color))
                            .setDescribeTextColor(getResources().getColor(R.color.jk_zixun_ad_title_color))
                            .setBrowserTextColor(getResources().getColor(R.color.jk_zixun_ad_browse_color))
                            .setPublishTimeTextColor(getResources().getColor(R.color.jk_zixun_ad_from_color))
                            .setSourceTextColor(getResources().getColor(R.color.jk_zixun_ad_browse_color));
                    nativeCustomStyle.setDescribeTextSize(16).setBrowserTextSize(12).setTitleTextSize(12).setSourceTextSize(12).setPublishTimeTextSize(12);
                    break;
                //天气视频广告
                case "aidian_weathervideo_AD1":
                case "aidian_weathervideo_AD2":
                    // The video positions sit on dark content, so all text is white and the sizes
                    // are slightly smaller, 11 against 16.
                    nativeCustomStyle.setBackGroundColor(getResources().getColor(R.color.transparent));
                    nativeCustomStyle.setTitleTextColor(getResources().getColor(R.color.white))
                            .setDescribeTextColor(getResources().getColor(R.color.white))
                            .setSourceTextColor(getResources().getColor(R.color.white))
                            .setBrowserTextColor(getResources().getColor(R.color.white))
                            .setPublishTimeTextColor(getResources().getColor(R.color.white));
                    nativeCustomStyle.setDescribeTextSize(16).setBrowserTextSize(11).setTitleTextSize(11).setSourceTextSize(11).setPublishTimeTextSize(11);
                    nativeCustomStyle.setCloseResId(R.mipmap.icon_ad_midas_close);
                    break;
                //Launch
                case "aidian_launcher_insert":
                    // For insert ads, padding is applied to this view itself rather than to the
                    // native style, which keeps only the button colour.
                    setPadding(insetPa, 0, insetPa, 0);
                    break;
                //Aidian_Recharge
                case "aidian_Recharge":
                    nativeCustomStyle.setBackGroundColor(getResources().getColor(R.color.transparent));
                    // The logo text and stroke use the static LOCK_AD_COLOR, so changing that
                    // field affects every later load on these positions.
                    nativeCustomStyle.setLogoTextColor(Color.parseColor(LOCK_AD_COLOR))
                            .setLogoStrokeColor(Color.parseColor(LOCK_AD_COLOR))
                            .setTitleTextColor(getResources().getColor(R.color.white))
                            .setDescribeTextColor(getResources().getColor(R.color.white))
                            .setSourceTextColor(getResources().getColor(R.color.white))
                            .setBrowserTextColor(getResources().getColor(R.color.white))
                            .setPublishTimeTextColor(getResources().getColor(R.color.white));
                    break;
                //Lock
                case "aidian_lockscreen":
                    nativeCustomStyle.setBackGroundColor(getResources().getColor(R.color.transparent));
                    nativeCustomStyle.setLogoTextColor(Color.parseColor(LOCK_AD_COLOR))
                            .setLogoStrokeColor(Color.parseColor(LOCK_AD_COLOR))
                            .setTitleTextColor(getResources().getColor(R.color.white))
                            .setDescribeTextColor(getResources().getColor(R.color.white))
                            .setSourceTextColor(getResources().getColor(R.color.white))
                            .setBrowserTextColor(getResources().getColor(R.color.white))
                            .setPublishTimeTextColor(getResources().getColor(R.color.white));
                    break;
                //aidian_home_insert-插页广告
                case "aidian_home_insert":
                    setPadding(insetPa, 0, insetPa, 0);
                    break;
                //文字链广告
                case "aidian_home_24H_txtlink":
                case "aidian_home_life_txtlink":
                case "aidian_home_weathervideo_txtlink":
                case "aidian_15day_calendar_txtlink":
                case "aidian_15day_Fortune_txtlink":
                case "aidian_air_health_txtlink":
                case "aidian_air_24H_txtlink":
                case "aidian_air_15day_txtlink":
                case "aidian_home_rlixiafang_txtlink":
                case "aidian_15detail_rlixiafang_txtlink":
                    // Text link positions show a scrolling marquee with a custom close icon
                    // instead of a plain card.
                    nativeCustomStyle.setTitleTextColor(getResources().getColor(R.color.jk_information_ad_from_color))
                            .setDescribeTextColor(getResources().getColor(R.color.jk_information_ad_from_color))
                            .setLogoStrokeColor(getResources().getColor(R.color.jk_zixun_ad_from_color))
                            .setLogoTextColor(getResources().getColor(R.color.color_666666))
                            .setCloseResId(R.mipmap.ad_icon_text_chain_close)
                            .setOpenWZLMarquee(true);// 文字链是否增加跑马灯功能
                    // 9000 is passed as the scroll period for grouped text link ads.
                    nativeCustomStyle.setWzlMarqueeDuration(9000);//设置文字链分组广告跑马灯滚动周期
                    break;
                case "aidian_home_float_banner":
                case "aidian_15detail_banner":
                case "aidian_airdetail_banner":
                    // Banner positions use a white background with darker text and arrow colours.
                    nativeCustomStyle.setOperateArrowColor(getResources().getColor(R.color.color_262626))
                            .setTitleTextColor(getResources().getColor(R.color.jk_zixun_ad_from_color))
                            .setSourceTextColor(getResources().getColor(R.color.color_262626))
                            .setDescribeTextColor(getResources().getColor(R.color.jk_zixun_ad_title_color))
                            .setBrowserTextColor(getResources().getColor(R.color.jk_zixun_ad_title_color))
                            .setPublishTimeTextColor(getResources().getColor(R.color.jk_zixun_ad_title_color))
                            .setBackGroundColor(getResources().getColor(R.color.white));
                    break;
                //新闻资讯广告，隐藏关闭按钮
                case "aidian_yidiannews_AD1":
                case "aidian_yidiannews_AD2":
                case "aidian_yidiannews_AD3":
                case "aidian_yidiannews_AD4":
                case "aidian_yidiannews_AD5":
                    // News positions keep a transparent background and hide the close button
                    // entirely.
                    nativeCustomStyle.setBackGroundColor(getResources().getColor(R.color.transparent))
                            .setHideCloseIv(true);
                    break;
            }
            if (adInfo != null) {
                // The style is attached for every non-empty position, including unlisted ones and
                // the padding-only cases.
                adInfo.setNativeStyle(nativeCustomStyle);
            }
        }
    }
}

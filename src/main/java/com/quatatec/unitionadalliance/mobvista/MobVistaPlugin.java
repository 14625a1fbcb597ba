/*
 * Starts the Mintegral SDK for an app id and acts as a factory for the ad types it supports. init
 * returns early for an empty id or one equal to the inherited sLocalAppId, so repeating the same
 * id does nothing. Every failure path resets sLocalAppId to empty, which lets the next call retry.
 * The factory methods return a new ad object on each call, or null for splash, buoy, native
 * template and draw ads.
 */
package com.quatatec.unitionadalliance.mobvista;

import android.text.TextUtils;

import com.mintegral.msdk.MIntegralSDK;
import com.mintegral.msdk.out.MIntegralSDKFactory;
import com.mintegral.msdk.out.SDKInitStatusListener;
import com.quatatec.unitionadalliance.mobvista.ads.MobVistaBannerAd;
import com.quatatec.unitionadalliance.mobvista.ads.MobVistaFullScreenAd;
import com.quatatec.unitionadalliance.mobvista.ads.MobVistaInteractionAd;
import com.quatatec.unitionadalliance.mobvista.ads.MobVistaRewardVideoAd;
import com.quatatec.unitionadalliance.mobvista.ads.MobVistaSelfRenderAd;
import com.quatatec.unitionadbase.abs.AbsAlliancePlugin;
import com.quatatec.unitionadbase.abs.AbsBaseAd;
import com.quatatec.unitionadbase.global.GlobalConstants;
import com.quatatec.unitionadbase.utils.ContextUtils;
import com.quatatec.unitionadbase.utils.SpUtils;
import com.quatatec.unitionadbase.widget.logviewer.TraceAdLogger;

import java.util.Map;

public class MobVistaPlugin extends AbsAlliancePlugin {

    @Override
    public void init(String appId) {
        try {
            if (TextUtils.isEmpty(appId)) return;
            // sLocalAppId is set before the asynchronous init finishes, so a second call with the
            // same id while init is still pending returns early.
            if (!TextUtils.equals(sLocalAppId, appId)) {
                try {
                    sLocalAppId = appId;
                    boolean formal = GlobalConstants.sAdConfig.isIsFormal();

                    MIntegralSDK sdk = MIntegralSDKFactory.getMIntegralSDK();
                    Map<String, String> configMap = sdk.getMTGConfigurationMap(
                            appId, GlobalConstants.sMobVistaAppKey
                    );
                    sdk.initAsync(configMap, ContextUtils.getContext(), new SDKInitStatusListener() {
                        @Override
                        public void onInitFail() {
                            TraceAdLogger.debug("mobVista初始化失败");
                            // Clearing the cached id here lets a later init call with the same id
                            // try again.
                            sLocalAppId = "";
                        }

                        @Override
                        public void onInitSuccess() {
                            TraceAdLogger.debug("mobVista初始化成功");
                        }
                    });
                } catch (Exception e) {
                    TraceAdLogger.debug(e.getMessage());
                    sLocalAppId = "";
                }

                // Runs after the inner try whether or not its catch ran, storing the id in
                // preferences under this class's fully qualified name.
                SpUtils.setString(getClass().getName(), appId);
            }
        } catch (Exception e) {
            sLocalAppId = "";
        }
    }

    @Override
    public AbsBaseAd getSelfRenderAd() {
        return new MobVistaSelfRenderAd();
    }

    @Override
    public AbsBaseAd getSplashAd() {
        return null;
    }

    @Override
    public AbsBaseAd getInteractionAd() {
        return new MobVistaInteractionAd();
    }

    @Override
    public AbsBaseAd getBuoyAd() {
        return null;
    }

    @Override
    public AbsBaseAd getNativeTemplateAd() {
        return null;
    }

    @Override
    public AbsBaseAd getDrawAd() {
        return null;
    }

    @Override
    public AbsBaseAd getBannerAd() {
        return new MobVistaBannerAd();
    }

    @Override
    public AbsBaseAd getRewardVideoAd() {
        return new MobVistaRewardVideoAd();
    }

    @Override
    public AbsBaseAd getFullScreenVideoAd() {
        return new MobVistaFullScreenAd();
    }

}

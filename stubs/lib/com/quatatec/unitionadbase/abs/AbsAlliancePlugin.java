// Stand-in for the maker's ad SDK (com.quatatec.unitionadbase.abs.AbsAlliancePlugin): an ad
// network ("alliance") plugged into the SDK: its start-up and a factory for each ad type it
// offers (null for a type it does not offer).
package com.quatatec.unitionadbase.abs;

public abstract class AbsAlliancePlugin {

    /** The app id this plugin was started with; "" until then or after a failed start. */
    protected String sLocalAppId = "";

    public abstract void init(String appId);

    public abstract AbsBaseAd getSelfRenderAd();

    public abstract AbsBaseAd getSplashAd();

    public abstract AbsBaseAd getInteractionAd();

    public abstract AbsBaseAd getBuoyAd();

    public abstract AbsBaseAd getNativeTemplateAd();

    public abstract AbsBaseAd getDrawAd();

    public abstract AbsBaseAd getBannerAd();

    public abstract AbsBaseAd getRewardVideoAd();

    public abstract AbsBaseAd getFullScreenVideoAd();
}

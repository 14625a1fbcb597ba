// Stand-in for the maker's ad engine (com.quatatec.adengine.ad.entity.AdInfo): one engine ad: the
// app's position name, the ad id asked of the ad SDK, its style, and what came back.
package com.quatatec.adengine.ad.entity;

import android.view.View;

public class AdInfo {

    private final String position;
    private final String adId;
    private String adStyle;
    private View adView;
    private int adClickType;
    private int reqState;
    private boolean rewardVideoComplete;

    /** The engine asks the ad SDK for the position itself. */
    public AdInfo(String position) {
        this.position = position;
        this.adId = position;
    }

    public String getPosition() {
        return position;
    }

    public String getAdId() {
        return adId;
    }

    public String getAdStyle() {
        return adStyle;
    }

    public View getAdView() {
        return adView;
    }

    public void setAdView(View adView) {
        this.adView = adView;
    }

    public void setAdClickType(int adClickType) {
        this.adClickType = adClickType;
    }

    public void setReqState(int reqState) {
        this.reqState = reqState;
    }

    public void setRewardVideoComplete(boolean rewardVideoComplete) {
        this.rewardVideoComplete = rewardVideoComplete;
    }
}

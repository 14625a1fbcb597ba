// Stand-in for the maker's ad SDK (com.quatatec.unitionadbase.abs.AbsAdBusinessCallback): the
// business callback of one ad request. The SDK calls it on the main thread in a real ad's order:
// onAdLoaded, onAdExposure, onAdVideoComplete, onAdClose (onAdClick on a tap), or onAdLoadError.
package com.quatatec.unitionadbase.abs;

import com.quatatec.unitionadbase.model.AdInfoModel;

public abstract class AbsAdBusinessCallback {

    public void onAdLoaded(AdInfoModel adInfo) {
    }

    public void onAdLoadError(String errorCode, String errorMsg) {
    }

    public void onAdExposure(AdInfoModel adInfo) {
    }

    public void onAdClick(AdInfoModel adInfo) {
    }

    public void onAdVideoComplete(AdInfoModel adInfo) {
    }

    public void onAdClose(AdInfoModel adInfo) {
    }
}

// Stand-in for the maker's ad engine (com.quatatec.adengine): what an engine ad view
// (CommAdView) or an engine request (NiuAdEngine.getAdsManger().loadAd) reports about its ad.
package com.quatatec.adengine.listener;

import com.quatatec.adengine.ad.entity.AdInfo;

public interface AdListener {

    void adSuccess(AdInfo adInfo);

    void adError(AdInfo adInfo, int errorCode, String errorMsg);

    void adExposed(AdInfo adInfo);

    void adClicked(AdInfo adInfo);

    void adClose(AdInfo adInfo);
}

// Stand-in for the maker's ad engine (com.quatatec.adengine.bean.InfoTTFeedAd): an ad slot of an
// information feed: its list position, the ad id ("-1" for an empty slot), the loaded ad (or null)
// and the feed it belongs to.
package com.quatatec.adengine.bean;

import com.quatatec.adengine.ad.entity.AdInfo;

public class InfoTTFeedAd {

    public final int position;
    public final String adId;
    public final AdInfo adInfo;
    public final String source;

    public InfoTTFeedAd(int position, String adId, AdInfo adInfo, String source) {
        this.position = position;
        this.adId = adId;
        this.adInfo = adInfo;
        this.source = source;
    }
}

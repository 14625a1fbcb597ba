// Stand-in for the maker's ad SDK (com.quatatec.unitionadbase.impl.AdCallbackListener): what an ad
// style view (AdBaseView) reports about the ad it shows.
package com.quatatec.unitionadbase.impl;

import com.quatatec.unitionadbase.model.AdInfoModel;

public interface AdCallbackListener {

    void onAdExposure(AdInfoModel adInfo);

    void onAdClick(AdInfoModel adInfo);
}

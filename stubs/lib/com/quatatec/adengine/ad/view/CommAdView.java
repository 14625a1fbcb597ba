// Stand-in for the maker's ad engine (com.quatatec.adengine.ad.view.CommAdView): base of an
// engine ad view. It inflates getLayoutId() (if any) and calls initView(); parseAd takes the ad to
// show; adClicked/adClose/adExposed pass the events to mAdListener.
package com.quatatec.adengine.ad.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.quatatec.adengine.ad.entity.AdInfo;
import com.quatatec.adengine.listener.AdListener;

public class CommAdView extends FrameLayout {

    public Context mContext;
    public String mAppId;
    public String mAdId;
    public String mStyle;
    public AdInfo mAdInfo;
    public AdListener mAdListener;

    public CommAdView(Context context) {
        super(context);
        mContext = context;
        inflateLayout();
    }

    public CommAdView(Context context, String style, String adId) {
        super(context);
        mContext = context;
        mStyle = style;
        mAdId = adId;
        inflateLayout();
    }

    private void inflateLayout() {
        if (getLayoutId() != 0) {
            LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true);
        }
        initView();
    }

    /** Layout of this view; 0 for none. */
    public int getLayoutId() {
        return 0;
    }

    public void initView() {
    }

    public void setAdListener(AdListener listener) {
        mAdListener = listener;
    }

    public void parseAd(AdInfo adInfo) {
        mAdInfo = adInfo;
    }

    public void adClicked(AdInfo adInfo) {
        if (mAdListener != null) mAdListener.adClicked(adInfo);
    }

    public void adClose(AdInfo adInfo) {
        if (mAdListener != null) mAdListener.adClose(adInfo);
    }

    public void adExposed(AdInfo adInfo) {
        if (mAdListener != null) mAdListener.adExposed(adInfo);
    }
}

// Stand-in for the maker's ad SDK (com.quatatec.unitionadbase.model.AdInfoModel): one filled ad
// request: the ad view, the network's ad id (parallelStrategy.adId), the network objects of the ad
// and the business callback its events go to.
package com.quatatec.unitionadbase.model;

import android.view.View;
import android.view.ViewGroup;

import com.quatatec.unitionadbase.abs.AbsAdBusinessCallback;
import com.quatatec.unitionadbase.base.BaseAdEvent;
import com.quatatec.unitionadbase.config.NativeCustomStyle;

public class AdInfoModel {

    /** The ad's view; the caller places it (addInContainer) or the SDK shows it full screen. */
    public View view;
    public boolean isDownloadType;
    /** The network's own ad object (handler, banner view ...) kept between request and show. */
    public Object cacheObject;
    public BaseAdEvent adEvent;
    public ParallelStrategy parallelStrategy = new ParallelStrategy();
    /** Where this ad's events are reported. */
    public AbsAdBusinessCallback businessCallback;
    public NativeCustomStyle nativeStyle;

    public static class ParallelStrategy {
        /** The ad id the network is asked for. */
        public String adId;
    }

    /**
     * Puts the ad view into container as its only child, filling it; a view already placed
     * elsewhere is moved.
     */
    public void addInContainer(ViewGroup container) {
        if (container == null || view == null || view.getParent() == container) {
            return;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.removeAllViews();
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Native style of this ad; its background colour is applied to the view. */
    public void setNativeStyle(NativeCustomStyle style) {
        nativeStyle = style;
        if (style != null && style.getBackGroundColor() != null && view != null) {
            view.setBackgroundColor(style.getBackGroundColor());
        }
    }
}

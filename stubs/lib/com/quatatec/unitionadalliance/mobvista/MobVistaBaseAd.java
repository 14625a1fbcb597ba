// Stand-in for the maker's Mintegral (MobVista) ad plug-in base
// (com.quatatec.unitionadalliance.mobvista.MobVistaBaseAd): common base of the plug-in's ad types.
package com.quatatec.unitionadalliance.mobvista;

import com.quatatec.unitionadbase.abs.AbsBaseAd;
import com.quatatec.unitionadbase.widget.logviewer.TraceAdLogger;

public abstract class MobVistaBaseAd extends AbsBaseAd {

    @Override
    public void requestAd() {
        super.requestAd();
        TraceAdLogger.debug("MobVista request " + (adInfoModel == null ? null : adInfoModel.parallelStrategy.adId));
    }

    @Override
    public void showAd() {
        super.showAd();
    }
}

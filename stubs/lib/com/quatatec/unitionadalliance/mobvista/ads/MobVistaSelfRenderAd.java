// Stand-in for the maker's Mintegral (MobVista) self-render ad
// (com.quatatec.unitionadalliance.mobvista.ads.MobVistaSelfRenderAd): the self-render material is
// drawn by the UI kit's native view, here a blank placeholder; loading always succeeds.
package com.quatatec.unitionadalliance.mobvista.ads;

import com.quatatec.unitionad.uikit.view.AdNativeView;
import com.quatatec.unitionadalliance.mobvista.MobVistaBaseAd;
import com.quatatec.unitionadbase.utils.ContextUtils;

public class MobVistaSelfRenderAd extends MobVistaBaseAd {

    @Override
    public void requestAd() {
        super.requestAd();
        AdNativeView view = new AdNativeView(ContextUtils.getContext());
        view.bindView(adInfoModel);
        adInfoModel.view = view;
        onLoadSuccess();
    }
}

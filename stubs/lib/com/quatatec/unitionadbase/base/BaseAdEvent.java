// Stand-in for the maker's ad SDK (com.quatatec.unitionadbase.base.BaseAdEvent): base of a
// network's event listener; reports exposure, click, video completion and close of its ad to the
// ad's business callback on the main thread.
package com.quatatec.unitionadbase.base;

import android.os.Handler;
import android.os.Looper;

import com.quatatec.unitionadbase.abs.AbsAdBusinessCallback;
import com.quatatec.unitionadbase.model.AdInfoModel;

public class BaseAdEvent {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public AdInfoModel adInfoModel;

    public void setAdInfoModel(AdInfoModel adInfoModel) {
        this.adInfoModel = adInfoModel;
    }

    public void onAdShowExposure() {
        final AdInfoModel model = adInfoModel;
        final AbsAdBusinessCallback cb = callback();
        if (cb != null) MAIN.post(() -> cb.onAdExposure(model));
    }

    public void onAdClick() {
        final AdInfoModel model = adInfoModel;
        final AbsAdBusinessCallback cb = callback();
        if (cb != null) MAIN.post(() -> cb.onAdClick(model));
    }

    public void onAdVideoComplete() {
        final AdInfoModel model = adInfoModel;
        final AbsAdBusinessCallback cb = callback();
        if (cb != null) MAIN.post(() -> cb.onAdVideoComplete(model));
    }

    public void onAdClose() {
        final AdInfoModel model = adInfoModel;
        final AbsAdBusinessCallback cb = callback();
        if (cb != null) MAIN.post(() -> cb.onAdClose(model));
    }

    private AbsAdBusinessCallback callback() {
        return adInfoModel == null ? null : adInfoModel.businessCallback;
    }
}

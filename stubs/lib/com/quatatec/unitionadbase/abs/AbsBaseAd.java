// Stand-in for the maker's ad SDK (com.quatatec.unitionadbase.abs.AbsBaseAd): one ad of one
// network. The scheduler sets adInfoModel, then calls requestAd and, once loaded, showAd; the ad
// reports the load result to adInfoModel's business callback on the main thread.
package com.quatatec.unitionadbase.abs;

import android.os.Handler;
import android.os.Looper;

import com.quatatec.unitionadbase.model.AdInfoModel;

public abstract class AbsBaseAd {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public AdInfoModel adInfoModel;

    public void requestAd() {
    }

    public void showAd() {
    }

    public void onLoadSuccess() {
        final AdInfoModel model = adInfoModel;
        if (model != null && model.businessCallback != null) {
            MAIN.post(() -> model.businessCallback.onAdLoaded(model));
        }
    }

    public void onLoadError(String errorCode, String errorMsg) {
        final AdInfoModel model = adInfoModel;
        if (model != null && model.businessCallback != null) {
            MAIN.post(() -> model.businessCallback.onAdLoadError(errorCode, errorMsg));
        }
    }
}

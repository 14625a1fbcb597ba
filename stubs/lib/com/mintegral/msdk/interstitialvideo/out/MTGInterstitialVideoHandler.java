// Stand-in for the Mintegral ad SDK (com.mintegral.msdk.interstitialvideo.out.MTGInterstitialVideoHandler):
// fills every load at once; show() plays the (pictureless) video in a real ad's order on the main
// thread: shown, video complete after the play time, closed.
package com.mintegral.msdk.interstitialvideo.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MTGInterstitialVideoHandler {

    static final long PLAY_MILLIS = 15000L;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final String placementId;
    private final String unitId;
    private InterstitialVideoListener listener;
    private boolean ready;

    public MTGInterstitialVideoHandler(Context context, String placementId, String unitId) {
        this.placementId = placementId;
        this.unitId = unitId;
    }

    public void setInterstitialVideoListener(InterstitialVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        main.post(() -> {
            ready = true;
            if (listener == null) return;
            listener.onLoadSuccess(placementId, unitId);
            listener.onVideoLoadSuccess(placementId, unitId);
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        main.post(() -> {
            if (listener == null) return;
            if (!ready) {
                listener.onShowFail("not ready");
                return;
            }
            ready = false;
            listener.onAdShow();
            main.postDelayed(() -> {
                if (listener == null) return;
                listener.onVideoComplete(placementId, unitId);
                listener.onEndcardShow(placementId, unitId);
                listener.onAdClose(true);
            }, PLAY_MILLIS);
        });
    }
}
